/*
 * Routes every navigation in the main activity's WebView through handleUrl, which logs the URL to
 * Firebase Analytics and then decides whether the WebView loads it or another app or screen takes
 * over. Both shouldOverrideUrlLoading overloads go through handleUrl, so older and newer WebView
 * versions route links the same way. onPageStarted checks connectivity before each page and shows
 * or hides the activity's error layout, which RetryClickListener hides again on retry. Certificate
 * errors are left to the user through a dialog that cannot be dismissed, whose buttons pass the
 * handler to SslDialogListener.
 */
package app.webclient;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppConfig;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.briremex.gam.R;
import com.briremex.gam.activity.MainActivity;
import com.briremex.gam.activity.PaymentActivity;
import com.briremex.gam.activity.SettingActivity;

import java.net.URISyntaxException;

public final class AppWebViewClient
        extends WebViewClient {
    /**
     * The hosting activity supplies the analytics instance, the Google sign-in client, view lookup
     * and system services used here; it is set once in the constructor.
     */
    public final MainActivity activity;
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // setCancelable(false) blocks dismissal by back or outside taps, so the handler stays
        // pending until one of the two buttons resolves it.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setCancelable(false);
        builder.setMessage(
            "이 사이트의 보안 인증서는 신뢰할 수 없습니다."
        );
        // Kind 0 makes SslDialogListener call proceed, so the page keeps loading despite the
        // certificate error.
        builder.setPositiveButton(
            "계속",
            new SslDialogListener(0, handler)
        );
        // Kind 1 calls cancel, which stops the load.
        builder.setNegativeButton(
            "취소",
            new SslDialogListener(1, handler)
        );
        final AlertDialog dialog = builder.create();
        dialog.setTitle("보안경고");
        dialog.show();
    }
    
    /**
     * Returns true when the URL was handled here or deliberately dropped, so the WebView must not
     * load it, and false to let the WebView load it. The checks run in order: non-web schemes,
     * then Play Store links, then the app's own host paths.
     */
    public final boolean handleUrl(WebView view, Uri uri) {
        String url = uri.toString();

        // Every URL is logged as an open_url event before routing, including ones that later fail
        // or are ignored.
        Bundle params = new Bundle();
        params.putString(
            "url",
            url
        );
        FirebaseAnalytics mFirebaseAnalytics = activity.firebaseAnalytics;
        mFirebaseAnalytics.logEvent(
            "open_url",
            params
        );
        // URLUtil.isValidUrl rejects schemes such as sms:, mailto:, tel: or intent:, which the
        // WebView cannot load itself, so every path in this branch returns true.
        if (!URLUtil.isValidUrl(url)) {
            Intent intent;
            // SENDTO with the original uri as data opens the messaging or mail app with the
            // recipient filled in.
            if ("sms".equals(uri.getScheme()) || "mailto".equals(uri.getScheme())) {
                intent = new Intent("android.intent.action.SENDTO");
            } else if (url.startsWith("intent:")) {
                Intent parsedIntent;
                try {
                    // URI_INTENT_SCHEME parses the intent: form, including its package and extras;
                    // a parse failure returns true so nothing loads.
                    parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    // A malformed intent link opens nothing
                    return true;
                }
                // Adding CATEGORY_BROWSABLE and clearing the component and selector means only
                // activities that accept browsable links can be started, not a component the link
                // names directly.
                parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                parsedIntent.setComponent(null);
                parsedIntent.setSelector(null);
                Context context = view.getContext();
                // The handler check comes first because this startActivity is outside any try and
                // would throw ActivityNotFoundException if nothing matched.
                if (context.getPackageManager().resolveActivity(parsedIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    view.getContext().startActivity(parsedIntent);
                    return true;
                }
                // No app can handle the intent: open its package in the store instead, if it names one
                if (parsedIntent.getPackage() == null) {
                    return true;
                }
                intent = new Intent("android.intent.action.VIEW");
                uri = Uri.parse("market://details?id=" + parsedIntent.getPackage());
            } else {
                // Other non-web schemes, such as tel:, go to whatever app handles VIEW for that
                // uri.
                intent = new Intent("android.intent.action.VIEW");
            }

            intent.setData(uri);
            // A missing messaging, mail, store or other handler app is swallowed, so the link
            // silently does nothing.
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No messaging, mail or store app is installed
            }
            return true;
        }
        if ("play.google.com".equals(uri.getHost())
                && "/store/apps/details".equals(uri.getPath())) {
            Intent intent = new Intent("android.intent.action.VIEW");
            String queryParameter = uri.getQueryParameter("id");
            StringBuilder sb = new StringBuilder("market://details?id=");
            Uri parse = Uri.parse(sb.append(queryParameter).toString());
            intent.setData(parse);
            view.getContext().startActivity(intent);
            return true;
        }
        String host = uri.getHost();
        // The site's Google login path starts the native sign-in flow; the activity's
        // onActivityResult must match request code 9001 to receive the result.
        if (AppConfig.HOST.equals(host)
                && "/login/google_user".equals(uri.getPath())) {
            GoogleSignInClient googleSignInClient = this.activity.googleSignInClient;
            Intent signInIntent = googleSignInClient.getSignInIntent();
            this.activity.startActivityForResult(
                signInIntent,
                9001
            );
            return true;
        }
        // These two paths on the app's host open native settings and payment screens instead of
        // web pages.
        if (AppConfig.HOST.equals(uri.getHost())
                && "/aside/setting".equals(uri.getPath())) {
            Intent intent = new Intent(view.getContext(), SettingActivity.class);
            view.getContext().startActivity(intent);
            return true;
        }
        if (AppConfig.HOST.equals(uri.getHost())
                && "/aside/payment".equals(uri.getPath())) {
            Intent intent = new Intent(view.getContext(), PaymentActivity.class);
            view.getContext().startActivity(intent);
            return true;
        }

        // Anything else, including other paths on the app's host, loads in the WebView.
        return false;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // This overload is called on API 24 and later, the String overload below on older
        // versions.
        Uri requestUrl = request.getUrl();
        return this.handleUrl(view, requestUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri parsedUri = Uri.parse(url);
        return this.handleUrl(view, parsedUri);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(
            view,
            url,
            favicon
        );
        // Strips one trailing slash so the root URL matches whether or not it ends in a slash.
        String trimmedUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        if ("https://portal.example".equals(trimmedUrl)) {
            // Clearing history when the portal root starts loading stops back navigation from
            // returning to pages visited before it.
            view.clearHistory();
        }

        // Connectivity is checked again at every page start; a missing service or no active
        // network counts as offline.
        Object systemService = this.activity.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo;
        boolean isConnected;
        if (systemService instanceof ConnectivityManager
                && (activeNetworkInfo = ((ConnectivityManager) systemService).getActiveNetworkInfo()) != null) {
            isConnected = activeNetworkInfo.isConnected();
        } else {
            isConnected = false;
        }
        Toast toast;
        ConstraintLayout errorPageLayout;
        // Offline shows the error layout and a short toast; online hides the layout, so a later
        // successful load removes a stale error.
        if (!isConnected) {
            errorPageLayout = (ConstraintLayout)this.activity.findView(R.id.www_error);
            errorPageLayout.setVisibility(View.VISIBLE);
            toast = Toast.makeText(this.activity.getApplicationContext(), (CharSequence)"네트워크 연결 상태를 확인해주세요.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            errorPageLayout = (ConstraintLayout)this.activity.findView(R.id.www_error);
            errorPageLayout.setVisibility(View.GONE);
        }

    }

    public AppWebViewClient(MainActivity activity) {
        super();
        this.activity = activity;
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast never fails at runtime and the throwable passes through
        // whatever its type.
        throw (T) thrown;
    }
}
