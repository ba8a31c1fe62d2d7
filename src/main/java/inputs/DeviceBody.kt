package inputs

import com.apollographql.apollo3.api.Optional

/**
 * Input of GetRemoteConfig (RemoteConfigInput). CompositeAdapter kind 17 writes it under the server's field
 * names: uid, sdkv, tagHash, metaInfo, production, bsdkv, externalUid.
 */
data class DeviceBody(
    val uid: String,
    val deviceToken: String,
    val displayTag: String,
    val platform: Optional<String?> = Optional.Absent,
    val sdkInitialized: Optional<Boolean?> = Optional.Absent,
    val userAgent: Optional<String?> = Optional.Absent,
    val externalUid: Optional<String?> = Optional.Absent,
)
