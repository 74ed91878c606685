/*
 * Logs whether a topic subscription task succeeded or failed, naming the topic captured when the
 * listener was created.
 */
package app.push;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SubscribeCallback implements OnCompleteListener<Void> {
  public final String topic;

  @Override
  public final void onComplete(Task<Void> task) {

    String msg = topic + " subscribeToTopic success";
    // isSuccessful is false for both an error and a cancellation, so both log as fail.
    if (!task.isSuccessful()){
      msg = topic + " subscribeToTopic fail";
    }
    Log.d("PUSH_LOG", msg);
  }

  public SubscribeCallback(String topic) {
    this.topic = topic;
  }
}
