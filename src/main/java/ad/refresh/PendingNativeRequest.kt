/*
 * Keeps a native ad and its view by weak reference, so holding this object does not stop them from
 * being collected. It also stores originalTxId and the optional txRecord handler.
 */
package ad.refresh

import app.ads.AdResultHandler
import com.google.android.gms.ads.AdLoader
import io.adrop.ads.nativeAd.AdropNativeAdView
import nativead.NativeAd2
import java.lang.ref.WeakReference
import java.util.UUID

class PendingNativeRequest(
    loader: AdLoader,
    nativeAd: NativeAd2,
    adView: AdropNativeAdView,
    callbackId: UUID,
    originalTxId: String,
    txRecord: AdResultHandler?
) {
    val nativeAdRef = WeakReference(nativeAd)
    val viewRef = WeakReference(adView)
    val originalTxId: String = originalTxId
    val txRecord: AdResultHandler? = txRecord
}
