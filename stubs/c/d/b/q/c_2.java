package c.d.b.q;

import java.util.Set;

/** Stand-in for Firebase's DefaultUserAgentPublisher: the library versions and the registry. */
public final class c_2 {
  public final Set<e_2> a;
  public final d_2 b;

  public c_2(Set<e_2> versions, d_2 registrar) {
    this.a = versions;
    this.b = registrar;
  }
}
