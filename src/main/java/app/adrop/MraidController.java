/*
 * A type that accepts a WebViewClient; views store WebViewBridge or JsBridge as one.
 */
package app.adrop;

import android.webkit.WebViewClient;

public interface MraidController {
    void setWebViewClient(WebViewClient webViewClient);
}
