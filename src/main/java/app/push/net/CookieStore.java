/*
 * Connects okhttp's cookie handling to the WebView's CookieManager, so okhttp calls send and keep
 * the same cookies as the WebView's pages. Each cookie is stored under the full request URL
 * string.
 */
package app.push.net;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Shares the WebView's cookies, kept by CookieManager, with okhttp's calls. */
public final class CookieStore implements CookieJar {

  @Override
  public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    CookieManager manager = CookieManager.getInstance();
    for (Cookie cookie : cookies) {
      manager.setCookie(url.toString(), cookie.toString());
    }
  }

  @Override
  public List<Cookie> loadForRequest(HttpUrl url) {
    List<Cookie> cookies = new ArrayList<>();
    String header = CookieManager.getInstance().getCookie(url.toString());
    if (header != null) {
      // A null header gives an empty list, and any pair that Cookie.parse rejects is dropped.
      for (String pair : header.split(";")) {
        Cookie cookie = Cookie.parse(url, pair.trim());
        if (cookie != null) {
          cookies.add(cookie);
        }
      }
    }
    return cookies;
  }
}
