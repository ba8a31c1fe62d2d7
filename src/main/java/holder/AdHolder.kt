/*
 * Wraps a PopupAdReceiver for one popup unit. load marks the holder as loading and starts a remote
 * config fetch on the SDK's task runner. ads and isLoading read the receiver's state, and fail and
 * show forward to it.
 */
package holder

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ads.adrop.RemoteConfigFetcher
import app.adrop.AdEvent
import app.adrop.AdSdk
import app.adrop.PopupAd
import app.adrop.PopupAdReceiver
import config.AdConfig
import java.lang.ref.WeakReference
import model.AdErrorCode

/**
 * The popup ad of one unit: loads its campaign list, shows it in AdropPopupAdActivity and reports
 * its events to the listener [d].
 */
class AdHolder(context: Context, val unitId: String) {
    @JvmField var d: AdConfig? = null
    var isShown = false
    /**
     * The receiver is given the context and this holder only through weak references.
     */
    internal val receiver = PopupAdReceiver(WeakReference(context), unitId, WeakReference(this))

    /** True from load() until the campaign list has loaded or failed. */
    var isLoading: Boolean
        get() = receiver.hidden
        set(value) { receiver.hidden = value }

    @Suppress("UNCHECKED_CAST")
    val ads: List<PopupAd> get() = receiver.creatives as List<PopupAd>

    /** Requests the campaign list unless the unit is hidden for today (RemoteConfigFetcher 2). */
    fun load() {
        // Set before the fetch is launched, so the flag already reads true when load returns.
        isLoading = true
        val sdk = AdSdk.instance
        sdk.taskRunner.launch { RemoteConfigFetcher(sdk, receiver, 2).execute() }
    }

    fun fail(event: AdEvent, errorCode: AdErrorCode?) = receiver.dispatchEvent(event, errorCode)

    fun show(activity: FragmentActivity) = receiver.startPopup(activity)
}
