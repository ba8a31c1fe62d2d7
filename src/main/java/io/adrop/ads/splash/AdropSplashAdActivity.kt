/*
 * Runs the splash ad screen. onCreate builds a SplashImageCache for the unit from the resource
 * duration and launches the SDK load task, whose callback leads to requestAd. requestAd either
 * gives up with INVALID and close(), or creates maxTimer and posts the display work to the UI
 * thread. Events are only collected, in dispatch order, in the events list. onDestroy cancels both
 * timers so that neither fires after the screen is gone.
 */
package io.adrop.ads.splash

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import ads.adrop.CallbackLambda
import app.adrop.AdEvent
import app.adrop.AdLoadSuspendLambda
import app.adrop.AdSdk
import app.adrop.SplashImageCache
import com.applovin.mediation.nativeAds.adPlacer.a_2
import com.zenrenia.timestamp.R
import java.util.Timer

/**
 * Fetches the unit's splash ads and preloads the picked one's image (AdLoadSuspendLambda mode 1),
 * shows it for its close time (500–3000 ms), reports the impression 500 ms after it appears and
 * closes itself; without an ad or its image it reports INVALID and closes at once.
 */
class AdropSplashAdActivity : AppCompatActivity() {

    lateinit var imageView: ImageView
    @JvmField var unitId: String = ""
    @JvmField var transactionId: String = ""
    internal var imageCache: SplashImageCache? = null
    @JvmField var shown = false
    @JvmField var maxTimer: Timer? = null
    @JvmField var impressionTimer: Timer? = null
    /**
     * Every event of this screen in the order it was dispatched; nothing here clears the list.
     */
    @JvmField val events = ArrayList<AdEvent>()
    /**
     * Read and written only inside close()'s UI-thread block, so two close calls can never both
     * pass the check.
     */
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adrop_splash_ad)
        imageView = findViewById(R.id.adrop_splash_ad_image)
        unitId = intent.getStringExtra(EXTRA_UNIT_ID) ?: ""
        transactionId = intent.getStringExtra(EXTRA_TX_ID) ?: ""
        val duration = resources.getInteger(R.integer.adrop_splash_ad_display_duration)
        val cache = SplashImageCache(this, unitId, duration.toLong())
        imageCache = cache
        val sdk = AdSdk.getInstance()
        sdk.taskRunner.launch(AdLoadSuspendLambda(sdk, cache, CallbackLambda(this, 8), 1))
    }

    /**
     * Shows the picked ad's preloaded image when [errorCode] is empty (adPlacer a_2 case 5 finds it
     * by its creative URL, shows it, schedules the impression and the display timeout on
     * [maxTimer]); else INVALID and close.
     */
    fun requestAd(errorCode: String, timeout: Int) {
        if (errorCode.isNotEmpty()) {
            dispatchEvent(AdEvent.INVALID)
            close()
            return
        }
        // Created before the display work is posted, since that work schedules the timeout on it.
        maxTimer = Timer()
        // An empty creative string is passed when nothing was picked or the cache has no tracker.
        runOnUiThread(a_2(this, timeout, imageCache?.tracker?.picked?.creative ?: "", 5))
    }

    fun dispatchEvent(event: AdEvent) {
        events.add(event)
    }

    /** Ends the splash ad once (TimerAction kind 4 calls it when the display time is up). */
    fun close() {
        // Timer tasks run on their own threads, so the check and finish() are moved to the UI
        // thread.
        runOnUiThread {
            if (closed) return@runOnUiThread
            closed = true
            dispatchEvent(AdEvent.CLOSE)
            finish()
        }
    }

    override fun onDestroy() {
        // Cancelling both timers stops a pending timeout or impression from firing on a finished
        // activity.
        maxTimer?.cancel()
        impressionTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_UNIT_ID = "adrop_splash_unit_id"
        const val EXTRA_TX_ID = "adrop_splash_tx_id"
    }
}
