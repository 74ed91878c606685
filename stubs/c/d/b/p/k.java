package c.d.b.p;

import c.d.a.b.l.c0;
import c.d.a.b.l.g;
import c.d.a.b.l.h_2;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.regex.Pattern;

/** Stand-in for FirebaseMessaging's unsubscribe continuation: drops a topic from the subscriber. */
public final class k implements g<FirebaseMessaging, Void> {
  private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

  private final String topic;

  public k(String topic) {
    this.topic = topic;
  }

  /** A topic name may hold only letters, digits and -_.~%, as FCM requires. */
  static String checkTopic(String topic) {
    if (!TOPIC.matcher(topic).matches()) {
      throw new IllegalArgumentException("Invalid topic name: " + topic);
    }
    return topic;
  }

  @Override
  public h_2<Void> a(FirebaseMessaging subscriber) {
    subscriber.topics.remove(checkTopic(topic));
    return c0.done(null);
  }
}
