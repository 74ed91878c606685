/*
 * Factory whose method a casts the container to v, collects the Set returned for e_2.class, and
 * returns a new c_2 built from that set and one process-wide d_2 instance.
 */
package c.d.b.q;

import c.d.b.g.v;

import java.util.Set;

public final class b implements c.d.b.g.f_2 {

  public static final b a = new b();

  @Override public Object a(c.d.b.g.e_2 container) {
    Set all = ((v) container).c(e_2.class);

    // Lazily create the shared registry (double-checked locking)
    d_2 instance = d_2.b;
    if(instance == null) {
      synchronized(d_2.class) {
        instance = d_2.b;
        if (instance == null) {
          instance = new d_2();
          d_2.b = instance;
        }
      }
    }

    return new c_2(all, instance);
  }
}
