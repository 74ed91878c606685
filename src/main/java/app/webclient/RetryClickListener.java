/*
 * Click handler for the retry control on the network error page: it reloads the WebView and hides
 * the error layout.
 */
package app.webclient;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.briremex.gam.R;
import com.briremex.gam.activity.MainActivity;

public final class RetryClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View it) {
        ((WebView)this.activity.findView(R.id.webview)).reload();
        // The layout is hidden at once; onPageStarted for the reload checks connectivity again and
        // shows the layout again if still offline.
        ConstraintLayout www_error = (ConstraintLayout)this.activity.findView(R.id.www_error);
        www_error.setVisibility(View.GONE);
    }

    public RetryClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
