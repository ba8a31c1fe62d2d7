/*
 * Describes the RequestAd GraphQL query, which sends a required RequestInfo and reads a
 * RequestAdResponse. Variables are written under the input key through
 * CompositeAdapter.outputAdapter, and RequestAdAdapter parses the reply. The document selects
 * every ad field, with nested selections for profile, extra and creativeSize.
 */
package torrevik

import inputs.RequestInfo
import app.core2.CompositeAdapter
import app.ads.adapter.RequestAdAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.CustomScalarAdapters

class RequestAdQuery(val input: RequestInfo) : Query<RequestAdResponse> {

    override fun document(): String = OPERATION_DOCUMENT

    override fun toString(): String {
        return "RequestAdQuery(input=$input)"
    }

    /**
     * Queries compare and hash by input only, so repeating an equal RequestInfo yields equal
     * queries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RequestAdQuery) return false
        return input == other.input
    }

    override fun hashCode(): Int = input.hashCode()

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("input")
        // The AdRequest! variable is required, so the RequestInfo is written directly with no
        // Optional check.
        CompositeAdapter.outputAdapter.obj().toJson(writer, customScalarAdapters, input)
    }

    companion object {
        val OPERATION_ID = "79228720b3a8a10e92831e8b30e2322339be1b7e4e4313033f8ff61f11132fe2"

        /**
         * Nested fields use the names w and h for creativeSize and id and text for extra, the same
         * labels CreativeSize and Extra print in toString.
         */
        val OPERATION_DOCUMENT =
            "query RequestAd(\$input: AdRequest!) { requestAd(input: \$input) { id creative format icon cover advertiser advertiserURL body headline callToAction destinationURL profile { displayLogo displayName link } extra { id text } asset creativeSize { w h } cpId browserTarget } }"

        val OPERATION_NAME = "RequestAd"

    }

    override fun id(): String = OPERATION_ID

    override fun adapter(): Adapter<RequestAdResponse> = RequestAdAdapter.obj()

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

}
