package io.adrop.adrop_ads_backfill.refresh

import ad.refresh.RefreshState
import java.util.Timer

/** What the lifecycle tracker reads of a banner or native refresh target. */
interface RefreshTarget {
    val state: RefreshState
    val refreshTimer: Timer?
    fun isReady(): Boolean
}
