package c.d.a.b.l;

/** Stand-in for Google Play services' OnCompleteListener. */
public interface c_2<T> {
  void a(h_2<T> task);
}
