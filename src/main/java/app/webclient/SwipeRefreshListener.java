/*
 * Pull-to-refresh handler that reloads the WebView and ends the refresh spinner straight away.
 */
package app.webclient;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briremex.gam.R;
import com.briremex.gam.activity.MainActivity;
import com.briremex.gam.extension.CustomSwipeToRefresh;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MainActivity activity;

    @Override
    public final void onRefresh() {
        ((WebView)this.activity.findView(R.id.webview)).reload();
        CustomSwipeToRefresh swipeContainer = (CustomSwipeToRefresh)this.activity.findView(R.id.swipeContainer);
        // The spinner is stopped right after reload is requested, not when the page finishes,
        // since nothing shown here stops it later.
        swipeContainer.setRefreshing(false);
    }

    public SwipeRefreshListener(MainActivity activity) {
        this.activity = activity;
    }
}
