package c.d.b.p;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RemoteMessage, read from the extras of a message intent: keys gcm.n.title and
 * gcm.n.body make its notification, other keys not starting with gcm. or google. its data.
 */
public final class u {
  private final Map<String, String> data = new HashMap<>();
  private final b notification;

  public u(Bundle extras) {
    for (String key : extras.keySet()) {
      Object value = extras.get(key);
      if (value instanceof String && !key.startsWith("gcm.") && !key.startsWith("google.")) {
        data.put(key, (String) value);
      }
    }
    boolean hasNotification = extras.containsKey("gcm.n.title") || extras.containsKey("gcm.n.body");
    notification = hasNotification ? new b(extras.getString("gcm.n.title"), extras.getString("gcm.n.body")) : null;
  }

  public Map<String, String> p() {
    return data;
  }

  public b q() {
    return notification;
  }

  public static final class b {
    public final String a;
    public final String b;

    b(String title, String body) {
      this.a = title;
      this.b = body;
    }
  }
}
