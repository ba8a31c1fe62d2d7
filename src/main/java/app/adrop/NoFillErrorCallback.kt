/*
 * Whatever the two values are, reports a null ad to the callback. The error is backfill no-fill
 * when backfills exist, otherwise the fallback code or plain no-fill.
 */
package app.adrop

import backfill.BackfillData
import model.AdErrorCode
import model.AdInfo

class NoFillErrorCallback(
    private val adConfig: BackfillData,
    private val fallbackCode: AdErrorCode?,
    private val callback: (AdInfo?, AdErrorCode?) -> Unit,
    private val mode: Int
) : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
        val item = null
        callback.invoke(item, if (adConfig.backfills.isEmpty()) fallbackCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL else AdErrorCode.ERROR_CODE_AD_BACKFILL_NO_FILL)
    }
}
