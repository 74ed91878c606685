package c.d.a.b.h.i;

import android.util.Log;

/** Stand-in for Google Play services' internal logger. */
public final class a {
  public static void c(String tag, String msg) {
    Log.v(tag, msg);
  }

  public static void f(String tag, String msg) {
    Log.w(tag, msg);
  }
}
