/*
 * Routes a dialog button press to one of three static Kh methods. Each call receives the WebView
 * JsResult held here, the dialog and the pressed button index.
 */
package app.dispatch3;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult target;

    public JsResultClickListener(JsResult target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override  // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 calls Kh.b, kind 1 calls Kh.c, and all other kinds call Kh.a.
        switch (this.kind) {
            case 0:
                com.inmobi.media.Kh.b(target, dialog, which);
                break;
            case 1:
                com.inmobi.media.Kh.c(target, dialog, which);
                break;
            default:
                com.inmobi.media.Kh.a(target, dialog, which);
                break;
        }
    }
}
