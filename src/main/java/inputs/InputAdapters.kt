package inputs

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.LongAdapter
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present

/**
 * Writers of the GraphQL input objects; optional fields are written only when present.
 */
object InputAdapters {

    private fun <T> JsonWriter.field(name: String, adapter: Adapter<T>, value: Optional<T>, s: CustomScalarAdapters) {
        if (value is Optional.Present) {
            name(name)
            adapter.present().toJson(this, s, value)
        }
    }

    private abstract class InputAdapter<T> : Adapter<T> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T =
            error("Input type used in output position")
    }

    @JvmField
    val screenSize: Adapter<ScreenSize> = object : InputAdapter<ScreenSize>() {
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ScreenSize) {
            writer.field("w", NullableDoubleAdapter, value.w, customScalarAdapters)
            writer.field("h", NullableDoubleAdapter, value.h, customScalarAdapters)
        }
    }

    @JvmField
    val remoteConfigInput: Adapter<DeviceBody> = object : InputAdapter<DeviceBody>() {
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DeviceBody) {
            writer.name("uid")
            StringAdapter.toJson(writer, customScalarAdapters, value.uid)
            writer.name("sdkv")
            StringAdapter.toJson(writer, customScalarAdapters, value.deviceToken)
            writer.name("tagHash")
            StringAdapter.toJson(writer, customScalarAdapters, value.displayTag)
            writer.field("metaInfo", NullableStringAdapter, value.platform, customScalarAdapters)
            writer.field("production", NullableBooleanAdapter, value.sdkInitialized, customScalarAdapters)
            writer.field("bsdkv", NullableStringAdapter, value.userAgent, customScalarAdapters)
            writer.field("externalUid", NullableStringAdapter, value.externalUid, customScalarAdapters)
        }
    }

    @JvmField
    val adRequest: Adapter<RequestInfo> = object : InputAdapter<RequestInfo>() {
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RequestInfo) {
            writer.name("uid")
            StringAdapter.toJson(writer, customScalarAdapters, value.uid)
            writer.field("unit", NullableStringAdapter, value.placementId, customScalarAdapters)
            writer.field("pf", NullableStringAdapter, value.appId, customScalarAdapters)
            writer.field("lcl", NullableStringAdapter, value.locale, customScalarAdapters)
            writer.field("tz", NullableStringAdapter, value.timezone, customScalarAdapters)
            writer.field("model", NullableStringAdapter, value.deviceModel, customScalarAdapters)
            writer.field("osv", NullableStringAdapter, value.osVersion, customScalarAdapters)
            writer.field("adId", NullableStringAdapter, value.deviceToken, customScalarAdapters)
            writer.field("appv", NullableStringAdapter, value.appVersion, customScalarAdapters)
            val size = value.screen
            if (size is Optional.Present) {
                writer.name("size")
                screenSize.obj().nullable().list().toJson(writer, customScalarAdapters, listOf(size.value))
            }
            writer.field("portrait", NullableBooleanAdapter, value.isPortrait, customScalarAdapters)
            writer.field("reqAt", NullableAnyAdapter, value.timestamp, customScalarAdapters)
            writer.field("sdkv", NullableStringAdapter, value.sdkVersion, customScalarAdapters)
            writer.field("contextId", NullableStringAdapter, value.userData, customScalarAdapters)
            writer.field("theme", NullableStringAdapter, value.darkMode, customScalarAdapters)
        }
    }

    @JvmField
    val invokeInput: Adapter<EventBody> = object : InputAdapter<EventBody>() {
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EventBody) {
            writer.name("uid")
            StringAdapter.toJson(writer, customScalarAdapters, value.uid)
            writer.name("key")
            StringAdapter.toJson(writer, customScalarAdapters, value.placementId)
            writer.field("value", NullableStringAdapter, value.extraId, customScalarAdapters)
            writer.name("time")
            LongAdapter.toJson(writer, customScalarAdapters, value.timestamp)
            writer.field("reset", NullableAnyAdapter, value.eventCode, customScalarAdapters)
        }
    }
}
