/*
 * A flow collector whose emit branches on kind. Kind 0 ignores the value and re-reads the
 * repository into its cache unless the cached state is final. Other kinds store the emitted
 * request on a session controller, run its first-load hook once and load the ad for the request's
 * unit.
 */
package ads.adrop

import adsession.AdFormat
import adsession.AdRequest2
import adsession.AdSessionController
import kotlinx.coroutines.flow.FlowCollector

class SuspendEmitter(
    val target: Any,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val repo = target as AdropRepository
                val currentJob = repo.stateCache.currentState()
                if (currentJob !is FinalState) repo.readAndCache(true)
                return Unit
            }
            else -> {
                val controller = target as AdSessionController
                controller.request = value as AdRequest2
                // The flag is cleared before onFirstLoad runs, so the hook runs at most once per
                // controller.
                if (controller.isFirstLoad) {
                    controller.isFirstLoad = false
                    controller.onFirstLoad()
                }
                AdSessionController.loadAd(controller, value.adUnit.id, AdFormat.GENERAL)
                return Unit
            }
        }
    }
}
