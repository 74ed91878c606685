package c.b.a.a;

/** Stand-in for one product id of a details query. */
public final class q {
  public final String a;

  public q(String sku, Object marker) {
    this.a = sku;
  }
}
