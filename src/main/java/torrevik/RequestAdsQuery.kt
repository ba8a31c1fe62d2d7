/*
 * Defines the query object for a unit's campaign list. serializeVariables writes the RequestInfo
 * as the non-null AdRequest variable, and document and id supply the query text and its hash.
 * RequestAdsAdapter parses the reply into RequestAds. Equality and hashCode use only input, so two
 * queries built from equal inputs compare equal.
 */
package torrevik

import inputs.RequestInfo
import app.core2.CompositeAdapter
import app.ads.adapter.RequestAdsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.CustomScalarAdapters

/** The campaign list of a popup or splash unit; the AdRequest input is written under "input". */
class RequestAdsQuery(val input: RequestInfo) : Query<RequestAds> {

    override fun document(): String = OPERATION_DOCUMENT

    override fun toString(): String = "RequestAdsQuery(input=$input)"

    override fun equals(other: Any?): Boolean = other is RequestAdsQuery && input == other.input

    override fun hashCode(): Int = input.hashCode()

    override fun name(): String = OPERATION_NAME

    /**
     * The name must be "input" to match $input in OPERATION_DOCUMENT, and it must be written
     * before the value so the two form one JSON field.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        writer.name("input")
        // obj() writes RequestInfo as a nested JSON object, and the same customScalarAdapters are
        // passed along so any custom scalars inside it serialize too.
        CompositeAdapter.outputAdapter.obj().toJson(writer, customScalarAdapters, input)
    }

    companion object {
        /** The sha256 of OPERATION_DOCUMENT. */
        val OPERATION_ID = "bd79fa6960801026ccff46864c252e8cec7ae952e3164f29e4ea931f859f32f7"

        /** Field order and selections match what AdAdapter2 reads into AdData. */
        val OPERATION_DOCUMENT =
            "query RequestAds(\$input: AdRequest!) { requestAds(input: \$input) { id format creative callToAction destinationURL creativeSize { w h } campaignStartTime campaignEndTime splashCloseTime popupOptions { type template closeButtonPosition useHideForToday useHideThisAdForToday useDimTapToClose backgroundDimOpacity } cpId browserTarget limit } }"

        val OPERATION_NAME = "RequestAds"
    }

    override fun id(): String = OPERATION_ID

    override fun adapter(): Adapter<RequestAds> = RequestAdsAdapter.obj()

    /**
     * The root is the data object typed Query, the usual root for a query operation.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()
}
