/*
 * Mutable refresh bookkeeping for one banner, built around a fixed RefreshConfigSnapshot. Counters
 * and flags track progress, canRefresh decides whether another refresh is allowed, isStale checks
 * the age of the last refresh, and reset returns progress to IDLE.
 */
package ad.refresh;

import com.google.android.gms.ads.AdSize;

import java.util.UUID;

public final class RefreshState {
    public final RefreshConfigSnapshot config;
    public int refreshCount;
    public RefreshStatus status;
    public boolean refreshed;
    public boolean failed;
    public boolean loading;
    public double lastPrice;
    public String adUnitId;
    public AdSize adSize;
    public UUID requestId;
    public Long lastRefreshTime;
    public boolean visible;
    public boolean paused;
    public String placementId;

    public RefreshState(RefreshConfigSnapshot config) {
        this.config = config;
        this.status = RefreshStatus.IDLE;
    }

    // True once the last refresh is more than ten minutes old.
    public final boolean isStale() {
        Long l = this.lastRefreshTime;
        // A null lastRefreshTime counts as not stale; exactly 600000 ms elapsed is still fresh,
        // while 600001 is stale.
        if (l == null || System.currentTimeMillis() - l.longValue() <= 600000) {
            return false;
        }
        return true;
    }

    public final boolean canRefresh() {
        // Refuses when refresh is disabled, maxCount is zero or negative, the count has reached
        // maxCount (for example 3 of 3), or refreshed is already set.
        if (!this.config.enabled || this.config.maxCount <= 0 || this.refreshCount >= this.config.maxCount || this.refreshed) {
            return false;
        }
        return true;
    }

    /**
     * Clears progress but keeps config, adUnitId, adSize, placementId and lastRefreshTime.
     */
    public final void reset() {
        this.refreshCount = 0;
        this.lastPrice = 0.0d;
        this.refreshed = false;
        this.requestId = null;
        this.failed = false;
        this.loading = false;
        this.visible = false;
        this.paused = false;
        this.status = RefreshStatus.IDLE;
    }
}
