package c.d.b;

import android.app.ActivityThread;
import android.content.Context;

/** Stand-in for FirebaseApp: the default app, bound to the running application. */
public final class c_2 {
  private static c_2 defaultApp;

  public final Context context;

  private c_2(Context context) {
    this.context = context;
  }

  public static synchronized c_2 b() {
    if (defaultApp == null) {
      defaultApp = new c_2(ActivityThread.currentApplication());
    }
    return defaultApp;
  }
}
