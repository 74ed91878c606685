package com.google.firebase.iid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import c.d.b.c_2;
import c.d.b.l.o;
import c.d.b.l.w;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Firebase instance-id. No Firebase server is reachable here: the token is made
 * here once, when the device is online, and kept in the store i.
 */
public final class FirebaseInstanceId {
  public static final w i = new w();

  private final c_2 app;

  private FirebaseInstanceId(c_2 app) {
    this.app = app;
  }

  public static FirebaseInstanceId getInstance(c_2 app) {
    return new FirebaseInstanceId(app);
  }

  /** A task of the instance's token; it fails while the device is offline. */
  public Task<o> f() {
    ConnectivityManager connectivity = (ConnectivityManager) app.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network = connectivity.getActiveNetworkInfo();
    if (network == null || !network.isConnected()) {
      return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
    synchronized (i) {
      if (i.token == null) {
        i.token = UUID.randomUUID().toString().replace("-", "");
      }
      return Tasks.forResult(new o(i.token));
    }
  }
}
