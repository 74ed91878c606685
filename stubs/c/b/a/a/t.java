package c.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Stand-in for Play Billing's purchase-update receiver: hands the broadcast's RESPONSE_CODE and
 * the purchases in INAPP_PURCHASE_DATA_LIST (JSON each) to the listener.
 */
public final class t extends BroadcastReceiver {
  public final g_2 a;
  public boolean b;
  public final s c_4;

  public t(s manager, g_2 listener) {
    this.c_4 = manager;
    this.a = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    f_2 result = new f_2(intent.getIntExtra("RESPONSE_CODE", 6));
    List<String> jsons = intent.getStringArrayListExtra("INAPP_PURCHASE_DATA_LIST");
    List<Purchase> purchases = null;
    if (jsons != null) {
      purchases = new ArrayList<>();
      try {
        for (String json : jsons) {
          // Builds each purchase from its JSON alone and ignores signatures, whereas the real
          // receiver pairs each purchase with its entry from INAPP_DATA_SIGNATURE_LIST.
          purchases.add(new Purchase(json));
        }
      } catch (JSONException e) {
        c.d.a.b.h.i.a.f("BillingClient", "Got an exception trying to decode the purchase: " + e);
        purchases = null;
      }
    }
    a.d(result, purchases);
  }
}
