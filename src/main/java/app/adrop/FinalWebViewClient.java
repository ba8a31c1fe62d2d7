/*
 * A final subclass of WebViewUrlClient with its behavior unchanged.
 */
package app.adrop;

public final class FinalWebViewClient extends WebViewUrlClient {
}
