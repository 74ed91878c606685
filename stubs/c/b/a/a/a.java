package c.b.a.a;

/** Stand-in for Play Billing's AcknowledgePurchaseParams: a is the purchase token. */
public final class a {
  public String a;

  public a(Object marker) {
  }
}
