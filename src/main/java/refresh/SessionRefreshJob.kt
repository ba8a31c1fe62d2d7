/*
 * Suspend job that wraps one remote-config fetch so that the store's refreshing flag is reset on
 * every exit.
 */
package refresh

import ads.adrop.RemoteConfigFetcher
import app.adrop.AdSdk
import app.adrop.ConfigStore
import kotlin.coroutines.Continuation

/**
 * Fetches and stores the remote config (RemoteConfigFetcher's config job, kind 3) and then clears
 * the store's refreshing flag, whether the fetch succeeded or not.
 */
class SessionRefreshJob(
    private val sdk: AdSdk,
    private val store: ConfigStore,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        try {
            RemoteConfigFetcher(sdk, store, kind).execute()
        } finally {
            // Placed in finally so that a fetch that throws still clears the flag before the
            // exception propagates.
            store.refreshing = false
        }
}
