package c.d.a.b.l;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for Google Play services' TaskExecutors: a runs its work on the main thread. */
public final class j_2 implements Executor {
  public static final j_2 a = new j_2();

  private final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public void execute(Runnable command) {
    handler.post(command);
  }
}
