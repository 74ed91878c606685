package c.b.a.a;

import android.content.Context;

/** Stand-in for Play Billing's broadcast manager: the context and its purchase-update receiver. */
public final class s {
  public final Context a;
  public final t b;

  public s(Context context, g_2 listener) {
    this.a = context;
    this.b = new t(this, listener);
  }
}
