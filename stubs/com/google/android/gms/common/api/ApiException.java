package com.google.android.gms.common.api;

/** Stand-in for Google Play services' ApiException, with its status code. */
public class ApiException extends Exception {
  public final int statusCode;

  public ApiException(int statusCode) {
    super(statusCode + ": ");
    this.statusCode = statusCode;
  }
}
