package app.push;

import android.util.Log;

import c.d.a.b.l.h_2;

public final class SubscribeCallback<TResult> implements c.d.a.b.l.c_2<Void> {
  public final String topic;

  @Override
  public final void a(h_2<Void> task) {

    String msg = topic + " subscribeToTopic success";
    // Any task that fails this check is logged as a failure; nothing is retried.
    if (!task.m()){
      msg = topic + " subscribeToTopic fail";
    }
    Log.d("PUSH_LOG", msg);
  }

  public SubscribeCallback(String topic) {
    this.topic = topic;
  }
}
