/*
 * Four parallel maps keyed by the same AdropNativeAdView, each holding one kind of per-view
 * backfill state.
 */
package backfill

import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView
import io.adrop.ads.nativeAd.AdropNativeAdView
import java.util.WeakHashMap

/**
 * Per-view state of AdMob native backfill: the AdMob view shown inside each AdropNativeAdView,
 * its listeners, and the pending bind runnable.
 */
class NativeAdHolder {
    /**
     * Keys are weak, so an entry disappears once its view is garbage-collected; values are held
     * strongly.
     */
    val nativeViews = WeakHashMap<AdropNativeAdView, NativeAdView>()
    val attachListeners = WeakHashMap<AdropNativeAdView, View.OnAttachStateChangeListener>()
    val refreshRunnables = WeakHashMap<AdropNativeAdView, Runnable>()
    val layoutListeners = WeakHashMap<AdropNativeAdView, View.OnLayoutChangeListener>()
}
