/*
 * Replays app start the way Android does it. Each activity is built with a full setup. The intents
 * it started are collected and run in turn, which gives the list of activities in the order they
 * opened.
 */
package com.briremex.gam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.briremex.gam.activity.MainActivity;
import com.briremex.gam.activity.PaperActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android would: the manifest's launcher, then every screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

  /** Starts the intent, else the launcher, and each activity it starts in turn; returns them in order. */
  public static List<Activity> launch(Intent intent) throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    if (intent == null) {
      // A null intent means the manifest's launcher activity.
      intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
    List<Activity> opened = new ArrayList<>();
    Deque<Intent> queue = new ArrayDeque<>(List.of(intent));
    while ((intent = queue.poll()) != null) {
      // asSubclass throws if the named component is not an Activity.
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      opened.add(activity);
      // For MainActivity, the printed line also shows the WebView's URL.
      String page = activity instanceof MainActivity ? " " + ((WebView) activity.findViewById(R.id.webview)).getUrl() : "";
      System.out.println("Opened " + type.getSimpleName() + page + (activity.isFinishing() ? " (finished)" : ""));
      // Robolectric hands started activities back newest first.
      for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
        // Pushing each intent to the front reverses the order, so they run in start order and
        // ahead of anything queued earlier. For example, Splash starting Main then Paper yields
        // Paper, Main, which are pushed as [Main, Paper].
        queue.addFirst(next);
      }
    }
    return opened;
  }

  @Test
  public void launcherOpensPortalWithIntroOnFirstRun() throws Exception {
    List<Activity> opened = launch(null);
    // SplashActivity, then MainActivity, then the intro on a first run.
    assertEquals(3, opened.size());
    assertEquals(MainActivity.class, opened.get(1).getClass());
    assertEquals("https://portal.example", ((WebView) opened.get(1).findViewById(R.id.webview)).getUrl());
    assertEquals(PaperActivity.class, opened.get(2).getClass());
  }
}
