/*
 * Turns a WebView download into a DownloadManager request. The request saves the file in the
 * public Downloads directory under a guessed name, and its notification stays shown after the
 * download completes.
 */
package app.webclient;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.briremex.gam.activity.MainActivity;

public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    // Hands the file to DownloadManager, named from the URL, content disposition and mime type.
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // guessFileName prefers the name in the content disposition, so an attachment header
        // naming report.pdf gives report.pdf. That name becomes both the notification title and
        // the saved file name.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }
}
