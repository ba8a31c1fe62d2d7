/*
 * Sealed set of refresh failures, each a single Exception instance, so a result handler can match
 * them with is and read their fixed message.
 */
package io.adrop.adrop_ads_backfill.refresh

/** Why a backfill refresh failed; passed as the error of a refresh result. */
sealed class RefreshError(message: String) : Exception(message) {
    object Timeout : RefreshError("Refresh timed out")
    object AdReplacedDuringRefresh : RefreshError("Ad replaced during refresh")
    object AdResConversionFailed : RefreshError("Ad response conversion failed")
    object BannerDeallocated : RefreshError("Banner deallocated")
}
