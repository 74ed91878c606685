package c.b.a.a;

/** Stand-in for Play Billing's BillingResult: a is its response code. */
public final class f_2 {
  public final int a;

  public f_2(int responseCode) {
    this.a = responseCode;
  }
}
