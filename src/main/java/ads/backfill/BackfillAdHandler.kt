package ads.backfill

import banner.BannerAdView2
import com.google.android.gms.ads.AdSize
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import java.util.UUID
import model.AdInfo
import ads.AdPlacement
import app.dispatch3.RefreshRegistration

/**
 * Registers a refresh for the loaded backfill banner, then passes an [AdInfo]
 * (creative as markup, ad_system "admob") to [listener].
 */
public class BackfillAdHandler(
    public val host: BannerAdView2,
    public val placement: String,
    public val listener: (Any?) -> Any?,
    public val adSource: AdPlacement,
) : (String, AdSize) -> Any {

    override fun invoke(creative: String, adSize: AdSize): Any {
        // The refresh is registered on the main thread before the listener sees the ad.
        RefreshController.runOnMain(RefreshRegistration(host, placement, adSize, 3))
        // Every backfill ad gets a fresh random id with a backfill_ prefix, so two loads of the
        // same creative are never treated as one ad.
        val adInfo = AdInfo(
            ad_id = "backfill_" + UUID.randomUUID(),
            creative = creative,
            markup = creative,
            ad_system = "admob",
            format = 1,
        )
        listener.invoke(adInfo)
        return Unit
    }
}
