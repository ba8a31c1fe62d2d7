/*
 * Wraps the invoke result of the Invoke mutation, which may be null.
 */
package torrevik

import com.apollographql.apollo3.api.Mutation

data class InvokeData(
    val invoke: InvokeMessage?
) : Mutation.Data {

    override fun toString(): String = "Data(invoke=$invoke)"

}
