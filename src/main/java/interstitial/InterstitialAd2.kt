/*
 * Holds one interstitial unit. load passes this ad and an AdResultHandler wrapping the receiver to
 * the interstitial dispatcher, isLoaded checks whether the receiver holds an ad, and show passes
 * the main activity to the receiver.
 */
package interstitial

import android.app.Activity
import app.adrop.AdLoadDispatcher
import app.adrop.AdResultHandler
import app.adrop.AdType
import app.adrop.AdUnitInfo
import app.adrop.InterstitialResultReceiver
import callbacks.AdLoadCallback
import com.zenrenia.timestamp.view.main.MainActivity
import java.lang.ref.WeakReference

/**
 * The interstitial ad: loads one ad of its unit and shows it in AdropInterstitialAdActivity; its
 * receiver turns the activity's results into events for [listener].
 */
class InterstitialAd2(activity: Activity, unitId: String) {
    /**
     * Without a unit id, the default UNIT_ID is used.
     */
    constructor(activity: Activity) : this(activity, UNIT_ID)

    /**
     * Weak, so this object does not keep the activity alive.
     */
    @JvmField val activityRef = WeakReference(activity)
    @JvmField val unitInfo = AdUnitInfo(unitId, AdType.INTERSTITIAL)
    val config: AdUnitInfo get() = unitInfo
    @JvmField var listener: AdLoadCallback? = null
    /**
     * The receiver is given the activity and this ad only through weak references.
     */
    val receiver = InterstitialResultReceiver(WeakReference(activity), unitId, WeakReference(this))

    /** True once an ad of the right format has arrived. */
    val isLoaded: Boolean get() = receiver.ad != null

    fun load() {
        AdLoadDispatcher.INTERSTITIAL(this, AdResultHandler(2, receiver))
    }

    fun show(activity: MainActivity) {
        receiver.showInterstitial(activity)
    }

    companion object {
        const val UNIT_ID = "PUBLIC_TEST_UNIT_ID_INTERSTITIAL"
    }
}
