package c.d.a.b.l;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Stand-in for Google Play services' task implementation, completed by setResult or setError. */
public final class c0<T> extends h_2<T> {
  private boolean complete;
  private T result;
  private Exception error;
  private final List<Runnable> waiting = new ArrayList<>();

  public static <T> c0<T> done(T result) {
    c0<T> task = new c0<>();
    task.setResult(result);
    return task;
  }

  public static <T> c0<T> failed(Exception error) {
    c0<T> task = new c0<>();
    task.setError(error);
    return task;
  }

  public synchronized void setResult(T value) {
    result = value;
    finish();
  }

  public synchronized void setError(Exception value) {
    error = value;
    finish();
  }

  private void finish() {
    complete = true;
    for (Runnable runnable : waiting) {
      runnable.run();
    }
    waiting.clear();
  }

  private synchronized void whenComplete(Runnable runnable) {
    if (complete) {
      runnable.run();
    } else {
      waiting.add(runnable);
    }
  }

  @Override
  public synchronized T i() {
    if (error != null) {
      throw new RuntimeException(error);
    }
    return result;
  }

  @Override
  public synchronized boolean m() {
    return complete && error == null;
  }

  @Override
  public <X extends Throwable> T getResult(Class<X> errorType) throws X {
    if (errorType.isInstance(error)) {
      throw errorType.cast(error);
    }
    return i();
  }

  /** Calls the listener through the executor once the task completes. */
  public h_2<T> c(Executor executor, c_2<T> listener) {
    whenComplete(() -> executor.execute(() -> listener.a(this)));
    return this;
  }

  @Override
  public h_2<T> b(c_2<T> listener) {
    return c(j_2.a, listener);
  }

  @Override
  public <R> h_2<R> n(g<T, R> continuation) {
    c0<R> next = new c0<>();
    whenComplete(() -> {
      if (error != null) {
        next.setError(error);
        return;
      }
      try {
        ((c0<R>) continuation.a(result)).c(Runnable::run, task -> {
          if (task.m()) {
            next.setResult(task.i());
          } else {
            next.setError(((c0<R>) task).error);
          }
        });
      } catch (Exception e) {
        next.setError(e);
      }
    });
    return next;
  }
}
