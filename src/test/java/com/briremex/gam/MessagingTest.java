/*
 * Delivers push messages to MyFirebaseMessagingService as intents shaped like the push service's
 * broadcasts. It then checks what the notification manager shows, where a tap leads, and that new
 * tokens reach PushManager's shared instance.
 */
package com.briremex.gam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import app.push.PushManager;

import com.briremex.gam.activity.SplashActivity;
import com.briremex.gam.notifications.MyFirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages delivered to the real service as the push service's intents. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

  private static void deliver(String... extras) {
    Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
    // Extras come as name and value pairs; an odd count would read past the end of the array.
    for (int i = 0; i < extras.length; i += 2) {
      intent.putExtra(extras[i], extras[i + 1]);
    }
    // startCommand passes no flags and start id 1.
    Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
  }

  private static NotificationManager manager() {
    return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private static List<Notification> shown() {
    return shadowOf(manager()).getAllNotifications();
  }

  @Test
  public void notificationOpensTheAppOnItsPage() throws Exception {
    // gcm.n.title and gcm.n.body carry the notification part, and the url extra sets the page
    // opened on a tap.
    deliver("gcm.n.title", "속보", "gcm.n.body", "시장이 열렸습니다", "url", "https://portal.example/news/3");
    Notification notification = shown().get(0);
    assertEquals("속보", shadowOf(notification).getContentTitle());
    assertEquals("시장이 열렸습니다", shadowOf(notification).getContentText());
    assertEquals("default", notification.getChannelId());
    assertNotNull(manager().getNotificationChannel("default"));
    assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

    // The tap intent sits in an immutable PendingIntent and targets SplashActivity. Launching from
    // it opens MainActivity, second in the chain, on the message's url.
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertTrue(shadowOf(notification.contentIntent).isImmutable());
    assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    List<Activity> opened = LauncherTest.launch(tap);
    assertEquals("https://portal.example/news/3", ((WebView) opened.get(1).findViewById(R.id.webview)).getUrl());
  }

  @Test
  public void dataMessageShowsItsTitleAndBody() {
    // The plain data keys title and body are shown the same way as the notification keys.
    deliver("title", "공지", "body", "점검 안내");
    assertEquals("공지", shadowOf(shown().get(0)).getContentTitle());
    assertEquals("점검 안내", shadowOf(shown().get(0)).getContentText());
  }

  @Test
  public void incompleteMessagesShowNothing() {
    // A title without a body, a url alone and a notification title alone each show nothing.
    deliver("title", "제목만");
    deliver("url", "https://portal.example");
    deliver("gcm.n.title", "제목만");
    assertEquals(0, shown().size());
  }

  @Test
  public void twoNotificationsBothStay() {
    deliver("title", "하나", "body", "1");
    deliver("title", "둘", "body", "2");
    // The second message does not replace the first, so each gets its own notification id or tag.
    assertEquals(2, shown().size());
  }

  @Test
  public void newTokenIsStored() {
    Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-2");
    // The token extra of a NEW_TOKEN intent is expected to be stored in PushManager's shared
    // instance.
    Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    assertEquals("fcm-token-2", PushManager.Companion.getInstance().token);
  }
}
