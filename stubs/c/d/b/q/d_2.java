package c.d.b.q;

/** Stand-in for Firebase's GlobalLibraryVersionRegistrar; b is the shared instance. */
public final class d_2 {
  public static volatile d_2 b;
}
