/*
 * Drives the settings screen under Robolectric and checks each row's click against four things:
 * the switch state, the userData preferences, the push manager's fields and the topic set kept by
 * the messaging stub. Every test first sets the push state, then builds the activity through its
 * start-up and taps views by id. After each batch of taps it idles the main looper, so posted work
 * has run before the asserts. The title taps cover the test-mode counter both ways, including a
 * restart after a pause.
 */
package com.briremex.gam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import app.push.PushManager;

import com.briremex.gam.activity.SettingActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened as the portal's /aside/setting link opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  private final PushManager push = PushManager.Companion.getInstance();
  private SettingActivity activity;

  /**
   * Runs before each test so every case starts from the same push state the screen reads on
   * start-up: a token, notifications on, test mode off, test notifications on and "system" as the
   * stored topic.
   */
  @Before
  public void pushState() {
    push.setToken("token");
    push.setNotifications(true);
    push.setTest(false);
    push.setTestNotifications(true);
    push.topics = "system";
  }

  private void open() {
    // setup() takes the activity through create, start and resume, so the switches already reflect
    // the push state when a test looks at them.
    activity = Robolectric.buildActivity(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
  }

  private void tap(int id, int times) {
    for (int i = 0; i < times; i++) {
      activity.findViewById(id).performClick();
    }
    // Idles once after all clicks, so anything the click handlers posted to the main looper has
    // run before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private boolean switchOn(int id) {
    return ((Switch) activity.findViewById(id)).isChecked();
  }

  private static boolean subscribed(String topic) {
    // Reads the topics set that the stub subscribe and unsubscribe continuations add to and remove
    // from.
    return FirebaseMessaging.a().topics.contains(topic);
  }

  @Test
  public void backButtonGoesBack() {
    open();
    tap(R.id.btnBack, 1);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void notificationsRowFlipsStoresSyncsAndSends() {
    open();
    assertTrue(switchOn(R.id.notifications));
    // Blanks updateAt so the later non-empty check proves the tap stamped it.
    push.setUpdateAt("");
    tap(R.id.item1_1, 1);
    assertFalse(switchOn(R.id.notifications));
    assertFalse(activity.getSharedPreferences("userData", 0).getBoolean("notifications", true));
    assertFalse(subscribed("system"));
    assertFalse(push.updateAt.isEmpty());

    // A second tap turns notifications back on and subscribes the stored "system" topic again.
    tap(R.id.item1_1, 1);
    assertTrue(push.notifications);
    assertTrue(subscribed("system"));
  }

  @Test
  public void notificationSettingsRowOpensTheChannel() {
    open();
    tap(R.id.item1_2, 1);
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals("android.settings.CHANNEL_NOTIFICATION_SETTINGS", intent.getAction());
    assertEquals(activity.getPackageName(), intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    assertEquals("default", intent.getStringExtra("android.provider.extra.CHANNEL_ID"));
  }

  @Test
  public void eightQuickTitleTapsEnterTestMode() {
    open();
    assertEquals(View.GONE, activity.findViewById(R.id.test_item).getVisibility());
    // Four taps stay silent, and taps five to seven each show a countdown toast, so the toasts
    // naming 3 and 1 remaining have both appeared; only the eighth tap enters test mode.
    tap(R.id.txt_settings, 4);
    assertEquals(0, ShadowToast.shownToastCount());
    tap(R.id.txt_settings, 3);
    assertTrue(ShadowToast.showedToast("3번 남았습니다.") && ShadowToast.showedToast("1번 남았습니다."));
    assertFalse(push.isTest);
    tap(R.id.txt_settings, 1);
    assertEquals("테스트모드에 진입하였습니다.", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.getSharedPreferences("userData", 0).getBoolean("isTest", false));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.test_item).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.test_item_1).getVisibility());
    assertTrue(subscribed("test"));
  }

  @Test
  public void aPauseRestartsTheCount() {
    open();
    tap(R.id.txt_settings, 5);
    // Backdates the last tap by two seconds so the next tap counts as coming after a pause and
    // restarts the count.
    activity.lastTapTime = new Date(System.currentTimeMillis() - 2000);
    tap(R.id.txt_settings, 1);
    assertEquals(7, activity.tapsRemaining);
    tap(R.id.txt_settings, 7);
    assertFalse(push.isTest);
  }

  @Test
  public void leavingTestModeHidesRowsAndDropsTopic() {
    push.setTest(true);
    open();
    // In test mode the same eight title taps leave it, hiding the test rows and dropping the
    // "test" topic.
    tap(R.id.txt_settings, 8);
    assertEquals("테스트모드를 종료합니다.", ShadowToast.getTextOfLatestToast());
    assertFalse(push.isTest);
    assertEquals(View.GONE, activity.findViewById(R.id.test_item_1).getVisibility());
    assertFalse(subscribed("test"));
  }

  @Test
  public void testNotificationsRowFollowsItsSwitch() {
    push.setTest(true);
    open();
    // Opening with test mode and test notifications both on shows the switch on and has already
    // subscribed "test".
    assertTrue(switchOn(R.id.test_notifications));
    assertTrue(subscribed("test"));
    tap(R.id.test_item_1_1, 1);
    assertFalse(switchOn(R.id.test_notifications));
    assertFalse(activity.getSharedPreferences("userData", 0).getBoolean("test_notifications", true));
    assertFalse(subscribed("test"));
  }
}
