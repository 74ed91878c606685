package c.d.a.b.l;

/** Stand-in for Google Play services' SuccessContinuation: the next task from a result. */
public interface g<T, R> {
  h_2<R> a(T result) throws Exception;
}
