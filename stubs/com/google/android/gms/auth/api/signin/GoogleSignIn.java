package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import c.d.a.b.l.c0;
import c.d.a.b.l.h_2;

import com.google.android.gms.common.api.ApiException;

/**
 * Stand-in for Google sign-in. It signs nobody in by itself: a sign-in result carries an account
 * when its intent has the extra "email", with the ID token in "idToken".
 */
public final class GoogleSignIn {

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static h_2<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || !data.hasExtra("email")) {
      return c0.failed(new ApiException(12501));
    }
    return c0.done(new GoogleSignInAccount(data.getStringExtra("idToken")));
  }
}
