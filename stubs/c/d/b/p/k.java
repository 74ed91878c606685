package c.d.b.p;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.regex.Pattern;

/** Stand-in for FirebaseMessaging's unsubscribe continuation: drops a topic from the subscriber. */
public final class k implements SuccessContinuation<FirebaseMessaging, Void> {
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
  public Task<Void> then(FirebaseMessaging subscriber) {
    subscriber.topics.remove(checkTopic(topic));
    return Tasks.forResult(null);
  }
}
