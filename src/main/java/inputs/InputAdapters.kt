/*
 * Serializes ScreenSize for GraphQL with a write-only Apollo adapter that skips any field left
 * Absent.
 */
package inputs

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present

/**
 * Writer of the GraphQL ScreenSize input object; optional fields are written only when present.
 */
object InputAdapters {

    /**
     * An Absent value writes neither name nor value. A Present null writes the name with JSON
     * null, because present() unwraps the Optional before the nullable adapter runs.
     */
    private fun <T> JsonWriter.field(name: String, adapter: Adapter<T>, value: Optional<T>, s: CustomScalarAdapters) {
        if (value is Optional.Present) {
            name(name)
            adapter.present().toJson(this, s, value)
        }
    }

    private abstract class InputAdapter<T> : Adapter<T> {
        /**
         * Inputs are only sent, so reading one back is an error.
         */
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T =
            error("Input type used in output position")
    }

    @JvmField
    val screenSize: Adapter<ScreenSize> = object : InputAdapter<ScreenSize>() {
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ScreenSize) {
            // For example, w = Present(1080.0) with h Absent writes only the name w with 1080.0.
            writer.field("w", NullableDoubleAdapter, value.w, customScalarAdapters)
            writer.field("h", NullableDoubleAdapter, value.h, customScalarAdapters)
        }
    }
}
