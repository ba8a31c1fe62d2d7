/*
 * Base of the refresh targets. It keeps the ad unit id and request id in its RefreshState and
 * holds the visibility timer; readiness, the ad view, the tag and loading are left to subclasses.
 */
package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.BackfillBanner
import ad.refresh.RefreshConfigSnapshot
import ad.refresh.RefreshState
import java.util.Timer
import java.util.UUID

/** What a banner and a native refresh target share: the visibility timer, the refresh state and the refresh rule. */
abstract class BackfillRefreshTarget(config: RefreshConfigSnapshot) : BackfillBanner {
    @JvmField var timer: Timer? = null
    @JvmField val state = RefreshState(config)
    override fun getRefreshState() = state
    override fun getRefreshTimer() = timer
    override fun setRefreshTimer(timer: Timer?) { this.timer = timer }
    override fun getAdUnitId(): String? = state.adUnitId
    override fun setAdUnitId(str: String?) { state.adUnitId = str }
    override fun getPlacementId(): String? = state.placementId
    /** Only a backfill ad (txId backfill_...) refreshes; a direct ad in its place ends the refresh. */
    override fun isRefreshEnabled() = tag?.startsWith("backfill_") == true
    override fun setRequestId(uuid: UUID?) { state.requestId = uuid }
}
