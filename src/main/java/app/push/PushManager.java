package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.push.net.CookieStore;
import app.push.net.ResponseCallback;

import c.d.b.l.o;
import c.d.b.p.k;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.briremex.gam.activity.MyApplication;

import kotlin.text.StringsKt;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Push manager. The current role is simple: receive new tokens and send them to the server.
 * Besides, it stores all the data about push notifications in the app.
 */
public final class PushManager {

  /**
   * The push token.
   */
  public String token = "";
  /**
   * Held in memory only: it is never written to preferences, so after a restart it stays empty
   * until the token changes again.
   */
  public String oldToken = "";
  public boolean notifications = true;
  public String topics = "";
  public String updateAt = "";
  public int openCount;
  public boolean isTest;
  public boolean testNotifications = true;

  /** Restores the stored settings and writes them back. */
  public PushManager() {

    // Each setter below writes straight back to the "userData" preferences, so restoring through
    // them also rewrites every stored value.
    PrefsHelper.PrefsAccess prefs = PrefsHelper.Companion;
    String userData = "userData";
    setToken(prefs.getString2(userData, TOKEN, ""));
    setNotifications(prefs.getBoolean2(userData, NOTIFICATIONS, true));
    // On first run no topics are stored, so the default "system" is used and persisted straight
    // away below.
    String storedTopics = prefs.getString2(userData, TOPICS, "system");
    topics = storedTopics;
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(userData, 0).edit();
    editor.putString(TOPICS, storedTopics);
    editor.apply();
    setUpdateAt(prefs.getString2(userData, UPDATE_AT, ""));
    // There is no field for this value; it is read and written back unchanged.
    setUpdateSendAt(prefs.getString2(userData, "updateSendAt", ""));
    // Read directly because the prefs helper has no int getter.
    setOpenCount(MyApplication.getContext().getSharedPreferences(userData, 0).getInt(OPEN_COUNT, 0));
    setTest(prefs.getBoolean2(userData, IS_TEST, false));
    setTestNotifications(prefs.getBoolean2(userData, TEST_NOTIFICATIONS, true));
  }


  // ########## TOKEN ##########

  /**
   * Sends the current registration data to the server. Without a stored token, a token is
   * fetched first and the registration is sent once it arrives.
   */
  public final void sendRegistration() {

    // An empty token means none is stored yet; the else branch fetches one and then calls back
    // here.
    if (!Objects.equals(token, "")) {
      // Updates timestamp.
      SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      // Stamped before sending. SendResponseHandler copies it to updateSendAt only on HTTP 200, so
      // the two match only after a successful send. Uses the device's default time zone.
      String dateString = fmtOut.format(new Date());
      // Stores new timestamp.
      setUpdateAt(dateString);

      // Builds a POST request.
      String apiUrl = "https://api.example/App/registrationToken";
      FormBody.Builder formBuilder = new FormBody.Builder();
      formBuilder.add(OLD_TOKEN, oldToken);
      formBuilder.add(TOKEN, token);
      formBuilder.add(TOPICS, topics);
      // The flag goes out as "Y" or "N", and openCount as a decimal string.
      formBuilder.add(NOTIFICATIONS, notifications ? "Y" : "N");
      formBuilder.add("open_count", String.valueOf(openCount));
      FormBody body = formBuilder.build();
      Request.Builder requestBuilder = new Request.Builder();
      // Cached in a static field, so at most one WebView is built per process to read the default
      // agent, which gets the app suffix.
      if (PrefsHelper.userAgent == null) {
        Context context = MyApplication.getContext();
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        PrefsHelper.userAgent = settings.getUserAgentString() + " GamApp/1.0.0 (Android)";
      }
      String userAgent = PrefsHelper.userAgent;
      String headerName = "User-Agent";
      requestBuilder.header(headerName, userAgent);
      // Rewrites WebSocket schemes to their HTTP equivalents.
      if (StringsKt.startsWith(apiUrl, "ws:", true)) {
        StringBuilder builder = new StringBuilder("http:");
        String rest = apiUrl.substring(3);
        apiUrl = builder.append(rest).toString();
      } else if (StringsKt.startsWith(apiUrl, "wss:", true)) {
        StringBuilder builder = new StringBuilder("https:");
        String rest = apiUrl.substring(4);
        apiUrl = builder.append(rest).toString();
      }

      requestBuilder.url(HttpUrl.get(apiUrl));
      requestBuilder.method("POST", body);
      Request request = requestBuilder.build();

      // Builds a client with a cookie jar and sends the request asynchronously.
      OkHttpClient okHttpClient = new OkHttpClient();
      OkHttpClient.Builder clientBuilder = okHttpClient.newBuilder();
      CookieStore cookieJar = new CookieStore();
      // Replaces the cookie jar copied from the default client.
      clientBuilder.cookieJar(cookieJar);
      OkHttpClient client = clientBuilder.build();
      Call call = client.newCall(request);
      // The handlers are attached before the request is enqueued, so a response can never reach
      // the callback without them.
      CallbackConfigurer configurer = new CallbackConfigurer(this);
      ResponseCallback newCallback = new ResponseCallback();
      configurer.invoke(newCallback);
      // Returns at once; the outcome reaches SendResponseHandler or ErrorLogger.
      call.enqueue(newCallback);
    } else {
      // Gets the instance which looks up for connected Firebase services.
      FirebaseInstanceId instance = FirebaseInstanceId.getInstance(c.d.b.c_2.b());

      Task<o> tokenTask = instance.f();
      OnCompleteListener<o> tokenListener = new OnCompleteListener<o>() {
        @Override
        public final void onComplete(Task<o> task) {
          o instanceIdResult = task.isSuccessful() ? task.getResult() : null;
          String newToken;
          if (instanceIdResult != null) {
            newToken = instanceIdResult.a();
          } else {
            newToken = null;
          }
          // Nothing is retried: if the task fails or gives no token, no registration is sent.
          if (newToken != null) {
            // Stored first so that the repeated call sees a non-empty token and takes the posting
            // branch.
            onNewToken(newToken);
            sendRegistration();
          }

        }
      };
      tokenTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, tokenListener);
    }

  }


  // ########## NOTIFICATIONS ##########

  /**
   * Enables or disables notifications.
   */
  public final void setNotifications(boolean value) {

    // The field is set before the local below shadows its name. This only stores the flag; it does
    // not call syncTopics or sendRegistration.
    notifications = value;
    String userData = "userData";
    String notifications = "notifications";
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(userData, 0).edit();
    editor.putBoolean(notifications, value);
    editor.apply();
  }


  // ########## TOPICS ##########

  /**
   * Subscribes to the topic and logs the result.
   */
  public final void subscribeTopic(String topic) {

    // The outcome is only logged; a failed subscription is not retried.
    FirebaseMessaging.a().f.onSuccessTask(new c.d.b.p.j_2(topic)).addOnCompleteListener(new SubscribeCallback(topic));
  }

  /**
   * Unsubscribes from the topic and logs the result.
   */

  public final void unsubscribeTopic(String topic) {

    FirebaseMessaging.a().f.onSuccessTask(new k(topic)).addOnCompleteListener(new UnsubscribeCallback(topic));
  }

  /**
   * Subscribes to or unsubscribes from every comma-separated topic in `topics`, depending on
   * `notifications`.
   */
  public final void syncTopics() {

    if (notifications) {
      // For example, "system,news" yields "system" and "news". Both branches use the same split,
      // so turning notifications off unsubscribes exactly the stored list.
      for (String topic : StringsKt.split(topics, new String[]{","}, false, 0)) {
        subscribeTopic(topic);
      }
    } else {
      for (String topic : StringsKt.split(topics, new String[]{","}, false, 0)) {
        unsubscribeTopic(topic);
      }
    }

  }


  // ########## TIME ##########

  public final void setUpdateAt(String value) {

    // Assigned before the local string of the same name shadows the field.
    updateAt = value;
    String userData = "userData";
    String updateAt = "updateAt";
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(userData, 0).edit();
    editor.putString(updateAt, value);
    editor.apply();
  }

  /**
   * Writes to preferences only; PushManager holds no matching field.
   */
  public final void setUpdateSendAt(String value) {
    String userData = "userData";
    String updateSendAt = "updateSendAt";
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(userData, 0).edit();
    editor.putString(updateSendAt, value);
    editor.apply();
  }

  public final void setOpenCount(int value) {
    openCount = value;
    String userData = "userData";
    String openCount = "openCount";
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(userData, 0).edit();
    editor.putInt(openCount, value);
    editor.apply();
  }


  // ########## TEST ##########

  /**
   * Enables or disables test mode.
   */
  public final void setTest(boolean value) {
    isTest = value;
    String userData = "userData";
    String isTest = "isTest";
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(userData, 0).edit();
    editor.putBoolean(isTest, value);
    editor.apply();
  }

  /**
   * Shows/hides test notifications in test mode.
   */
  public final void setTestNotifications(boolean value) {
    testNotifications = value;
    String userData = "userData";
    String testNotifications = "test_notifications";
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences(userData, 0).edit();
    editor.putBoolean(testNotifications, value);
    editor.apply();
  }

  // ---------------------------------------------------------------------------------------------
  // #MARK: - DELEGATE
  // ---------------------------------------------------------------------------------------------

  /**
   * Stores a new push token, keeping the previous one as the old token when it changed.
   */
  public final void onNewToken(String newToken) {

    // The old token changes only when the new one differs, so a repeated token keeps the earlier
    // previous value.
    if (!Objects.equals(token, newToken)) {
      oldToken = token;
    }
    setToken(newToken);
  }

  public final void setToken(String value) {
    token = value;
    SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("userData", 0).edit();
    editor.putString(TOKEN, value);
    editor.apply();
  }

  // ---------------------------------------------------------------------------------------------
  // #MARK: - INNER
  // ---------------------------------------------------------------------------------------------

  // SUPPORT

  public static final class Companion {

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    /**
     * The instance is created once during class initialization; this only hands it out.
     */
    public final synchronized PushManager getInstance() {
      return PushManager.shared;
    }
  }

  public static final Companion Companion = new Companion(null);
  /**
   * Runs the constructor while the class loads, so MyApplication.getContext() must already work
   * the first time PushManager is touched.
   */
  public static final PushManager shared = new PushManager();

  /**
   * These are both the stored preference keys and the form field names. Renaming one leaves values
   * saved under the old key unread.
   */
  static final String TOKEN = "token";
  static final String OLD_TOKEN = "old_token";
  static final String NOTIFICATIONS = "notifications";
  static final String TOPICS = "topics";
  static final String UPDATE_AT = "updateAt";
  static final String OPEN_COUNT = "openCount";
  static final String IS_TEST = "isTest";
  static final String TEST_NOTIFICATIONS = "test_notifications";
}
