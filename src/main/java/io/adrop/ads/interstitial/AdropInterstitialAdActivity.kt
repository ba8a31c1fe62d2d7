/*
 * Hosts one interstitial creative in an MraidAdView and reports its steps through the
 * ResultReceiver passed in the launching intent. onCreate reads the receiver, the transaction id
 * and the markup, then loads the markup under that id. Any failure reports 2004 and finishes. The
 * closing flag is shared by close() and onDestroy, so the 2002 report and the web view teardown
 * happen at most once, whichever path ends the screen first.
 */
package io.adrop.ads.interstitial

import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.adrop.AdWebViews
import app.adrop.MraidAdView
import com.zenrenia.timestamp.R

/**
 * Shows an interstitial creative full screen and reports each step to the receiver with result
 * 1002: 2003 open, 2000 impression, 2001 click (+ URL), 2002 close, 2004 open failed.
 */
class AdropInterstitialAdActivity : AppCompatActivity() {

    /**
     * Null when the intent carried none; send() then drops every result without error.
     */
    @JvmField var resultReceiver: ResultReceiver? = null
    private var txId: String = ""
    private var closing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_adrop_interstitial_ad)
            // From API 33 the typed getParcelableExtra is used, because the untyped form is
            // deprecated there.
            resultReceiver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("interstitial_result_receiver", ResultReceiver::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("interstitial_result_receiver")
            }
            txId = intent.getStringExtra("interstitial_tx_id") ?: ""
            val webData = intent.getStringExtra("interstitial_web_data")
            // A blank id or blank markup jumps to the catch, which reports 2004 instead of
            // opening.
            if (txId.isEmpty() || webData.isNullOrEmpty()) throw IllegalStateException("no creative")
            val view = MraidAdView(this)
            view.setOnClickRequestedListener { url: String -> send(2001, url); Unit }
            view.setOnCloseRequestedListener { close(); Unit }
            findViewById<ViewGroup>(R.id.interstitial_container).addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            AdWebViews.loadHtml(txId, view, webData) { _ -> Unit }
            // Open and impression are reported once per launch, not again on recreation.
            if (savedInstanceState == null) {
                send(2003, null)
                send(2000, null)
            }
        } catch (e: Exception) {
            send(2004, null)
            // Set so that onDestroy does not also report 2002 after a failed open.
            closing = true
            finish()
        }
    }

    private fun send(action: Int, url: String?) {
        val data = Bundle()
        data.putInt("Adrop_Interstitial_Action", action)
        if (url != null) data.putString("Adrop_Interstitial_Open_Url", url)
        resultReceiver?.send(1002, data)
    }

    /** Sends the close result once and ends the screen. */
    fun close() {
        if (closing) return
        closing = true
        send(2002, null)
        // Releases the web view that loadHtml registered under txId before the activity finishes.
        AdWebViews.destroyWebView(txId)
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers an exit that skipped close(), such as the system finishing the activity. A
        // rotation only recreates the activity, so it must not count as a close.
        if (!closing && !isChangingConfigurations) {
            closing = true
            send(2002, null)
            AdWebViews.destroyWebView(txId)
        }
        resultReceiver = null
    }
}
