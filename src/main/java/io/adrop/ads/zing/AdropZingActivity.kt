/*
 * Shows a full-screen WebView for a destination URL from the launching Intent, with a progress bar
 * until the page is revealed. onCreate sets up the WebView with JavaScript, storage and file
 * access and external clients, and exposes this activity to page scripts as "Android". While the
 * page is neither loaded nor failed, onResume schedules a one-shot TimerAction five seconds later,
 * and onStop cancels it. File-chooser results return through activityResultLauncher to the pending
 * filePathCallback.
 */
package io.adrop.ads.zing

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.adrop.AdQuestChromeClient
import app.adrop.QuestWebViewClient
import app.dispatch.TimerAction
import com.zenrenia.timestamp.R
import core.AdropSdk
import java.util.Timer

class AdropZingActivity : AppCompatActivity() {

    companion object {
        const val FILE_CHOOSER_REQUEST_CODE = 0

        /**
         * Swaps the spinner for the WebView; showWebViewLater runs it through the AdropSdk
         * executor.
         */
        private fun AdropZingActivity.showWebView() {
            progressBar.visibility = View.GONE
            webView.visibility = View.VISIBLE
        }

        /**
         * A cancelled pick, or a success with no data, sends null to the callback; otherwise it
         * gets a one-element array. The callback is then cleared so each request is answered once.
         */
        private fun AdropZingActivity.handleFileChooserResult(result: ActivityResult) {
            val resultUri = if (result.resultCode == Activity.RESULT_OK)
                result.data?.data
            else
                null
            filePathCallback?.onReceiveValue(resultUri?.let { arrayOf(it) })
            filePathCallback = null
        }
    }

    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    var filePathCallback: ValueCallback<Array<Uri>?>? = null
    var reloadTimer: Timer? = null

    var isPageLoaded = false
    var isLoadFailed = false
    var destinationUrl: String = ""
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleFileChooserResult(result)
        }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.adrop_zing_activity)
        progressBar = findViewById(R.id.adrop_zing_loading)
        webView = findViewById(R.id.adrop_zing_webview)
        // A missing extra leaves an empty string, which is still passed to loadUrl.
        destinationUrl = intent.getStringExtra("ADROP_ZING_DESTINATION_URL") ?: ""

        val window: Window = getWindow()
        window.statusBarColor = Color.WHITE

        // API 30+ uses the insets controller for dark status-bar icons, and older versions use the
        // system UI flag, so the icons stay visible on the white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        webView.settings.apply {
            javaScriptEnabled = true
            mediaPlaybackRequiresUserGesture = false
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            // Fixed zoom keeps the page layout independent of the system font-size setting.
            textZoom = 100
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Keeps the page's own colors when the system is in dark mode on API 29+.
            webView.settings.forceDark = WebSettings.FORCE_DARK_OFF
        }

        webView.webViewClient = QuestWebViewClient(this, webView)
        webView.webChromeClient = AdQuestChromeClient(this)
        // Page scripts can call close() through window.Android.
        webView.addJavascriptInterface(this, "Android")
        webView.setBackgroundColor(Color.WHITE)
        webView.loadUrl(destinationUrl)
    }

    override fun onBackPressed() {
        // Back steps through WebView history first and leaves the activity only when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Any existing timer is cancelled first, so repeated resumes never leave more than one
        // pending task.
        if (!isPageLoaded && !isLoadFailed) {
            reloadTimer?.cancel()
            reloadTimer = null
            reloadTimer = Timer().also {
                it.schedule(TimerAction(this, 5), 5000L)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the pending task from firing while hidden; the next onResume schedules it again if
        // loading is still unresolved.
        reloadTimer?.cancel()
        reloadTimer = null
    }

    @JavascriptInterface
    fun close() {
        finish()
    }

    fun showWebViewLater() {
        AdropSdk.instance.executor().execute {
            showWebView()
        }
    }
}
