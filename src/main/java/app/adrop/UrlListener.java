/*
 * Receives each URL that WebViewUrlClient intercepts, never null.
 */
package app.adrop;

public interface UrlListener {
    void onUrl(String str);
}
