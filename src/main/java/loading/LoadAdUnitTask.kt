package loading

import app.adrop.AdRequestClient
import app.adrop.AdSdk
import app.adrop.AdsInitializer
import kotlin.coroutines.Continuation
import model.AdErrorCode
import model.AdInfo
import torrevik.RequestAdQuery
import torrevik.RequestAdResponse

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
        val error = when {
            !sdk.isInitialized -> AdErrorCode.ERROR_CODE_INITIALIZE
            !sdk.enabled -> AdErrorCode.ERROR_CODE_NOT_TARGET_COUNTRY
            unitId.isBlank() -> AdErrorCode.ERROR_CODE_INVALID_UNIT
            AdsInitializer.initialized && !sdk.sessionManager.active && !unitId.contains("PUBLIC_TEST_UNIT_ID") ->
                AdErrorCode.ERROR_CODE_AD_INACTIVE
            else -> null
        }
        if (error != null) return answer(null, error)

        val client = sdk.adapterManager.client
        val query = RequestAdQuery(AdRequestClient.buildRequestInfo(unitId, contextId))
        val result = client.send(client.apolloClient(2).query(query))
        if (result.errorCode != null) return answer(null, result.errorCode)
        val ad = (result.response?.data as RequestAdResponse?)?.requestAd
            ?: return answer(null, AdErrorCode.ERROR_CODE_AD_NO_FILL)
        val info = AdInfo(
            ad_id = ad.requestId,
            creative = ad.creative,
            format = ad.format,
            unitId = unitId,
            icon = ad.icon,
            cover = ad.cover,
            advertiser = ad.advertiser,
            advertiserURL = ad.advertiserURL,
            body = ad.body,
            headline = ad.headline,
            callToAction = ad.callToAction,
            destinationURL = ad.destinationURL,
            profileIcon = ad.profile?.displayLogo,
            profileName = ad.profile?.displayName,
            profileTag = ad.profile?.link,
            extra = ad.extra?.filterNotNull()?.associate { (it.extraId ?: "") to (it.extraText ?: "") },
            asset = ad.asset,
            creativeWidth = ad.creativeSize?.width,
            creativeHeight = ad.creativeSize?.height,
            campaignId = ad.cpId,
            browserTarget = ad.browserTarget,
        )
        return answer(info, null)
    }

    private fun answer(info: AdInfo?, error: AdErrorCode?) {
        val handler = resultHandler ?: return
        sdk.configManager.execute { handler(info, error) }
    }
}
