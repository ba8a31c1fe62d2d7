/*
 * Runs one of several suspend actions, chosen by an integer mode and packed into four untyped
 * slots by the constructors. Mode 0 reads a data store's value and version into refs the caller
 * holds. Mode 1 applies a transform and writes back only a changed value. Mode 3 requests an ad
 * and hands the result to a callback, while mode 2 and any other mode record an ad click on a
 * rewarded or an interstitial receiver. Each constructor fixes which slot holds what, and invoke
 * casts the slots back by mode, so a slot layout and its mode branch must change together.
 */
package ads.adrop

import torrevik.RequestAdQuery
import torrevik.RequestAdResponse
import android.os.ResultReceiver
import androidx.datastore.core.CorruptionException
import app.adrop.AdEvent
import app.adrop.AdRequestClient
import app.adrop.AdropSdk
import app.adrop.InterstitialResultReceiver
import app.adrop.RewardedResultReceiver
import app.adrop.model.AdInfo
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

/**
 * The saved slot is filled only by the ad-request constructor; every other constructor leaves it
 * null.
 */
class AdRequestCoroutine private constructor(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val saved: Any?,
) : suspend () -> Any? {

    constructor(
        newData: Ref.ObjectRef<Any?>,
        store: DataStoreImpl<Any?>,
        version: Ref.IntRef,
    ) : this(0, store, newData, version, null)

    constructor(
        store: DataStoreImpl<Any?>,
        context: CoroutineContext,
        transform: suspend (Any?) -> Any?,
    ) : this(1, store, context, transform, null)

    /**
     * The caller supplies the mode, so 2 selects the rewarded branch and any value other than 0,
     * 1, 2 and 3 selects the interstitial branch.
     */
    constructor(
        sdk: AdropSdk,
        receiver: ResultReceiver,
        unitId: String,
        mode: Int,
    ) : this(mode, sdk, receiver, unitId, null)

    constructor(
        sdk: AdropSdk,
        unitId: String,
        callback: (AdInfo?, Any?) -> Unit,
        txId: String,
    ) : this(3, callback, unitId, txId, sdk)

    override suspend fun invoke(): Any? {
        when (mode) {
            0 -> {
                val store = first as DataStoreImpl<Any?>
                val newData = second as Ref.ObjectRef<Any?>
                val version = third as Ref.IntRef
                try {
                    // If the read throws, newData keeps whatever the caller put in it beforehand,
                    // and the catch block writes that value.
                    newData.element = store.readDataOrHandleCorruption()
                    version.element = store.coordinator.getVersion()
                } catch (e: CorruptionException) {
                    // Rewrite the data that is in memory and take the version of that write
                    version.element = store.writeData(newData.element, true)
                }
                // Mode 0 has no result of its own; callers read the refs instead.
                return Unit
            }

            1 -> {
                val store = first as DataStoreImpl<Any?>
                val current = store.readCurrentData(true)
                val context = second as CoroutineContext
                val transform = third as suspend (Any?) -> Any?
                val newData = withContext(context) { transform(current.value) }
                // The hash taken at read time is compared with the value's hash now; a transform
                // that changed the object in place makes them differ, and the update fails instead
                // of writing.
                if ((current.value?.hashCode() ?: 0) != current.hashCode) {
                    throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible with Immutable types.")
                }
                // Equality, not identity, decides the write: a transform that returns an equal
                // value, such as the same list rebuilt, leaves the store untouched, but that value
                // is still returned.
                if (current.value != newData) {
                    store.writeData(newData, true)
                }
                return newData
            }

            2 -> {
                val receiver = second as RewardedResultReceiver
                val sdk = first as AdropSdk
                val unitId = third as String
                // clickTracked keeps the trackEvent result, reported under the receiver's own
                // transaction id.
                receiver.clickTracked = sdk.adapterManager.trackEvent(AdEvent.AD_CLICK, unitId, receiver.adData?.txId)
                return Unit
            }

            3 -> {
                val callback = first as (AdInfo?, Any?) -> Unit
                val unitId = second as String
                val sdk = saved as AdropSdk
                val initialized = sdk.isInitialized()
                val enabled = sdk.enabled
                val blocked = !sdk.sessionManager.active && !unitId.contains("PUBLIC_TEST_UNIT_ID")
                // No request is sent if the sdk is uninitialized or disabled. It is also skipped
                // while ads are inactive, unless the unit id is a public test unit.
                // The callback then gets (null, null).
                if (!initialized || !enabled || blocked) {
                    callback.invoke(null, null)
                    return Unit
                }
                val client = sdk.adapterManager.client
                val txId = third as String
                val query = RequestAdQuery(AdRequestClient.buildRequestInfo(unitId, txId))
                // The query goes through the client's send wrapper, whose result carries both the
                // response and an error code.
                val result = client.send(client.apolloClient(2).query(query))
                val ad = (result.response?.data as RequestAdResponse?)?.requestAd
                // A null response, data or ad gives a null AdInfo, and the callback still receives
                // the error code.
                val adInfo = if (ad != null) {
                    AdInfo(
                        ad_id = ad.requestId, creative = ad.creative, format = ad.format, unitId = unitId,
                        icon = ad.icon, cover = ad.cover, advertiser = ad.advertiser, advertiserURL = ad.advertiserURL,
                        body = ad.body, headline = ad.headline, callToAction = ad.callToAction,
                        destinationURL = ad.destinationURL, profileIcon = ad.profile?.displayLogo,
                        profileName = ad.profile?.displayName, profileTag = ad.profile?.link,
                        // Null entries are dropped, and null keys or values become empty strings.
                        extra = ad.extra?.filterNotNull()?.associate { (it.extraId ?: "") to (it.extraText ?: "") },
                        asset = ad.asset, creativeWidth = ad.creativeSize?.width,
                        creativeHeight = ad.creativeSize?.height, campaignId = ad.cpId, browserTarget = ad.browserTarget,
                    )
                } else {
                    null
                }
                callback.invoke(adInfo, result.errorCode)
                return Unit
            }

            else -> {
                val receiver = second as InterstitialResultReceiver
                val sdk = first as AdropSdk
                val unitId = third as String
                // This works like mode 2 but for an interstitial receiver, storing the result in
                // clickHandled and using the ad's transaction id.
                receiver.clickHandled = sdk.adapterManager.trackEvent(AdEvent.AD_CLICK, unitId, receiver.ad?.txId)
                return Unit
            }
        }
    }
}
