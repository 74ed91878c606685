package c.b.a.a;

import java.util.concurrent.Callable;

/** Stand-in for Play Billing's acknowledge call: asks the store, answers on the main thread. */
public final class w implements Callable<Void> {
  private final d_2 client;
  private final a params;
  private final b listener;

  public w(d_2 client, a params, b listener) {
    this.client = client;
    this.params = params;
    this.listener = listener;
  }

  @Override
  public Void call() {
    f_2 result = new f_2(client.store.acknowledge(params.a));
    client.main.post(() -> listener.a(result));
    return null;
  }
}
