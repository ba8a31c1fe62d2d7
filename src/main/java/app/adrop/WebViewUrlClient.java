/*
 * Hands every navigation URL to an optional listener and always stops the WebView from navigating
 * itself. Resource requests pass through unchanged because both intercept overloads return null.
 */
package app.adrop;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUrlClient extends WebViewClient {
    public UrlListener urlListener;

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Null lets WebView load the resource normally; both overloads are final, so subclasses
        // cannot change this.
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlListener urlListener = this.urlListener;
        if (urlListener != null) {
            if (url == null) {
                url = "";
            }
            urlListener.onUrl(url);
        }
        // True even with no listener, so every navigation is blocked.
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }
}
