/*
 * Tests PushManager's shared instance end to end. Registration POSTs go over HTTPS to api.example,
 * and the JVM's default proxy sends them to a local MockWebServer, so each exchange arrives as a
 * CONNECT followed by the tunnelled request. Results handled on okhttp threads are found by
 * polling PUSH_LOG lines while the main looper is idled.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.CookieManager;

import c.d.b.g.v;
import c.d.b.q.b;
import c.d.b.q.c_2;
import c.d.b.q.d_2;
import c.d.b.q.e_2;

import com.briremex.gam.activity.SplashActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Registration goes to the code's own https://api.example, reached through JVM settings alone:
 * the default proxy tunnels to a local server whose certificate for api.example is trusted.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
  /**
   * Captured at class load, before any test replaces the default, so stopServer can restore the
   * real selector.
   */
  private static final ProxySelector DIRECT = ProxySelector.getDefault();
  private final MockWebServer server = new MockWebServer();
  private PushManager push;

  @Before
  public void startServer() throws Exception {
    HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("api.example").build();
    // The second argument makes the server expect a proxy CONNECT before it switches to TLS with
    // this certificate.
    server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
    server.start();
    // Every connection made through the default selector now goes to the mock server, whatever
    // host the URL names.
    ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(server.getHostName(), server.getPort())));
    KeyStore trusted = KeyStore.getInstance("PKCS12");
    trusted.load(null, null);
    // The certificate names api.example, so both the certificate check and the hostname check for
    // that host pass, although the socket reaches localhost.
    trusted.setCertificateEntry("api.example", certificate.certificate());
    File file = File.createTempFile("trust", ".p12");
    try (FileOutputStream out = new FileOutputStream(file)) {
      trusted.store(out, "secret".toCharArray());
    }
    // Points the JVM's default trust settings at the PKCS12 file just written, so the default
    // trust manager accepts the mock server's certificate.
    System.setProperty("javax.net.ssl.trustStore", file.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", "secret");
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

    // The instance outlives each test, so its token, notifications flag and topics are reset here.
    push = PushManager.Companion.getInstance();
    push.setToken("stored-token");
    push.setNotifications(true);
    push.topics = "system";
  }

  @After
  public void stopServer() throws Exception {
    ProxySelector.setDefault(DIRECT);
    server.shutdown();
  }

  private void reply(MockResponse response) {
    // Each HTTPS call needs two queued responses. This one answers the CONNECT and upgrades the
    // socket to TLS; the next answers the request itself. So one registration counts as two server
    // requests.
    server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END));
    server.enqueue(response);
  }

  /** The POST that came through the tunnel. */
  private RecordedRequest posted() throws Exception {
    // takeRequest returns null after ten seconds with no request. getMethod then throws and the
    // test fails.
    assertEquals("CONNECT", server.takeRequest(10, TimeUnit.SECONDS).getMethod());
    return server.takeRequest(10, TimeUnit.SECONDS);
  }

  private static boolean logged(String text) {
    return ShadowLog.getLogsForTag("PUSH_LOG").stream().anyMatch(log -> log.msg.contains(text));
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls up to 200 times with 50 ms sleeps, about ten seconds in all. It idles the main looper
    // each time so that callbacks posted there run.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private static SharedPreferences userData() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("userData", 0);
  }

  @Test
  public void registrationPostsFormWithAgentAndPortalCookies() throws Exception {
    reply(new MockResponse().setBody("registered"));
    // onNewToken keeps stored-token as the old token, so the body carries both tokens. The
    // notifications flag true is sent as Y, and the open count as 3.
    push.onNewToken("new-token");
    push.setOpenCount(3);
    // The cookie set in CookieManager for api.example is expected back as the request's Cookie
    // header.
    CookieManager.getInstance().setCookie("https://api.example", "session=abc");
    push.sendRegistration();

    RecordedRequest request = posted();
    assertEquals("POST", request.getMethod());
    assertEquals("/App/registrationToken", request.getPath());
    assertEquals("old_token=stored-token&token=new-token&topics=system&notifications=Y&open_count=3", request.getBody().readUtf8());
    assertTrue(request.getHeader("User-Agent").endsWith(" GamApp/1.0.0 (Android)"));
    assertEquals("session=abc", request.getHeader("Cookie"));
    waitFor(() -> logged("sendRegistrationToServer : registered"));
    // After a successful reply, updateAt is expected to be saved as updateSendAt.
    assertEquals(push.updateAt, userData().getString("updateSendAt", null));
  }

  @Test
  public void otherStatusLeavesSendTimeAlone() throws Exception {
    push.setUpdateSendAt("earlier");
    reply(new MockResponse().setResponseCode(500).setBody("server error"));
    push.sendRegistration();
    posted();
    waitFor(() -> logged("sendRegistrationToServer : server error"));
    // A 500 reply still logs its body and leaves updateAt set. The stored updateSendAt keeps its
    // earlier value.
    assertNotEquals("", push.updateAt);
    assertEquals("earlier", userData().getString("updateSendAt", null));
  }

  @Test
  public void failedConnectionIsLogged() throws Exception {
    int closedPort;
    // Port 0 picks a free port. Closing the socket leaves nothing listening there, so the proxy
    // connection is refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closedPort)));
    push.sendRegistration();
    waitFor(() -> logged("ConnectException"));
  }

  @Test
  public void withoutTokenTheInstanceTokenIsStoredAndSent() throws Exception {
    reply(new MockResponse().setBody("ok"));
    push.setToken("");
    push.sendRegistration();
    shadowOf(Looper.getMainLooper()).idle();
    // The value in FirebaseInstanceId.i.token becomes push.token and is posted as the token field.
    assertEquals(FirebaseInstanceId.i.token, push.token);
    assertTrue(posted().getBody().readUtf8().contains("&token=" + push.token + "&"));
  }

  @Test
  public void tokenTaskWithoutTokenSendsNothing() throws Exception {
    ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network and no token, nothing reaches the server, not even a CONNECT.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    push.setToken("");
    push.sendRegistration();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", push.token);
    assertEquals(0, server.getRequestCount());
  }

  @Test
  public void newTokenKeepsThePreviousOneAsOld() {
    push.onNewToken("second");
    assertEquals("stored-token", push.oldToken);
    // Repeating the same token leaves oldToken at the previous distinct value.
    push.onNewToken("second");
    assertEquals("stored-token", push.oldToken);
    assertEquals("second", userData().getString("token", null));
  }

  @Test
  public void settingsPersistAndTopicsStartAsSystem() {
    // With the topics key gone, a new instance falls back to system and writes it back to the
    // preferences.
    userData().edit().remove("topics").commit();
    assertEquals("system", new PushManager().topics);
    assertEquals("system", userData().getString("topics", null));

    push.setNotifications(false);
    push.setOpenCount(5);
    push.setTest(true);
    push.setTestNotifications(false);
    push.setUpdateAt("2026-01-01 00:00:00");
    PushManager restored = new PushManager();
    assertEquals("stored-token", restored.token);
    assertEquals(false, restored.notifications);
    assertEquals(5, restored.openCount);
    assertEquals(true, restored.isTest);
    assertEquals(false, restored.testNotifications);
    assertEquals("2026-01-01 00:00:00", restored.updateAt);
  }

  @Test
  public void topicsFollowTheNotificationsFlag() {
    // This set is checked after each sync, so it shows later subscriptions and removals.
    Set<String> subscribed = FirebaseMessaging.a().topics;
    // Topics are comma separated. The name with a space is expected to log a failed subscription
    // while the others succeed.
    push.topics = "system,news,bad topic";
    push.syncTopics();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(subscribed.containsAll(List.of("system", "news")));
    assertTrue(logged("news subscribeToTopic success"));
    assertTrue(logged("bad topic subscribeToTopic fail"));

    // With notifications off, a sync unsubscribes from the topics and leaves the set empty.
    push.setNotifications(false);
    push.syncTopics();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(subscribed.isEmpty());
    assertTrue(logged("system unsubscribeFromTopic success"));
  }

  @Test
  public void launcherCountsTheOpenAndRegistersOnce() throws Exception {
    reply(new MockResponse().setBody("ok"));
    int opens = push.openCount;
    // Setup runs SplashActivity.onCreate, which raises the open count by one and sends one
    // registration carrying the new count.
    Robolectric.buildActivity(SplashActivity.class).setup();
    assertEquals(opens + 1, push.openCount);
    assertTrue(posted().getBody().readUtf8().endsWith("open_count=" + (opens + 1)));
    waitFor(() -> logged("sendRegistrationToServer : ok"));
    // The two requests are the tunnel CONNECT and a single POST.
    assertEquals(2, server.getRequestCount());
  }

  @Test
  public void publisherPairsLibraryVersionsWithTheSharedRegistry() {
    e_2 version = new e_2("fire-core", "19.0.0");
    // Only the e_2 entry of the mixed list is expected in the result's set. Its second field is
    // expected to be d_2.b, and the same instance for an empty list.
    c_2 publisher = (c_2) b.a.a(new v(List.of(version, "not a version")));
    assertEquals(Set.of(version), publisher.a);
    assertSame(d_2.b, publisher.b);
    assertSame(publisher.b, ((c_2) b.a.a(new v(List.of()))).b);
  }
}
