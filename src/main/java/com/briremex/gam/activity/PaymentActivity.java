/*
 * Sets up a billing client for the single subscription product "test.10000.1year" and logs each
 * step under the tag YUNKY. onCreate builds the client with this activity as its g_2 and runs the
 * connection steps inline. When the setup callback reports code 0, it queries details for the
 * product as type "subs" and keeps the matching SkuDetails in skuDetails. Purchase updates arrive
 * in d, which acknowledges each purchase whose purchaseState is not 4 and whose acknowledged flag
 * is false. The test button only logs skuDetails, which stays null until the query result arrives.
 */
package com.briremex.gam.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import c.b.a.a.a0;
import c.b.a.a.c_2;
import c.b.a.a.e_2;
import c.b.a.a.f_2;
import c.b.a.a.g_2;
import c.b.a.a.k;
import c.b.a.a.p;
import c.b.a.a.q;
import c.b.a.a.s;
import c.b.a.a.t;
import c.b.a.a.u;
import c.b.a.a.w;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.briremex.gam.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class PaymentActivity extends AppCompatActivity implements g_2 {
    /**
     * Assigned in onCreate; a read while it is still null throws through
     * throwUninitializedPropertyAccessException.
     */
    public c_2 billingClient;
    /**
     * Used both as the single entry of the query list and as the key for picking the matching
     * result.
     */
    public final String productId = "test.10000.1year";

    /**
     * Stays null until the details query callback finds an entry whose productId equals productId.
     */
    public SkuDetails skuDetails;
    public HashMap viewCache;

    /**
     * Ignores the update unless result code a is 0 and the list is non-null; each purchase's JSON
     * in c is then checked on its own.
     */
    @Override
    public void d(f_2 billingResult, List<? extends Purchase> purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int response = billingResult.a;
        if (response == 0 && purchases != null) {
            Iterator<? extends Purchase> iterator = purchases.iterator();

            while(iterator.hasNext()) {
                Purchase purchase = iterator.next();
                Intrinsics.checkNotNullParameter(purchase, "purchase");
                JSONObject json = purchase.c;
                // response is reused as a state flag: a purchaseState of 4 maps to 2, and any
                // other value, including a missing one that defaults to 1, maps to 1.
                response = json.optInt("purchaseState", 1) != 4 ? 1 : 2;
                // Acknowledge purchased items that are not acknowledged yet
                if (response == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                    JSONObject purchaseJson = purchase.c;
                    // Reads "token" and falls back to "purchaseToken"; when both are absent,
                    // optString gives an empty string, which the isEmpty check below turns into
                    // result p.i.
                    String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }

                    // The params object is constructed with null and then given the token by
                    // setting field a directly.
                    c.b.a.a.a params = new c.b.a.a.a(null);
                    params.a = token;
                    Intrinsics.checkNotNullExpressionValue(params, "AcknowledgePurchaseParam\u2026                 .build()");
                    c_2 client = this.billingClient;
                    if (client == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                        throw null;
                    }

                    // A shared listener instance that only logs the result code it receives.
                    AcknowledgeListener acknowledgeListener = PaymentActivity.AcknowledgeListener.INSTANCE;
                    c.b.a.a.d_2 clientImpl = (c.b.a.a.d_2) client;
                    f_2 result;
                    // Unless a request is queued, one result reaches the listener at the end: a()
                    // false gives p.l, an empty token gives p.i, and i false gives p.b.
                    if (clientImpl.a()) {
                        if (!TextUtils.isEmpty(params.a)) {
                            if (clientImpl.i) {
                                // A non-null Future from b leaves the reply to the queued work,
                                // and a null return reports clientImpl.d() at once; continue then
                                // skips the shared call below so the listener is not told twice.
                                if ((Future) clientImpl.b(new w(clientImpl, params, acknowledgeListener), 30000L, new a0(acknowledgeListener)) == null) {
                                    acknowledgeListener.a(clientImpl.d());
                                }
                                continue;
                            }
                            result = p.b;
                        } else {
                            c.d.a.b.h.i.a.f("BillingClient", "Please provide a valid purchase token.");
                            result = p.i;
                        }
                    } else {
                        result = p.l;
                    }
                    acknowledgeListener.a(result);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_payment);
        Log.d("YUNKY", "onCreate");
        Context applicationContext = this.getApplicationContext();
        // A null application context is rejected before any client is built.
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            // This activity is passed as the g_2 whose d method, overridden above, receives
            // purchase updates.
            c.b.a.a.d_2 client = new c.b.a.a.d_2(true, applicationContext, this);
            Intrinsics.checkNotNullExpressionValue(client, "BillingClient.newBuilder\u2026setListener(this).build()");
            this.billingClient = client;

            // a only logs a disconnect; b logs the setup code and, on 0, starts the product
            // details query.
            e_2 billingClientStateListener = new e_2() {
                public void a() {
                    Log.d("YUNKY", "onBillingServiceDisconnected");
                }

                public void b(f_2 billingResult) {
                    Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                    Log.d("YUNKY", "onBillingSetupFinished");
                    Log.d("YUNKY", String.valueOf(billingResult.a));
                    // Query the subscription details once the billing client is connected
                    if (billingResult.a == 0) {
                        ArrayList skuList = new ArrayList();
                        skuList.add(PaymentActivity.this.productId);
                        // A plain copy of the one-item list, later cast back to ArrayList<String>
                        // when the ids are turned into q objects.
                        ArrayList skuDetailsParams = new ArrayList(skuList);
                        c_2 currentClient = PaymentActivity.this.billingClient;
                        if (currentClient == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("billingClient");
                            throw null;
                        }
                        // Keeps the last returned entry whose productId equals this activity's
                        // productId; a non-zero code or a null list leaves skuDetails as it was.
                        c.b.a.a.h_2 listener = new c.b.a.a.h_2() {
                            public final void a(f_2 responseCode, List<SkuDetails> skuDetailsList) {
                                Intrinsics.checkNotNullParameter(responseCode, "billingResult");
                                Log.d("YUNKY", String.valueOf(responseCode.a));
                                Log.d("YUNKY", String.valueOf(skuDetailsList));
                                if (responseCode.a == 0 && skuDetailsList != null) {
                                    Iterator<SkuDetails> detailsIterator = skuDetailsList.iterator();

                                    while (detailsIterator.hasNext()) {
                                        SkuDetails skuDetails = detailsIterator.next();
                                        Intrinsics.checkNotNullExpressionValue(skuDetails, "skuDetails");
                                        String productId = skuDetails.b.optString("productId");
                                        Intrinsics.checkNotNullExpressionValue(productId, "skuDetails.sku");
                                        String price = skuDetails.b.optString("price");
                                        Intrinsics.checkNotNullExpressionValue(price, "skuDetails.price");
                                        if (Intrinsics.areEqual(PaymentActivity.this.productId, productId)) {
                                            PaymentActivity.this.skuDetails = skuDetails;
                                        }
                                    }
                                }
                            }
                        };
                        c.b.a.a.d_2 clientImpl = (c.b.a.a.d_2) currentClient;
                        f_2 result;
                        // If a() is false, p.l is reported to the listener with a null list and no
                        // query is made.
                        if (!clientImpl.a()) {
                            result = p.l;
                        } else if (TextUtils.isEmpty("subs")) {
                            c.d.a.b.h.i.a.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                            result = p.g;
                        } else {
                            ArrayList skus = new ArrayList();
                            for (String sku : (ArrayList<String>) skuDetailsParams) {
                                // An empty product id aborts with IllegalArgumentException before
                                // anything is queued.
                                if (TextUtils.isEmpty(sku)) {
                                    throw new IllegalArgumentException("SKU must be set.");
                                }
                                skus.add(new q(sku, null));
                            }
                            // A non-null Future means the query is queued and the listener will
                            // get its result later, so return avoids a second call; a null return
                            // reports clientImpl.d() with a null list.
                            if ((Future) clientImpl.b(new k(clientImpl, "subs", skus, null, listener), 30000L, new u(listener)) != null) {
                                return;
                            }
                            result = clientImpl.d();
                        }
                        listener.a(result, null);
                    }

                }
            };

            // Bind to the Play Store billing service
            startConnection: {
                // Every path that does not break out of this block ends by passing setupResult to
                // billingClientStateListener.b; a successful bind breaks out and skips that call.
                f_2 setupResult;
                if (client.a()) {
                    c.d.a.b.h.i.a.c("BillingClient", "Service connection is valid. No need to re-initialize.");
                    setupResult = p.k;
                } else {
                    // a_4 is the connection state: 1 while connecting, 3 once closed, and reset to
                    // 0 after a failed attempt; any other value starts a new attempt.
                    int state = client.a_4;
                    if (state == 1) {
                        c.d.a.b.h.i.a.f("BillingClient", "Client is already in the process of connecting to billing service.");
                        setupResult = p.d;
                    } else if (state == 3) {
                        c.d.a.b.h.i.a.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                        setupResult = p.l;
                    } else {
                        // Set to 1 before binding, so a second call during this attempt takes the
                        // already-connecting branch.
                        client.a_4 = 1;
                        s broadcastManager = client.d;
                        t receiver = broadcastManager.b;
                        Context receiverContext = broadcastManager.a;
                        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // receiver.b guards against registering the same receiver twice for the
                        // PURCHASES_UPDATED action.
                        if (!receiver.b) {
                            receiverContext.registerReceiver(receiver.c_4.b, intentFilter);
                            receiver.b = true;
                        }

                        c.d.a.b.h.i.a.c("BillingClient", "Starting in-app billing setup.");
                        // client.g wraps the setup listener and is the connection object handed to
                        // bindService below.
                        client.g = client.new a(billingClientStateListener, null);
                        Intent billingServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        billingServiceIntent.setPackage("com.android.vending");
                        // Resolves the implicit bind action to installed services; only the first
                        // match is used, and it must belong to com.android.vending and have a
                        // class name.
                        List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(billingServiceIntent, 0);
                        if (services != null && !services.isEmpty()) {
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String className = serviceInfo.name;
                                String error;
                                if ("com.android.vending".equals(packageName) && className != null) {
                                    ComponentName component = new ComponentName(packageName, className);
                                    Intent explicitIntent = new Intent(billingServiceIntent);
                                    explicitIntent.setComponent(component);
                                    explicitIntent.putExtra("playBillingLibraryVersion", client.b_3);
                                    if (client.e.bindService(explicitIntent, client.g, 1)) {
                                        c.d.a.b.h.i.a.c("BillingClient", "Service was bonded successfully.");
                                        break startConnection;
                                    }
                                    error = "Connection to Billing service is blocked.";
                                } else {
                                    error = "The device doesn't have valid Play Store.";
                                }
                                c.d.a.b.h.i.a.f("BillingClient", error);
                            }
                        }
                        // Every failure to resolve or bind ends here: the state returns to 0 so
                        // that a later call can retry, and p.c_4 is reported.
                        client.a_4 = 0;
                        c.d.a.b.h.i.a.c("BillingClient", "Billing service unavailable on device.");
                        setupResult = p.c_4;
                    }
                }
                billingClientStateListener.b(setupResult);
            }

            // Same lazy lookup as PaperActivity.findCachedViewById, written inline for
            // btnTest1Year.
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            View testButton = (View)this.viewCache.get(R.id.btnTest1Year);
            if (testButton == null) {
                testButton = this.findViewById(R.id.btnTest1Year);
                this.viewCache.put(R.id.btnTest1Year, testButton);
            }

            ((Button)testButton).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                public final void onClick(View it) {
                    // Logs "null" if the details query has not yet delivered a matching entry.
                    Log.d("YUNKY", String.valueOf(skuDetails));
                }
            }));
        }
    }

    /**
     * A single shared instance created in the static block; a only logs the result code.
     */
    public static final class AcknowledgeListener implements c.b.a.a.b {
        public static final PaymentActivity.AcknowledgeListener INSTANCE;

        @Override
        public void a(f_2 result) {
            Intrinsics.checkNotNullParameter(result, "p0");
            Log.d("YUNKY", String.valueOf(result.a));
        }

        public AcknowledgeListener() {
        }

        static {
            AcknowledgeListener instance = new AcknowledgeListener();
            INSTANCE = instance;
        }
    }

}
