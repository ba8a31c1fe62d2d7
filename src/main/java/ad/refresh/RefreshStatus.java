package ad.refresh;

/**
 * Where a backfill banner is in its refresh cycle: not counting, refreshing, or done after maxCount refreshes.
 */
public enum RefreshStatus {
    IDLE,
    ACTIVE,
    COMPLETED
}
