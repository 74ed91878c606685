package com.android.vending.billing;

import android.os.Binder;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Play Store's billing service, as the billing client binds it. It sells
 * nothing: it lists no products and owns no purchases until a test's own call adds them.
 */
public class StoreBinder extends Binder {
  public final List<SkuDetails> products = new ArrayList<>();
  public final Set<String> ownedTokens = new HashSet<>();
  public final Set<String> acknowledgedTokens = new HashSet<>();

  /** The listed products of that type whose productId is among skus. */
  public synchronized List<SkuDetails> query(String type, List<String> skus) {
    List<SkuDetails> found = new ArrayList<>();
    for (SkuDetails details : products) {
      if (type.equals(details.b.optString("type")) && skus.contains(details.b.optString("productId"))) {
        found.add(details);
      }
    }
    return found;
  }

  /** Acknowledges an owned purchase: 0 (OK), else 8 (item not owned). */
  public synchronized int acknowledge(String token) {
    if (!ownedTokens.contains(token)) {
      return 8;
    }
    acknowledgedTokens.add(token);
    return 0;
  }
}
