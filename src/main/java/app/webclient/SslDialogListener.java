/*
 * Button listener for the certificate warning dialog; kind chooses whether the pending
 * SslErrorHandler proceeds or cancels.
 */
package app.webclient;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslDialogListener implements DialogInterface.OnClickListener {
    /**
     * Stored as Object and cast on each click, so it must be an SslErrorHandler or onClick throws
     * ClassCastException.
     */
    public final Object handler;
    /**
     * AppWebViewClient passes 0 for the positive button (proceed) and 1 for the negative one
     * (cancel).
     */
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (kind) {
            case 0:
                ((SslErrorHandler)handler).proceed();
                return;
            case 1:
                ((SslErrorHandler)handler).cancel();
                return;
            default:
                throw null;
        }
    }

    public SslDialogListener(int kind, Object handler) {
        
        this.kind = kind;
        this.handler = handler;
    }

}
