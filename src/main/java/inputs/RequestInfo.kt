package inputs

import com.apollographql.apollo3.api.Optional

/**
 * Input of RequestAd (AdRequest). CompositeAdapter kind 16 writes it under the server's field
 * names: uid, unit, pf, lcl, tz, model, osv, sdkv, appv, size, loc, portrait, reqAt, channel, adId,
 * contextId, from, theme (optional ones only when present).
 */
data class RequestInfo(
    val uid: String,
    val placementId: Optional<String?> = Optional.Absent,
    val appId: Optional<String?> = Optional.Absent,
    val locale: Optional<String?> = Optional.Absent,
    val timezone: Optional<String?> = Optional.Absent,
    val deviceModel: Optional<String?> = Optional.Absent,
    val osVersion: Optional<String?> = Optional.Absent,
    val deviceToken: Optional<String?> = Optional.Absent,
    val appVersion: Optional<String?> = Optional.Absent,
    val screen: Optional<ScreenSize?> = Optional.Absent,
    val isPortrait: Optional<Boolean?> = Optional.Absent,
    val timestamp: Optional<Long?> = Optional.Absent,
    val sdkVersion: Optional<String?> = Optional.Absent,
    val userData: Optional<String?> = Optional.Absent,
    val darkMode: Optional<String?> = Optional.Absent,
    val loc: Optional<List<Any?>?> = Optional.Absent,
    val channel: Optional<String?> = Optional.Absent,
    val from: Optional<String?> = Optional.Absent,
)
