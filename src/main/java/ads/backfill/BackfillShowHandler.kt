package ads.backfill

import callbacks.AdResultHandler
import callbacks.MainThreadAction
import java.util.UUID
import model.AdInfo
import requests.ShowAdRequest
import requests.ShowBannerRequest
import results.EmptyResult

/**
 * Wraps a backfill creative in an [AdInfo] and passes a show request carrying the
 * given show handler to [listener].
 */
public class BackfillShowHandler(
    source: AdPlacement,
    listener: MainThreadAction<Any?, Any?>,
    kind: Int,
) : AdResultHandler<String, Any?, Any> {

    override fun invoke(creative: String, second: Any?): Any {
        // kind 0 expects second to be a banner result handler and sends a ShowBannerRequest with
        // format 3; any other kind expects a main-thread action and sends a ShowAdRequest with
        // format 2.
        if (kind == 0) {
            val showHandler = second as AdResultHandler<Any?, Any?, Any?>
            val adInfo = AdInfo(
                ad_id = "backfill_" + UUID.randomUUID(),
                creative = creative,
                markup = creative,
                ad_system = "admob",
                format = 3,
            )
            val request = ShowBannerRequest(adInfo, showHandler)
            listener.invoke(request)
            return EmptyResult
        } else {
            val showHandler = second as MainThreadAction<Any?, Any?>
            val adInfo = AdInfo(
                ad_id = "backfill_" + UUID.randomUUID(),
                creative = creative,
                markup = creative,
                ad_system = "admob",
                format = 2,
            )
            val request = ShowAdRequest(adInfo, showHandler)
            listener.invoke(request)
            return EmptyResult
        }
    }

    public val kind: Int = kind
    public val source: AdPlacement = source
    public val listener: MainThreadAction<Any?, Any?> = listener
}
