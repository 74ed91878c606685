package c.d.b.q;

/** Stand-in for Firebase's LibraryVersion: a library name and its version. */
public final class e_2 {
  public final String a;
  public final String b;

  public e_2(String name, String version) {
    this.a = name;
    this.b = version;
  }
}
