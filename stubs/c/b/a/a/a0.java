package c.b.a.a;

/** Stand-in for the time-out of an acknowledgement. */
public final class a0 implements Runnable {
  private final b listener;

  public a0(b listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.a(p.timeout);
  }
}
