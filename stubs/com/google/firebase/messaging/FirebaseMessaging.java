package com.google.firebase.messaging;

import c.d.a.b.l.c0;
import c.d.a.b.l.h_2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for FirebaseMessaging. Its topic subscriber is itself: it keeps the set of subscribed
 * topics that the push server would hold.
 */
public final class FirebaseMessaging {
  private static final FirebaseMessaging instance = new FirebaseMessaging();

  public final Set<String> topics = new LinkedHashSet<>();
  public final h_2<FirebaseMessaging> f = c0.done(this);

  public static FirebaseMessaging a() {
    return instance;
  }
}
