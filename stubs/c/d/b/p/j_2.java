package c.d.b.p;

import c.d.a.b.l.c0;
import c.d.a.b.l.g;
import c.d.a.b.l.h_2;

import com.google.firebase.messaging.FirebaseMessaging;

/** Stand-in for FirebaseMessaging's subscribe continuation: subscribes the subscriber to a topic. */
public final class j_2 implements g<FirebaseMessaging, Void> {
  private final String topic;

  public j_2(String topic) {
    this.topic = topic;
  }

  @Override
  public h_2<Void> a(FirebaseMessaging subscriber) {
    subscriber.topics.add(k.checkTopic(topic));
    return c0.done(null);
  }
}
