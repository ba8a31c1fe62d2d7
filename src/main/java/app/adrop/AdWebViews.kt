package app.adrop

import android.app.Activity
import android.graphics.Color
import model.AdErrorCode
import java.util.concurrent.Executors

/**
 * Manages WebViews for displaying ad content.
 *
 * This object tracks active [AdWebView]s by transaction ID, provides methods to load ad markup,
 * and handles cleanup of these views via the `TxTask`.
 */
object AdWebViews {
  /**
   * Entries stay until their WebView is cleared, so a lookup finds a view still on screen.
   */
  val webViews = HashMap<String, AdropWebView>()
  val webViewScope = lazy { Executors.newSingleThreadExecutor() }

  fun getWebView(txId: String): AdropWebView? {
    return webViews[txId]
  }

  /**
   * Loads ad markup into a specified [AdWebView] and associates it with a transaction ID.
   *
   * This function performs a multi-step process:
   * 1. Returns early if the host Activity is finishing or destroyed.
   * 2. Validates that there is a valid transaction ID and markup.
   * 3. Clears any previous WebView associated with the same [txId] (as [destroyWebView] does).
   * 4. Configures the [AdWebView]'s settings, such as JavaScript and media playback.
   * 5. Sets a [PageLoadClient] to handle the callback once the HTML is finished loading, and a
   *    [VideoPosterChromeClient].
   * 6. Applies a CSS patch for compatibility on older Android versions (pre-R).
   * 7. Loads the provided [markup] using `loadDataWithBaseURL`.
   * 8. Associates the WebView with the [txId] in the [webViews] map.
   *
   * @param txId The transaction ID for this ad impression.
   * @param webView The [AdWebView] instance to load the content into.
   * @param markup The ad markup content to be loaded. If null, a "NO_FILL" error is returned.
   * @param callback A listener to notify of the page loading result or of an error.
   */
  fun loadHtml(
    txId: String,
    webView: AdropWebView,
    markup: String?,
    callback: (AdErrorCode?) -> Unit,
  ) {
    // Exit if the host Activity is finishing or destroyed.
    (webView.context as? Activity)?.let { activity ->
      if (activity.isFinishing || activity.isDestroyed) return
    }

    // Return a "No Fill" error if there's no transaction ID or markup to load.
    if (txId.isEmpty() || markup == null) {
      callback(AdErrorCode.ERROR_CODE_AD_NO_FILL)
      return
    }

    // A previous, other WebView of this txId is cleared here, before the map entry below is set,
    // so the clearing can never remove the new WebView instead of the old one.
    if (webViews[txId] !== webView) TxTask(txId, TxTask.DESTROY_WEBVIEW).run()

    try {
      // Configure WebView settings.
      webView.settings.apply {
        javaScriptEnabled = true
        // Lets ad video autoplay without a tap.
        mediaPlaybackRequiresUserGesture = false
        domStorageEnabled = true
        // Cached resources are used even when stale, which saves network round trips on repeated
        // loads.
        cacheMode = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK
        // Fixed at 100% so the system font-size setting does not change the ad's layout.
        textZoom = 100
      }

      // Load the HTML content, applying a patch for pre-R compatibility if needed.
      var finalMarkup: String = markup
      webView.webViewClient = PageLoadClient { callback(it as AdErrorCode?) }
      webView.webChromeClient = VideoPosterChromeClient()
      webView.setBackgroundColor(Color.TRANSPARENT)

      // Below Android R the body gets a forced full height so the ad fills the WebView.
      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
        val cssPatch =
          """
                    <style>
                        body {
                            height: 100% !important;
                        }
                    </style>
                    """
            .trimIndent()
        finalMarkup =
          if (finalMarkup.contains("</head>")) {
            finalMarkup.replace("</head>", "$cssPatch</head>")
          } else {
            // Without a head tag the style is prepended to the markup; browsers still apply a
            // style block placed there.
            cssPatch + finalMarkup
          }
      }
      // The base URL gives the page an https origin, so relative links and storage resolve against
      // it rather than a blank origin.
      webView.loadDataWithBaseURL("https://adrop.io", finalMarkup, "text/html", "UTF-8", null)
      webViews[txId] = webView
    } catch (e: Exception) {
      // Any failure in setup or loading becomes an internal error; the WebView is then not
      // recorded in the map.
      callback(AdErrorCode.ERROR_CODE_INTERNAL)
    }
  }

  fun destroyWebView(txId: String) {
    val task = TxTask(txId, TxTask.DESTROY_WEBVIEW)
    AdSdk.getInstance().handler.execute(task)
  }
}
