/*
 * Runs one of four actions chosen by mode; modes 0 to 2 forward their three values to static
 * calls. Any other mode registers a banner view for periodic refresh with RefreshController, or
 * updates its entry if that banner is already present. A new registration is refused when banner
 * and native targets already number 30. It is also refused when the backfill refresh config is
 * disabled or has no positive max count.
 */
package app.dispatch3

import ad.refresh.BackfillRefreshConfig
import ad.refresh.RefreshConfigSnapshot
import banner.BannerAdView2
import com.google.android.gms.ads.AdSize
import com.inmobi.media.Eg
import com.inmobi.media.Fl
import com.inmobi.media.M0
import io.adrop.adrop_ads_backfill.refresh.BannerRefreshTarget
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

class RefreshRegistration(
    val first:  Any?,
    val second:  Any?,
    val third:  Any?,
    val mode: Int
) : () -> Any? {

    override operator fun invoke(): Any? {
        return when (mode) {
            0 ->  Fl.a(
                first as XmlPullParser, second as Fl, third as ArrayList<*>)
            1 ->  Fl.a(
                first as XmlPullParser, second as Fl, third as Ref.ObjectRef<*>)
            2 -> com.inmobi.media.e_2.a(first as () -> Any?, second as M0, third as Eg)
            else ->{ val b1 = first as BannerAdView2
                val c = second as String
                val d = third as AdSize

                // Matches by reference identity against each target's bannerRef.get(), not by
                // equality.
                val d_ = RefreshController.bannerTargets.firstOrNull { it.bannerRef.get() === b1 }

                if (d_ != null) {
                    // An existing target keeps its config. Only its unit id, size, placement and
                    // last refresh time are overwritten, and no timer is started on this path.
                    d_.state.adUnitId = c
                    d_.state.adSize = d
                    d_.state.placementId = b1.txId
                    d_.state.lastRefreshTime = System.currentTimeMillis()
                    log("[RefreshController] Banner already registered, updated state: unitId=" + b1.unitId)
                } else {
                    // The purge runs before the count, so the limit is checked against the lists
                    // as the purge leaves them.
                    RefreshController.purgeDeallocated()

                    val d1 = RefreshController.bannerTargets
                    val d2 = d1.size + RefreshController.nativeTargets.size
                    // The cap of 30 spans banner and native targets together: with 20 banners and
                    // 10 natives, a new banner is rejected.
                    if (d2 >= 30) {
                        log("[RefreshController] Max ad count exceeded: current="
                                + (RefreshController.nativeTargets.size + d1.size) + ", max=30, registration rejected")
                    } else {
                        val enabled = BackfillRefreshConfig.enabled
                        val interval = BackfillRefreshConfig.interval
                        val maxCount = BackfillRefreshConfig.maxCount
                        // The three config values are read once here and handed to a new
                        // RefreshConfigSnapshot for this target.
                        val config = RefreshConfigSnapshot(interval, maxCount, enabled)
                        // Either condition blocks registration: enabled is false, or maxCount is 0
                        // or negative.
                        if (!enabled || maxCount <= 0) {
                            log("[RefreshController] Refresh disabled, not registering banner: unitId=" + b1.unitId)
                        } else {
                            val d_ = BannerRefreshTarget(b1, config)
                            d_.state.adUnitId = c
                            d_.state.adSize = d
                            d_.state.placementId = b1.txId
                            d_.state.lastRefreshTime = System.currentTimeMillis()
                            // The target joins bannerTargets before its visibility timer and the
                            // ticker are started.
                            d1.add(d_)
                            RefreshController.startVisibilityTimer(d_)
                            RefreshController.startTicker()
                            log("[RefreshController] Banner registered: unitId=" + b1.unitId)
                        }
                    }
                }
                Unit
            }
        }
    }

    // No-op logger.
    private fun log(message: String) {
    }
}
