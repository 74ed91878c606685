package c.d.a.b.l;

/** Stand-in for Google Play services' Task: a result that arrives once, or a failure. */
public abstract class h_2<T> {

  /** The result, or null while pending; a failure is thrown, wrapped in a RuntimeException. */
  public abstract T i();

  /** Whether the task completed with a result. */
  public abstract boolean m();

  /** Runs the continuation on this task's result and returns the task the continuation gives. */
  public abstract <R> h_2<R> n(g<T, R> continuation);

  /** Calls the listener on the main thread once the task completes. */
  public abstract h_2<T> b(c_2<T> listener);

  /** The result; a failure of type errorType is thrown as itself, any other as a RuntimeException. */
  public abstract <X extends Throwable> T getResult(Class<X> errorType) throws X;
}
