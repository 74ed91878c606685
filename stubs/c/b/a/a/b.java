package c.b.a.a;

/** Stand-in for Play Billing's AcknowledgePurchaseResponseListener. */
public interface b {
  void a(f_2 billingResult);
}
