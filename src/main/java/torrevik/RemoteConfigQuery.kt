/*
 * Describes the GetRemoteConfig GraphQL query, which sends a required DeviceBody and returns
 * RemoteConfigData. serializeVariables writes the body under input through
 * CompositeAdapter.inputAdapter, and GetRemoteConfigAdapter parses the response. The document
 * selects the same seven fields that RemoteConfig holds.
 */
package torrevik

import inputs.DeviceBody
import app.core2.CompositeAdapter
import app.ads.adapter.GetRemoteConfigAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * input is non-null, matching the required RemoteConfigInput! variable, so there is no Optional to
 * unwrap.
 */
class RemoteConfigQuery(val input: DeviceBody) : Query<RemoteConfigData> {

    override fun document(): String = OPERATION_DOCUMENT

    override fun toString(): String {
        return "GetRemoteConfigQuery(input=$input)"
    }

    /**
     * Equality and hashCode depend only on input, so two queries built from equal device bodies
     * are interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteConfigQuery) return false
        return input == other.input
    }

    override fun hashCode(): Int = input.hashCode()

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("input")
        // Unlike InvokeMutation, no cast is needed; the whole body is written on every call.
        CompositeAdapter.inputAdapter.obj().toJson(writer, customScalarAdapters, input)
    }

    companion object {
        val OPERATION_ID = "7697d4b7c33d698324da345e05848c6bbc6eac8731465970df3c462edf790d95"

        val OPERATION_DOCUMENT =
            "query GetRemoteConfig(\$input: RemoteConfigInput!) { getRemoteConfig(input: \$input) { displayTag displayTagMacro active resAt playerVersion backfills refresh } }"

        val OPERATION_NAME = "GetRemoteConfig"

    }

    override fun id(): String = OPERATION_ID

    override fun adapter(): Adapter<RemoteConfigData> = GetRemoteConfigAdapter.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

}
