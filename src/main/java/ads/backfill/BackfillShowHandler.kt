/*
 * Wraps a backfill creative in a new AdInfo and hands the listener a Pair of that record and the
 * caller's show handler. kind picks the format and the handler's arity: 0 means format 3 with a
 * two-argument handler, and any other value means format 2 with a one-argument handler.
 */
package ads.backfill

import java.util.UUID
import model.AdInfo
import admob.AdmobBackfillProvider

/**
 * Wraps a backfill creative in an [AdInfo] and passes a show request carrying the
 * given show handler to [listener].
 */
public class BackfillShowHandler(
    source: AdmobBackfillProvider,
    listener: (Any?) -> Any?,
    kind: Int,
) : (String, Any?) -> Any {

    override fun invoke(creative: String, second: Any?): Any {
        // The branches differ only in the format code and the function type that second is cast
        // to.
        if (kind == 0) {
            val showHandler = second as (Any?, Any?) -> Any?
            val adInfo = AdInfo(
                ad_id = "backfill_" + UUID.randomUUID(),
                creative = creative,
                markup = creative,
                ad_system = "admob",
                format = 3,
            )
            // Pairing the handler with the record lets the listener call it for this specific ad.
            val request = Pair(adInfo, showHandler)
            listener.invoke(request)
            return Unit
        } else {
            val showHandler = second as (Any?) -> Any?
            val adInfo = AdInfo(
                ad_id = "backfill_" + UUID.randomUUID(),
                creative = creative,
                markup = creative,
                ad_system = "admob",
                format = 2,
            )
            val request = Pair(adInfo, showHandler)
            listener.invoke(request)
            return Unit
        }
    }

    /**
     * These properties are initialized during construction, even though they are declared after
     * invoke.
     */
    public val kind: Int = kind
    public val source: AdmobBackfillProvider = source
    public val listener: (Any?) -> Any? = listener
}
