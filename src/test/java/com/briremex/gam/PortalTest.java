/*
 * Tests MainActivity from a fresh home screen each time. It covers the WebView's settings and
 * first URL, the bottom menu and its JavaScript bridge, pull to refresh, the offline page and the
 * back key. It also covers link routing in the WebViewClient, the SSL dialog, the chrome client's
 * file chooser, pop-ups and progress, downloads, the Google sign-in post and the lifecycle. Link
 * tests call shouldOverrideUrlLoading directly and read the intents the activity started. Where
 * Robolectric's WebView does nothing, tests place reflective proxies in its internals.
 */
package com.briremex.gam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.webkit.WebViewProvider;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.push.PrefsHelper;

import com.briremex.gam.activity.MainActivity;
import com.briremex.gam.activity.PaymentActivity;
import com.briremex.gam.activity.SettingActivity;
import com.briremex.gam.extension.CustomSwipeToRefresh;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The portal screen, started as SplashActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
  /**
   * Kept so the lifecycle test can pause, resume and destroy the same activity.
   */
  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private WebView web;

  private void open(Intent intent) {
    controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    activity = controller.get();
    web = activity.findViewById(R.id.webview);
  }

  @Before
  public void openHome() {
    open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
  }

  private WebViewClient client() {
    return shadowOf(web).getWebViewClient();
  }

  private WebChromeClient chrome() {
    return shadowOf(web).getWebChromeClient();
  }

  private Intent started() {
    // Each call takes one started intent off the shadow's list and returns null when none are
    // left, so each followed link is checked against its own intent.
    return shadowOf(activity).getNextStartedActivity();
  }

  private boolean logged(String text) {
    return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
  }

  private BottomNavigationView nav() {
    return activity.findViewById(R.id.bottonNav);
  }

  /**
   * Zero means the bottom menu shows no selection.
   */
  private int checkedCount() {
    Menu menu = nav().getMenu();
    int checked = 0;
    for (int i = 0; i < menu.size(); i++) {
      checked += menu.getItem(i).isChecked() ? 1 : 0;
    }
    return checked;
  }

  @Test
  public void homeLoadsPortalWithAppSettings() {
    assertEquals("https://portal.example", web.getUrl());
    assertTrue(web.getSettings().getJavaScriptEnabled());
    assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    assertTrue(web.getSettings().getUserAgentString().endsWith(" GamApp/1.0.0 (Android)"));
    // The user agent is expected to be the same string PrefsHelper.userAgent holds, which ends in
    // the app's own tag.
    assertEquals(PrefsHelper.userAgent, web.getSettings().getUserAgentString());
    assertTrue(logged("app_open"));
    assertEquals(0, checkedCount());

    // A url extra replaces the home URL.
    open(new Intent(activity, MainActivity.class).putExtra("url", "https://portal.example/news/7"));
    assertEquals("https://portal.example/news/7", web.getUrl());
  }

  @Test
  public void bottomMenuLoadsEachSection() {
    int[] ids = {R.id.bottom_menu1, R.id.bottom_menu2, R.id.bottom_menu3, R.id.bottom_menu4, R.id.bottom_menu5};
    String[] paths = {"stock", "news", "market", "etf", "basic"};
    for (int i = 0; i < ids.length; i++) {
      nav().setSelectedItemId(ids[i]);
      assertEquals("https://portal.example/" + paths[i], web.getUrl());
      // Each section load is expected to leave no history to go back to.
      assertFalse(web.canGoBack());
    }
  }

  @Test
  public void javascriptSetsOrResetsBottomMenu() {
    // The bridge is registered under the name GamApp. A known section name checks its item, news
    // being index 1, and an unknown name clears the selection.
    MainActivity.JsInterface js = (MainActivity.JsInterface) shadowOf(web).getJavascriptInterface("GamApp");
    js.setBottomMenu("news");
    assertEquals(1, checkedCount());
    assertTrue(nav().getMenu().getItem(1).isChecked());

    js.setBottomMenu("unknown");
    assertEquals(0, checkedCount());
  }

  @Test
  public void pullToRefreshReloadsAndStops() {
    CustomSwipeToRefresh swipe = activity.findViewById(R.id.swipeContainer);
    swipe.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    assertEquals(1, shadowOf(web).getReloadInvocations());
    // One pull reloads once and ends the refreshing state.
    assertFalse(swipe.isRefreshing());
  }

  @Test
  public void horizontalDragIsLeftToTheWebView() {
    CustomSwipeToRefresh swipe = activity.findViewById(R.id.swipeContainer);
    // Four times the touch slop, which is past the slop on both axes. With a slop of 8, this is 32
    // pixels.
    int far = ViewConfiguration.get(activity).getScaledTouchSlop() * 4;
    long now = SystemClock.uptimeMillis();
    swipe.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    // A move as far sideways as down is not intercepted, so the WebView keeps the drag. A straight
    // downward move is intercepted.
    assertFalse(swipe.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + far, 10 + far, 0)));
    assertTrue(swipe.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10 + far, 0)));
  }

  private void pageLoads() {
    // Makes loadUrl run the client's page callbacks, which decide whether the error view shows.
    shadowOf(web).performSuccessfulPageLoadClientCallbacks();
    web.loadUrl("https://portal.example/news");
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void offlinePageShowsErrorUntilRetry() {
    View error = activity.findViewById(R.id.www_error);
    pageLoads();
    assertEquals(View.GONE, error.getVisibility());

    ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network, the next load is expected to show the error view and a toast.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    pageLoads();
    assertEquals(View.VISIBLE, error.getVisibility());
    assertEquals("네트워크 연결 상태를 확인해주세요.", ShadowToast.getTextOfLatestToast());

    // The retry button reloads once and hides the error view again.
    activity.findViewById(R.id.btnRelaod).performClick();
    assertEquals(1, shadowOf(web).getReloadInvocations());
    assertEquals(View.GONE, error.getVisibility());
  }

  @Test
  public void backGoesBackThenHomeThenAsksToExit() {
    web.loadUrl("https://portal.example/news/1");
    activity.onBackPressed();
    // Back first goes back in the WebView's history.
    assertEquals("https://portal.example", web.getUrl());

    nav().setSelectedItemId(R.id.bottom_menu2);
    activity.onBackPressed();
    // From a section page, back returns to the home page.
    assertEquals("https://portal.example", web.getUrl());

    web.clearHistory();
    activity.onBackPressed();
    // With no history left, back only shows a toast and leaves the activity running.
    assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
  }

  private boolean follow(String url) {
    // True means the app handled the URL and the WebView does not load it.
    return client().shouldOverrideUrlLoading(web, url);
  }

  @Test
  public void messageLinksStartSendTo() {
    // sms and mailto links both start ACTION_SENDTO with the link as data, and open_url is logged.
    assertTrue(follow("sms:01012345678"));
    Intent intent = started();
    assertEquals(Intent.ACTION_SENDTO, intent.getAction());
    assertEquals("sms:01012345678", intent.getDataString());
    assertTrue(follow("mailto:help@portal.example"));
    assertEquals(Intent.ACTION_SENDTO, started().getAction());
    assertTrue(logged("open_url"));
  }

  @Test
  public void intentLinkOpensItsAppOrItsStorePage() {
    String link = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";
    assertTrue(follow(link));
    // With no app for the scheme, the link opens the store page of the package it names.
    assertEquals("market://details?id=com.example.scanner", started().getDataString());

    // An activity filtering VIEW, DEFAULT and BROWSABLE for the zxing scheme makes the parsed
    // intent resolvable. It is then started with the zxing data and the package set.
    ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.Scan");
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addCategory(Intent.CATEGORY_BROWSABLE);
    filter.addDataScheme("zxing");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, filter);
    assertTrue(follow(link));
    Intent intent = started();
    assertEquals("zxing://scan/", intent.getDataString());
    assertEquals("com.example.scanner", intent.getPackage());
    // A link that cannot be parsed is still reported as handled but starts nothing.
    assertTrue(follow("intent://scan/#Intent;S.broken;end"));
    assertNull(started());
  }

  @Test
  public void storeAndPortalLinksOpenTheirScreens() {
    // An ordinary portal page loads in the WebView.
    assertFalse(follow("https://portal.example/market"));
    assertNull(started());
    assertTrue(follow("https://play.google.com/store/apps/details?id=com.example.app"));
    assertEquals("market://details?id=com.example.app", started().getDataString());
    assertTrue(follow("https://portal.example/aside/setting"));
    assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
    assertTrue(follow("https://portal.example/aside/payment"));
    assertEquals(PaymentActivity.class.getName(), started().getComponent().getClassName());
    assertTrue(follow("https://portal.example/login/google_user"));
    // The Google sign-in link starts an activity for result with request code 9001.
    assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
  }

  @Test
  public void sslWarningProceedsOrCancels() {
    List<String> calls = new ArrayList<>();
    SslErrorHandler handler = new SslErrorHandler() {
      @Override public void proceed() { calls.add("proceed"); }
      @Override public void cancel() { calls.add("cancel"); }
    };
    // Each round opens a new dialog. The positive button leads to proceed and the negative one to
    // cancel.
    for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
      client().onReceivedSslError(web, handler, null);
      AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
      dialog.getButton(button).performClick();
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(List.of("proceed", "cancel"), calls);
  }

  /**
   * createIntent supplies the chooser intent that onShowFileChooser is expected to start.
   */
  private final WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
    @Override public int getMode() { return MODE_OPEN; }
    @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
    @Override public boolean isCaptureEnabled() { return false; }
    @Override public CharSequence getTitle() { return null; }
    @Override public String getFilenameHint() { return null; }
    @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
  };

  @Test
  public void fileChooserResultReachesThePage() {
    // Robolectric has no WebView provider to read the chooser's result: this one takes its data.
    Object statics = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WebViewFactoryProvider.Statics.class},
        (proxy, method, args) -> new Uri[] {((Intent) args[1]).getData()});
    // FileChooserParams.parseResult goes through the factory's statics. With this provider in
    // place, the chooser result comes back as the result intent's data in a one-element array.
    ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebViewFactoryProvider.class}, (proxy, method, args) -> statics));
    List<Uri[]> chosen = new ArrayList<>();
    assertTrue(chrome().onShowFileChooser(web, chosen::add, params));
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());

    Uri file = Uri.parse("content://media/1");
    // A RESULT_OK reply carrying one URI reaches the page callback, and the stored callback is
    // cleared afterwards.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
    assertEquals(file, chosen.get(0)[0]);
    assertNull(MainActivity.Companion.getFilePathCallback());
  }

  @Test
  public void fileChooserBeforeAndroid13AsksForStorageThenOpensAppSettings() {
    int sdk = Build.VERSION.SDK_INT;
    // Forced to API 28 inside try and restored in finally, so later tests see the real level.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
    try {
      // Without storage permission, the chooser is refused and WRITE_EXTERNAL_STORAGE is
      // requested. A second attempt is refused too.
      assertFalse(chrome().onShowFileChooser(web, uris -> { }, params));
      assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
      assertFalse(chrome().onShowFileChooser(web, uris -> { }, params));
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
    // Runs two seconds of posted main-looper work, after which the app's own settings page is
    // expected to have been opened for result.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals("package:" + activity.getPackageName(), shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
  }

  @Test
  public void windowOpenGoesToBrowserAndCloseFinishes() {
    Message message = Message.obtain(new Handler(Looper.getMainLooper()));
    // The transport placed in the message is how onCreateWindow hands back the new WebView.
    WebView.WebViewTransport transport = web.new WebViewTransport();
    message.obj = transport;
    assertTrue(chrome().onCreateWindow(web, false, true, message));
    WebView popup = transport.getWebView();
    // The pop-up's first URL is expected to go out to ACTION_VIEW instead of loading in the app.
    shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://news.example/a");
    Intent intent = started();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://news.example/a", intent.getDataString());

    chrome().onCloseWindow(web);
    // Closing a window is expected to finish the whole activity.
    assertTrue(activity.isFinishing());
  }

  @Test
  public void progressBarFollowsLoad() {
    ProgressBar bar = activity.findViewById(R.id.progressBar);
    chrome().onProgressChanged(web, 40);
    assertEquals(40, bar.getProgress());
    assertEquals(View.VISIBLE, bar.getVisibility());
    // At 100 the bar hides.
    chrome().onProgressChanged(web, 100);
    assertEquals(View.GONE, bar.getVisibility());
  }

  @Test
  public void downloadGoesToDownloadManager() {
    String url = "https://portal.example/files/42";
    shadowOf(web).getDownloadListener().onDownloadStart(url, "ua", "attachment; filename=\"report.pdf\"", "application/pdf", 10);
    DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    // The newest recorded request is the one this download made.
    DownloadManager.Request request = shadowOf(manager).getRequest(shadowOf(manager).getRequestCount() - 1);
    assertEquals(url, shadowOf(request).getUri().toString());
    assertEquals("report.pdf", shadowOf(request).getTitle().toString());
    assertEquals("application/pdf", shadowOf(request).getMimeType().toString());
  }

  /** Records what the WebView posts; Robolectric's own WebView drops it. */
  private List<String> recordPosts() {
    List<String> posts = new ArrayList<>();
    // Swaps the WebView's private provider for a proxy. The proxy records each postUrl as URL, a
    // space, then the body, and answers every other call with null. The returned list fills as
    // posts happen.
    ReflectionHelpers.setField(web, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebViewProvider.class}, (proxy, method, args) -> {
          if (method.getName().equals("postUrl")) {
            posts.add(args[0] + " " + new String((byte[]) args[1]));
          }
          return null;
        }));
    return posts;
  }

  private void signInResult(Intent data) {
    follow("https://portal.example/login/google_user");
    // Following the login link starts sign-in for result, and the reply below is delivered to that
    // same intent.
    Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
    shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, data);
  }

  @Test
  public void signInPostsIdTokenToPortal() {
    List<String> posts = recordPosts();
    signInResult(new Intent().putExtra("email", "kim@example.com").putExtra("idToken", "a b+c"));
    // The id token is form encoded, with a space turning into + and + into %2B: a b+c becomes
    // a+b%2Bc.
    assertEquals(List.of("https://portal.example/login/google_native_callback idToken=a+b%2Bc"), posts);
  }

  @Test
  public void failedSignInPostsNothing() {
    List<String> posts = recordPosts();
    // A reply without the sign-in extras logs a failure and posts nothing.
    signInResult(new Intent());
    assertTrue(logged("Google sign in failed"));
    assertTrue(posts.isEmpty());
  }

  @Test
  public void lifecyclePausesResumesAndReleasesWebView() {
    controller.pause();
    assertTrue(shadowOf(web).wasOnPauseCalled());
    controller.resume();
    assertTrue(shadowOf(web).wasOnResumeCalled());
    // Destroying the activity is expected to remove the GamApp bridge from the WebView.
    controller.pause().stop().destroy();
    assertNull(shadowOf(web).getJavascriptInterface("GamApp"));
  }
}
