package c.d.b.p;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

/** Stand-in for FirebaseMessaging's subscribe continuation: subscribes the subscriber to a topic. */
public final class j_2 implements SuccessContinuation<FirebaseMessaging, Void> {
  private final String topic;

  public j_2(String topic) {
    this.topic = topic;
  }

  @Override
  public Task<Void> then(FirebaseMessaging subscriber) {
    // Only records the topic locally and succeeds at once, with none of the server request real
    // FCM makes.
    subscriber.topics.add(k.checkTopic(topic));
    return Tasks.forResult(null);
  }
}
