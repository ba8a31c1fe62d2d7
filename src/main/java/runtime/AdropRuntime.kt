/*
 * Entry points that write backfill settings into global SDK state and read the application back.
 */
package runtime

import adrequest.AdRequestHelper
import android.app.Application
import app.adrop.AdBackfillStore
import app.adrop.AdLoadDispatcher
import app.adrop.AdSdk
import backfill.BackfillProvider

/** The SDK's side of the backfill: installs it and gives it the application. */
object AdropRuntime {
    /** Makes [backfill] the provider the SDK tries on no fill, and routes banner and native requests through it. */
    fun setBackfill(backfill: BackfillProvider) {
        // All three fields are global, so a second call replaces the previous provider and
        // handlers.
        AdBackfillStore.backfillProvider = backfill
        AdRequestHelper.handler = AdLoadDispatcher.BANNER
        AdRequestHelper.nativeLoader = AdLoadDispatcher.NATIVE
    }

    /** The application the SDK was initialized with, or null before that. */
    fun application(): Application? {
        val sdk = AdSdk.getInstance()
        // The SDK instance is fetched in every case; only its initialized flag decides between the
        // application and null.
        return if (sdk.isInitialized) sdk.application else null
    }
}
