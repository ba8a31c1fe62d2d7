/*
 * Immutable value holding one set of refresh settings, with equality and hashing based on all
 * three fields.
 */
package ad.refresh;

public final class RefreshConfigSnapshot {
    public final boolean enabled;
    public final int interval;
    public final int maxCount;

    /**
     * The argument order (interval, maxCount, enabled) differs from the field order, so positional
     * calls must follow it.
     */
    public RefreshConfigSnapshot(int interval, int maxCount, boolean enabled) {
        this.enabled = enabled;
        this.interval = interval;
        this.maxCount = maxCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshConfigSnapshot)) {
            return false;
        }
        RefreshConfigSnapshot refreshConfigSnapshot = (RefreshConfigSnapshot) obj;
        // Equal only when enabled, interval and maxCount all match; the class is final, so the
        // instanceof check cannot admit a subclass.
        if (this.enabled != refreshConfigSnapshot.enabled) {
            return false;
        }
        if (this.interval != refreshConfigSnapshot.interval) {
            return false;
        }
        if (this.maxCount != refreshConfigSnapshot.maxCount) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (hash(enabled)*31 + interval)*31 + maxCount; with enabled true (1231), interval
        // 30000 and maxCount 3 this is (38161+30000)*31+3 = 2112994.
        int enabledHash = Boolean.hashCode(this.enabled) * 31;
        int partial = (enabledHash + Integer.hashCode(this.interval)) * 31;
        return Integer.hashCode(this.maxCount) + partial;
    }

    @Override
    public final String toString() {
        return "RefreshConfigSnapshot(enabled=" + this.enabled + ", interval=" + this.interval + ", maxCount=" + this.maxCount + ')';
    }
}
