/*
 * Only the load failure is overridden; the other AdListener callbacks keep their empty defaults,
 * and host and kind are not read here.
 */
package app.wrapper

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import nativead.NativeAd2

/** Reports a failed AdMob native backfill load to the caller's callback as code and message. */
class NativeAdFailureListener(val callback: (Int, String) -> Unit, val host: NativeAd2, val kind: Int) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        callback.invoke(error.code, error.message)
    }
}
