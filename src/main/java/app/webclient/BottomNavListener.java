/*
 * Maps each of the five bottom navigation items to a portal section loaded into the activity's
 * single WebView.
 */
package app.webclient;

import android.view.MenuItem;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.briremex.gam.R;
import com.briremex.gam.activity.MainActivity;

public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
    ((WebView)this.activity.findView(R.id.webview)).clearHistory();
    // Returning true tells the navigation bar to mark the tapped item as selected; the default
    // case returns false, so an unknown id leaves the selection unchanged.
    switch(menuItem.getItemId()) {
        case R.id.bottom_menu1:
            ((WebView)this.activity.findView(R.id.webview)).loadUrl("https://portal.example/stock");
            return true;
        case R.id.bottom_menu2:
            ((WebView)this.activity.findView(R.id.webview)).loadUrl("https://portal.example/news");
            return true;
        case R.id.bottom_menu3:
            ((WebView)this.activity.findView(R.id.webview)).loadUrl("https://portal.example/market");
            return true;
        case R.id.bottom_menu4:
            ((WebView)this.activity.findView(R.id.webview)).loadUrl("https://portal.example/etf");
            return true;
        case R.id.bottom_menu5:
            ((WebView)this.activity.findView(R.id.webview)).loadUrl("https://portal.example/basic");
            return true;
        default:
            return false;
        }
}
    
    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }
}
