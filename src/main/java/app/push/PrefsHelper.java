/*
 * Reads string and boolean values from named SharedPreferences files through the application
 * context, and keeps one process-wide user-agent string shared by all registration requests.
 */
package app.push;

import com.briremex.gam.activity.MyApplication;

public final class PrefsHelper {

  /**
   * Stays null until sendRegistration builds it once from a WebView and caches it here.
   */
  public static String userAgent;

  public static final class PrefsAccess {

    public PrefsAccess(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    /**
     * Loads string value from the setting with default value support.
     */
    public final String getString2(String settingName, String key, String defValue) {

      // Mode 0 opens the file private to the app; a missing key yields defValue.
      String t = MyApplication.getContext().getSharedPreferences(settingName, 0).getString(key, defValue);
      return t;
    }

    public final boolean getBoolean2(String settingName, String key, boolean defValue) {
      return MyApplication.getContext().getSharedPreferences(settingName, 0).getBoolean(key, defValue);
    }
  }

  /**
   * Shared accessor; the marker argument is ignored, so null is passed.
   */
  public static final PrefsAccess Companion = new PrefsHelper.PrefsAccess(null);
}
