/*
 * Names the three refresh states; their ordinals are IDLE 0, ACTIVE 1 and COMPLETED 2.
 */
package ad.refresh;

/** Where a refresh target stands: not yet refreshed, refreshing, or done after its last allowed refresh. */
public enum RefreshStatus {
    IDLE,
    ACTIVE,
    COMPLETED
}
