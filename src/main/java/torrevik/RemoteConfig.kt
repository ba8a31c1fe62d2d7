/*
 * Holds the remote config fields. displayTag, displayTagMacro and active are never null, while
 * resAt, backfills and refresh are untyped and nullable. toString labels the object
 * GetRemoteConfig.
 */
package torrevik

data class RemoteConfig(
    val displayTag: String,
    val displayTagMacro: String,
    val active: Boolean,
    val resAt: Any?,
    val playerVersion: String?,
    val backfills: Any?,
    val refresh: Any?
) {
    override fun toString(): String {
        return "GetRemoteConfig(displayTag=$displayTag, displayTagMacro=$displayTagMacro, active=$active, resAt=$resAt, playerVersion=$playerVersion, backfills=$backfills, refresh=$refresh)"
    }
}
