package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for FirebaseMessaging. Its topic subscriber is itself: it keeps the set of subscribed
 * topics that the push server would hold.
 */
public final class FirebaseMessaging {
  private static final FirebaseMessaging instance = new FirebaseMessaging();

  public final Set<String> topics = new LinkedHashSet<>();
  public final Task<FirebaseMessaging> f = Tasks.forResult(this);

  public static FirebaseMessaging a() {
    return instance;
  }
}
