/*
 * Wraps the getRemoteConfig result of the query, which may be null.
 */
package torrevik

import com.apollographql.apollo3.api.Query

data class RemoteConfigData(
    val remoteConfig: RemoteConfig?
) : Query.Data {

    override fun toString(): String = "Data(getRemoteConfig=$remoteConfig)"

}
