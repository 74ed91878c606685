package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in. It signs nobody in by itself: a sign-in result carries an account
 * when its intent has the extra "email", with the ID token in "idToken".
 */
public final class GoogleSignIn {

  public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data == null || !data.hasExtra("email")) {
      return Tasks.forException(new ApiException(new Status(12501)));
    }
    return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("idToken")));
  }
}
