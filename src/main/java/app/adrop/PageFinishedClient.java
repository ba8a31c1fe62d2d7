/*
 * After each page finishes loading, clears the page's inline root height through JavaScript. This
 * happens only when the player view has a parent banner whose getShouldAdjustHtmlStyle is true.
 */
package app.adrop;

import android.webkit.WebView;

import banner.BannerAdView2;

public final class PageFinishedClient extends WebViewUrlClient {
    public final AdPlayerView webViewRef;

    public PageFinishedClient(AdPlayerView webView) {
        this.webViewRef = webView;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        // The superclass runs first, so WebView's own handling is kept.
        super.onPageFinished(webView, str);
        AdPlayerView webView2 = this.webViewRef;
        BannerAdView2 parentAdOf = AdPlayerView.parentAdOf(webView2);
        if (parentAdOf != null && parentAdOf.getShouldAdjustHtmlStyle()) {
            // An empty string removes the inline height, so the page's stylesheet decides the
            // height again.
            webView2.evaluateJavascript("javascript:(function() { document.documentElement.style.height = ''; })()", null);
        }
    }
}
