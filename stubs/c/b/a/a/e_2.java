package c.b.a.a;

/** Stand-in for Play Billing's BillingClientStateListener. */
public interface e_2 {
  void a();

  void b(f_2 billingResult);
}
