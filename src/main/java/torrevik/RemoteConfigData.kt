package torrevik

import queryapi.OperationData

data class RemoteConfigData(
    val remoteConfig: RemoteConfig?
) : OperationData {

    /**
     * The label says getRemoteConfig to match the query field name.
     */
    override fun toString(): String = "Data(getRemoteConfig=$remoteConfig)"

}
