/*
 * Handles every click on the settings screen, choosing its action by the id given at construction
 * and casting target to SettingActivity. Ids 0 to 4 go back, count title taps toward toggling test
 * mode, toggle notifications, open the system notification settings, and flip test notifications.
 * Any other id throws a NullPointerException.
 */
package com.briremex.gam.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import com.briremex.gam.R;

import java.util.Date;

public final class SettingClickListener implements View.OnClickListener {
    public final int id;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ((SettingActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
                break;
            case 1: {
                // Repeated taps on the title, each within two seconds, toggle test mode.
                SettingActivity activity = (SettingActivity) this.target;
                // Whole seconds since the last tap; integer division truncates, so 1999 ms gives 1
                // and still counts as a quick tap.
                long timeDiff = (new Date().getTime() - activity.lastTapTime.getTime()) / 1000;
                activity.lastTapTime = new Date();
                // After a pause the tap only resets the counter. Trace: that tap sets 7, the next
                // seven quick taps count 7 down to 0, and the ninth tap toggles test mode.
                if (timeDiff >= 2) {
                    activity.tapsRemaining = 7;
                } else if (activity.tapsRemaining == 0) {
                    Toast.makeText(
                            activity,
                            !activity.preferences.isTest ? "테스트모드에 진입하였습니다." : "테스트모드를 종료합니다.",
                            Toast.LENGTH_SHORT
                    ).show();
                    activity.tapsRemaining = 7;
                    activity.preferences.setTest(!activity.preferences.isTest);
                    activity.updateTestVisibility();
                } else {
                    // The remaining-count toast appears only when the counter reads 3, 2 or 1, and
                    // it shows that value before the decrement.
                    if (activity.tapsRemaining < 4) {
                        Toast.makeText(activity, activity.tapsRemaining + "번 남았습니다.", Toast.LENGTH_SHORT)
                                .show();
                    }
                    activity.tapsRemaining--;
                }
                break;
            }
            case 2: {
                SettingActivity activity = (SettingActivity) this.target;
                // The new value is the opposite of the switch's current state, not of the stored
                // flag.
                boolean notifications = !((Switch) activity._$_findCachedViewById(R.id.notifications)).isChecked();
                activity.preferences.setNotifications(notifications);
                ((Switch) activity._$_findCachedViewById(R.id.notifications)).setChecked(notifications);
                // Both calls run only after the stored flag has been updated.
                activity.preferences.syncTopics();
                activity.preferences.sendRegistration();
                break;
            }
            case 3: {
                Activity activity = (SettingActivity) this.target;
                Intent intent;
                // API 26 and above opens the settings of the "default" notification channel; older
                // versions open the app's details screen instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", "default");
                } else {
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                }

                activity.startActivity(intent);
                break;
            }
            case 4: {
                SettingActivity activity = (SettingActivity) this.target;
                // Toggles from the switch state; setTestMode then stores the value and updates the
                // subscription.
                activity.setTestMode(!((Switch) activity._$_findCachedViewById(R.id.test_notifications)).isChecked());
                break;
            }
            default:
                throw null;
        }
    }

    public SettingClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
