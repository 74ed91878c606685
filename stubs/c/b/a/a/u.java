package c.b.a.a;

/** Stand-in for the time-out of a details query. */
public final class u implements Runnable {
  private final h_2 listener;

  public u(h_2 listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.a(p.timeout, null);
  }
}
