/*
 * Describes the Invoke GraphQL mutation: its document text, name and id, how its variables are
 * written and which adapter parses its InvokeData result. Variables go through
 * MediaCodecFactory.INSTANCE, which writes the EventBody fields, and InvokeAdapter reads the
 * response.
 */
package torrevik

import app.ads.adapter.InvokeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import inputs.EventBody
import mediacodec.MediaCodecFactory
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.CustomScalarAdapters

/**
 * The input is optional and nullable in the document, so it is held as an Optional rather than
 * an InvokeInput.
 */
class InvokeMutation(
    val input: Optional<EventBody?>
) : Mutation<InvokeData> {

    override fun document(): String = OPERATION_DOCUMENT

    override fun toString(): String {
        return "InvokeMutation(input=$input)"
    }

    /**
     * Two mutations are equal when their Optional inputs are equal, matching hashCode, so
     * identical requests compare equal across instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvokeMutation) return false
        return input == other.input
    }

    override fun hashCode(): Int = input.hashCode()

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // An Absent input makes the cast below throw ClassCastException after the input key has
        // already been written.
        writer.name("input")
        // MediaCodecFactory.INSTANCE writes the fields; callers always pass a present value.
        MediaCodecFactory.INSTANCE.obj().toJson(writer, customScalarAdapters, (input as Optional.Present<EventBody?>).value)
    }

    companion object {
        val OPERATION_ID = "05f259ead165d58c33c408fe1ab925e4313946cf43887124bdc51334e506c3cd"

        val OPERATION_DOCUMENT = "mutation Invoke(\$input: InvokeInput) { invoke(input: \$input) { message } }"

        val OPERATION_NAME = "Invoke"

    }

    override fun id(): String = OPERATION_ID

    /**
     * Responses are parsed into InvokeData by InvokeAdapter wrapped with obj().
     */
    override fun adapter(): Adapter<InvokeData> = InvokeAdapter.obj()

    /**
     * The root field is data on the Mutation type, matching the operation kind in the document.
     */
    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Mutation").build()).build()

}
