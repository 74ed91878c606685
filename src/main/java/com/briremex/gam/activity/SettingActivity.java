/*
 * Shows the settings screen and keeps its switches in step with the shared PushManager. onCreate
 * binds each clickable view to a SettingClickListener with an id from 0 to 4, and each listener
 * calls back into this activity. Listener id 1 reads and writes the tap fields.
 * updateTestVisibility and setTestMode push the test-mode state into the views and the topic
 * subscription.
 */
package com.briremex.gam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import app.push.PushManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briremex.gam.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.HashMap;

public final class SettingActivity extends AppCompatActivity {
    public final PushManager preferences = PushManager.Companion.getInstance();
    public HashMap _$_findViewCache;

    /**
     * Time of the previous title tap; because it starts at creation, a tap within two seconds of
     * opening the screen already counts down.
     */
    public Date lastTapTime = new Date();
    public int tapsRemaining = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        _$_findCachedViewById(R.id.btnBack).setOnClickListener(new SettingClickListener(0, this));
        _$_findCachedViewById(R.id.txt_settings).setOnClickListener(new SettingClickListener(1, this));
        ((Switch) _$_findCachedViewById(R.id.notifications)).setChecked(this.preferences.notifications);
        _$_findCachedViewById(R.id.item1_1).setOnClickListener(new SettingClickListener(2, this));

        _$_findCachedViewById(R.id.item1_2).setOnClickListener(new SettingClickListener(3, this));
        updateTestVisibility();
        _$_findCachedViewById(R.id.test_item_1_1).setOnClickListener(new SettingClickListener(4, this));
    }

    /**
     * Shows the test rows only when isTest is set, then reapplies the stored testNotifications
     * value so the subscription matches the mode.
     */
    public final void updateTestVisibility() {
        int visible = this.preferences.isTest ? View.VISIBLE : View.GONE;
        _$_findCachedViewById(R.id.test_item).setVisibility(visible);
        _$_findCachedViewById(R.id.test_item_1).setVisibility(visible);

        setTestMode(this.preferences.testNotifications);
    }

    public final void setTestMode(boolean value) {
        this.preferences.setTestNotifications(value);
        ((Switch) _$_findCachedViewById(R.id.test_notifications)).setChecked(value);

        // Subscribes to "test" only when both flags are on, so leaving test mode unsubscribes even
        // if testNotifications stays true.
        if (this.preferences.isTest && this.preferences.testNotifications) {
            this.preferences.subscribeTopic("test");
        } else {
            this.preferences.unsubscribeTopic("test");
        }
    }

    // Looks up a view once and keeps it for later calls.
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A missing view caches null, which fails this check, so that id is looked up again on
        // each call.
        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(i, view);
        }

        return view;
    }
}
