package app.push;

import android.util.Log;

import h.j_2;

import java.io.IOException;

public final class ErrorLogger extends h.n.b.e_2 implements h.n.a.b<IOException, j_2> {
  /**
   * It keeps no state, so one shared instance serves every call.
   */
  public static final ErrorLogger INSTANCE = new ErrorLogger();

  @Override
  public Object c(Object o) {

    String msg = String.valueOf((IOException) o);
    Log.d("PUSH_LOG", msg);
    return j_2.a;
  }

  public ErrorLogger() {
    super(1);
  }
}
