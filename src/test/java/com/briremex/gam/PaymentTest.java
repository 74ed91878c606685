/*
 * Opens PaymentActivity and checks its billing flow against a StoreBinder, whose products, owned
 * tokens and acknowledged tokens the tests fill and read. Without provideStore the billing service
 * cannot bind. With it, set-up finishes, the year subscription is looked up, and PURCHASES_UPDATED
 * broadcasts lead to acknowledgements. Billing results are followed through the response codes
 * logged under YUNKY.
 */
package com.briremex.gam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.billingclient.api.SkuDetails;
import com.android.vending.billing.StoreBinder;
import com.briremex.gam.activity.PaymentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The payment screen, opened as the portal's /aside/payment link opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final StoreBinder store = new StoreBinder();

  private PaymentActivity open() {
    return Robolectric.buildActivity(PaymentActivity.class, new Intent(app, PaymentActivity.class)).setup().get();
  }

  /** Lets Robolectric resolve and bind the store's billing service to the stand-in store. */
  private void provideStore() {
    // Registering the component and its BIND filter lets intent resolution find the service. The
    // last call routes the bind to store.
    ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
    shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
    shadowOf(app).setComponentNameAndServiceForBindService(service, store);
  }

  private static List<String> logs() {
    return ShadowLog.getLogsForTag("YUNKY").stream().map(log -> log.msg).collect(Collectors.toList());
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Up to 100 polls of 50 ms each, about five seconds, with the main looper idled between them.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private void purchasesUpdated(int code, String... purchases) {
    // Mirrors the store's purchases broadcast: a response code and, when given, a list of purchase
    // JSON strings.
    Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", code);
    if (purchases.length > 0) {
      update.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(purchases)));
    }
    app.sendBroadcast(update);
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void withoutStoreSetupReportsUnavailable() {
    PaymentActivity activity = open();
    activity.findViewById(R.id.btnTest1Year).performClick();
    assertEquals(0, ((c.b.a.a.d_2) activity.billingClient).a_4);
    // With no billing service, the set-up result code is 3. A click before any product details
    // exist logs null.
    assertEquals(List.of("onCreate", "onBillingSetupFinished", "3", "null"), logs());
    // The activity registers exactly one receiver for purchase updates.
    assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.android.vending.billing.PURCHASES_UPDATED")).size());
  }

  @Test
  public void storeSetupLooksUpTheYearSubscription() throws Exception {
    // One subscription product. Set-up and the details lookup finish asynchronously, hence the
    // wait.
    store.products.add(new SkuDetails("{\"productId\":\"test.10000.1year\",\"type\":\"subs\",\"price\":\"₩10,000\"}"));
    provideStore();
    PaymentActivity activity = open();
    waitFor(() -> activity.skuDetails != null);
    assertEquals("test.10000.1year", activity.skuDetails.b.optString("productId"));
    assertTrue(logs().contains("0"));
    activity.findViewById(R.id.btnTest1Year).performClick();
    // Once details exist, a click logs a line naming the product.
    assertTrue(logs().get(logs().size() - 1).contains("test.10000.1year"));
  }

  @Test
  public void purchasedUnacknowledgedPurchasesAreAcknowledged() throws Exception {
    store.ownedTokens.addAll(List.of("t1", "t2", "t3", "t4"));
    provideStore();
    open();
    shadowOf(Looper.getMainLooper()).idle();
    // Of these five entries, t1 is acknowledged. The second is acknowledged as t2, the value of
    // its token field, not its purchaseToken. The t3 entry with purchase state 4, the already
    // acknowledged t4 and the entry with no token are left alone.
    purchasesUpdated(0,
        "{\"purchaseToken\":\"t1\",\"acknowledged\":false}",
        "{\"token\":\"t2\",\"purchaseToken\":\"other\",\"acknowledged\":false}",
        "{\"purchaseToken\":\"t3\",\"purchaseState\":4,\"acknowledged\":false}",
        "{\"purchaseToken\":\"t4\",\"acknowledged\":true}",
        "{\"acknowledged\":false}");
    waitFor(() -> store.acknowledgedTokens.size() == 2);
    assertEquals(java.util.Set.of("t1", "t2"), store.acknowledgedTokens);
    // Code 0 for set-up, the details lookup and each of the two acknowledgements.
    waitFor(() -> logs().stream().filter("0"::equals).count() == 4);
    assertTrue(logs().contains("5"));
  }

  @Test
  public void unreadyClientAndFailedUpdatesAcknowledgeNothing() throws Exception {
    open();
    purchasesUpdated(0, "{\"purchaseToken\":\"t1\",\"acknowledged\":false}");
    // Without a bound store the client is not ready, and -1 is logged.
    assertTrue(logs().contains("-1"));

    // Drops the first activity's receiver so that the broadcasts below reach only the new
    // activity.
    shadowOf(app).clearRegisteredReceivers();
    store.ownedTokens.add("t1");
    provideStore();
    open();
    shadowOf(Looper.getMainLooper()).idle();
    purchasesUpdated(1, "{\"purchaseToken\":\"t1\",\"acknowledged\":false}");
    // First a failing code with a purchase, then a success with no purchase list.
    purchasesUpdated(0);
    // Gives any background acknowledgement time to arrive before the check that none did.
    Thread.sleep(200);
    assertTrue(store.acknowledgedTokens.isEmpty());
  }
}
