/*
 * Suspend task that checks the SDK state, runs one ad request and passes a single answer to the
 * result handler through the config manager's executor.
 */
package loading

import ads.adrop.AdRequestCoroutine
import app.adrop.AdSdk
import app.adrop.AdsInitializer
import kotlin.coroutines.Continuation
import model.AdErrorCode
import model.AdInfo

/**
 * Requests one ad for a unit (RequestAd) and hands the answer to [resultHandler] on the main
 * thread: an AdInfo, or null with the reason. The public test units skip the active check.
 */
class LoadAdUnitTask(
    private val sdk: AdSdk,
    private val unitId: String,
    private val resultHandler: ((AdInfo?, AdErrorCode?) -> Unit)?,
    private val contextId: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // Checks run in this order and the first one that fails wins. For example, an
        // uninitialized SDK reports INITIALIZE even for a blank unit.
        val error = when {
            !sdk.isInitialized -> AdErrorCode.ERROR_CODE_INITIALIZE
            !sdk.enabled -> AdErrorCode.ERROR_CODE_NOT_TARGET_COUNTRY
            unitId.isBlank() -> AdErrorCode.ERROR_CODE_INVALID_UNIT
            // The inactive-session check applies only after AdsInitializer has run. Unit ids
            // containing PUBLIC_TEST_UNIT_ID pass regardless.
            AdsInitializer.initialized && !sdk.sessionManager.active && !unitId.contains("PUBLIC_TEST_UNIT_ID") ->
                AdErrorCode.ERROR_CODE_AD_INACTIVE
            else -> null
        }
        if (error != null) return answer(null, error)

        // The request and its mapping to an AdInfo are the SDK's own (AdRequestCoroutine mode 3).
        var result: Pair<AdInfo?, Any?> = null to null
        // The request's callback stores its answer in result, which is read after invoke returns.
        AdRequestCoroutine(sdk, unitId, { info, code -> result = info to code }, contextId).invoke()
        val (info, code) = result
        // An error code wins over any AdInfo the request also passed.
        if (code != null) return answer(null, code as AdErrorCode)
        // A request that returns neither a code nor an info is reported as NO_FILL.
        return if (info == null) answer(null, AdErrorCode.ERROR_CODE_AD_NO_FILL) else answer(info, null)
    }

    private fun answer(info: AdInfo?, error: AdErrorCode?) {
        // Without a handler the answer is dropped.
        val handler = resultHandler ?: return
        sdk.configManager.execute { handler(info, error) }
    }
}
