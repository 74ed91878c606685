package c.b.a.a;

/** Stand-in for Play Billing's BillingClient type. */
public abstract class c_2 {
}
