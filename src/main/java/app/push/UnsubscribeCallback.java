/*
 * Logs whether a topic unsubscribe task succeeded or failed, naming the topic captured when the
 * listener was created.
 */
package app.push;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class UnsubscribeCallback implements OnCompleteListener<Void> {
  public final String topic;

  @Override
  public final void onComplete(Task<Void> task) {

    String msg = topic + " unsubscribeFromTopic success";
    if (!task.isSuccessful()){
      msg = topic + " unsubscribeFromTopic fail";
    }
    // Both outcomes log at debug level; the task's exception is never read.
    Log.d("PUSH_LOG", msg);
  }

  public UnsubscribeCallback(String topic) {
    this.topic = topic;
  }
}
