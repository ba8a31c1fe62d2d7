package torrevik

import adresponse.InvokeDataAdapter
import compiled.ObjectValueAdapter
import jsonio.JsonSink
import mediacodec.MediaCodecFactory
import queryapi.GraphAdapters
import queryapi.MutationOperation
import queryapi.PresentValue
import api.query.ScalarAdapters

/**
 * The input is optional and nullable in the document, so it is held as a PresentValue rather than
 * an InvokeInput.
 */
class InvokeMutation(
    val input: PresentValue
) : MutationOperation {

    override fun document(): String = OPERATION_DOCUMENT

    override fun toString(): String {
        return "InvokeMutation(input=$input)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvokeMutation) return false
        return input == other.input
    }

    override fun hashCode(): Int = input.hashCode()

    override fun name(): String = OPERATION_NAME

    override fun serializeVariables(writer: JsonSink, customScalarAdapters: ScalarAdapters) {
        writer.name("input")
        // Optional, then nullable, then object: an absent value is skipped, null is written as
        // null, and otherwise MediaCodecFactory.toJson writes the fields.
        GraphAdapters.optional(GraphAdapters.nullable(GraphAdapters.obj(MediaCodecFactory.INSTANCE)))
            .writeOptional(writer, customScalarAdapters, input)
    }

    companion object {
        /**
         * Must change together with OPERATION_DOCUMENT.
         */
        val OPERATION_ID = "05f259ead165d58c33c408fe1ab925e4313946cf43887124bdc51334e506c3cd"

        /**
         * The input type has no "!", which is why the variable may be omitted or null.
         */
        val OPERATION_DOCUMENT = "mutation Invoke(\$input: InvokeInput) { invoke(input: \$input) { message } }"

        val OPERATION_NAME = "Invoke"

    }

    override fun id(): String = OPERATION_ID

    override fun adapter(): ObjectValueAdapter = GraphAdapters.obj(InvokeDataAdapter.INSTANCE)

}
