package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import c.d.b.p.u;

/**
 * Stand-in for FirebaseMessagingService: turns the intents that the push service would deliver
 * into calls of e(message) for a message and g(token) for a new token.
 */
public class FirebaseMessagingService extends Service {

  public void e(u message) {
  }

  public void g(String token) {
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
      g(intent.getStringExtra("token"));
    } else if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction()) && intent.getExtras() != null) {
      e(new u(intent.getExtras()));
    }
    stopSelf(startId);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
