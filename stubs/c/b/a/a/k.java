package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for Play Billing's details query: asks the store, answers on the main thread. */
public final class k implements Callable<Void> {
  private final d_2 client;
  private final String type;
  private final List<q> skus;
  private final h_2 listener;

  public k(d_2 client, String type, List<q> skus, Object marker, h_2 listener) {
    this.client = client;
    this.type = type;
    this.skus = skus;
    this.listener = listener;
  }

  @Override
  public Void call() {
    List<String> ids = new ArrayList<>();
    for (q sku : skus) {
      ids.add(sku.a);
    }
    List<SkuDetails> details = client.store.query(type, ids);
    // Always reports response code 0 with whatever the store returned, where the real query can
    // report an error instead.
    client.main.post(() -> listener.a(p.k, details));
    return null;
  }
}
