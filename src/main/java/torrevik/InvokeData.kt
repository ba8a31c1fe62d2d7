package torrevik

import queryapi.OperationData

/**
 * Holds the result of the Invoke mutation; invoke is null when nothing is returned.
 */
data class InvokeData(
    val invoke: InvokeMessage?
) : OperationData {

    override fun toString(): String = "Data(invoke=$invoke)"

}
