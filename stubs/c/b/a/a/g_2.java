package c.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Stand-in for Play Billing's PurchasesUpdatedListener. */
public interface g_2 {
  void d(f_2 billingResult, List<? extends Purchase> purchases);
}
