/*
 * Holds static helpers used across the app: media header probing and chunk skipping, checks on
 * component dependencies, number and time math, JSON and serializer handling, subtitle text
 * sizing, byte transforms, permission checks and analytics events. Every helper works only on its
 * arguments, except for the shared logger and the perf-logcat flag. That flag is cached after the
 * first successful manifest read. The WAV helpers peek and skip on the caller's input, so the
 * caller owns its position.
 */
package app.adrop

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.PermissionChecker
import androidx.media3.common.ParserException
import bytes.Cursor
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.components.DependencyCycleException
import components.Component
import components.ComponentNode
import components.DependencyKey
import extractor.ExtractorInput
import http.Header
import java.io.Serializable
import java.util.Locale
import com.apollographql.apollo3.api.json.JsonReader
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import serialization.SerializationStrategy
import serialization.Encoder
import app.dispatch4.MultiTypeAdapter as Logger
import android.util.Log
import util.ParsableByteArray
import perf.LogProvider
import stamp.StampColor
import stamp.StampLayout
import cue.CueBuilder
import support.PathUtils
import app.photo.UploadSource
import wav.ChunkHeader

object AppUtils {
    @JvmField
    val logger = Logger(AppUtils::class.java, 13)

    @JvmStatic
    fun openUrl(context: Context?, url: String) {
        // The new-task flag lets the tab open from a non-activity context. A null context or any
        // launch failure throws inside the try and is only logged.
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            customTabsIntent.launchUrl(context!!, Uri.parse(url))
        } catch (e: Exception) {
            logger.warn("cannot open $url. $e")
        }
    }

    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        // Each byte becomes exactly two lowercase hex digits. For a negative byte, %x prints its
        // unsigned value, so -1 gives ff and the result is twice the input length.
        val sb = StringBuilder(bytes.size * 2)
        for (i in bytes.indices) sb.append(String.format("%02x", bytes[i]))
        return sb.toString()
    }

    @JvmStatic
    fun isWavFile(input: ExtractorInput): Boolean {
        val scratch = ParsableByteArray(8)
        // 'RIFF' or 'RF64'
        val chunkId = ChunkHeader.peek(input, scratch).id
        if (chunkId != 1380533830 && chunkId != 1380333108) {
            return false
        }
        // The 0 is an index into scratch.data, not a stream offset. The four bytes come from the
        // input's current peek position.
        input.peekFully(0, 4, scratch.data)
        // Rewinds scratch so readInt takes the four bytes just peeked, not the bytes left over
        // from the header.
        scratch.setPosition(0)
        val formType = scratch.readInt()
        // 'WAVE'
        if (formType != 1463899717) {
            Log.w("WavHeaderReader", "Unsupported form type: $formType")
            return false
        }
        return true
    }

    @JvmStatic
    fun sortComponentsByDependency(components: ArrayList<Component>) {
        val interfaceToNodesMap = HashMap<DependencyKey?, HashSet<ComponentNode>>(
            components.size
        )
        // maps each interface to all nodes representing components that provide it

        for (component in components) {
            val node = ComponentNode(component)
            for (anInterface in component.providedInterfaces) {
                // Components of type 0 use a key whose second flag is false, and only one provider
                // may exist for such a key. For other types, any number of providers can share a
                // key.
                val isDeferred = component.type == 0
                val key = DependencyKey(anInterface, !isDeferred)
                if (!interfaceToNodesMap.containsKey(key)) {
                    interfaceToNodesMap[key] = HashSet()
                }
                val nodesProvidingInterface: MutableSet<ComponentNode> =
                    interfaceToNodesMap.get(key)!!
                if (!nodesProvidingInterface.isEmpty() && isDeferred) {
                    throw IllegalArgumentException(
                        "Multiple components provide " + anInterface + "."
                    )
                }
                nodesProvidingInterface.add(node)
            }
        }

        // link nodes according to dependencies
        for (nodes in interfaceToNodesMap.values) {
            for (node in nodes) {
                for (dep in node.component.dependencies) {
                    // Only dependencies of kind 0 create edges. The flag in the lookup key is true
                    // when injection is 2, which selects the provider group to link to.
                    if (dep.kind != 0) {
                        continue
                    }
                    val key = DependencyKey(
                        dep.anInterface, dep.injection == 2
                    )
                    // A dependency with no provider in the map adds no edge and raises no error.
                    val depNodes: MutableSet<ComponentNode>? = interfaceToNodesMap.get(key) ?: continue
                    for (depNode in depNodes!!) {
                        // Each link is stored on both nodes, so the loop below can remove a node
                        // and update the other side.
                        node.dependents.add(depNode)
                        depNode.dependencies.add(node)
                    }
                }
            }
        }

        // collect all nodes
        val cycleDeps = HashSet<ComponentNode>()
        // A node that provides several interfaces sits in several sets. The HashSet keeps it once,
        // so the count below matches nodes and not interfaces.
        for (nodes in interfaceToNodesMap.values) {
            cycleDeps.addAll(nodes)
        }

        // start with the nodes that have no dependencies
        val nodesWithNoDeps = HashSet<ComponentNode>()
        for (node in cycleDeps) {
            if (node.dependencies.isEmpty()) {
                nodesWithNoDeps.add(node)
            }
        }

        // iteratively remove nodes from the dependency graph if they have no dependencies
        // (after removal of other nodes)
        var resolvedComponentsCount = 0
        // Each pass takes any ready node, counts it and frees its dependents. The order among
        // ready nodes follows HashSet iteration. For example, if A and B each depend on the other,
        // neither starts ready, the count stays 0 against a size of 2, and both are reported.
        while (!nodesWithNoDeps.isEmpty()) {
            val node = nodesWithNoDeps.iterator().next()
            nodesWithNoDeps.remove(node)

            resolvedComponentsCount++

            // remove this component from dependencies of dependent nodes
            for (dependent in node.dependents) {
                dependent.dependencies.remove(node)
                // if last dependency -> add dependent to active queue
                if (dependent.dependencies.isEmpty()) {
                    nodesWithNoDeps.add(dependent)
                }
            }
        }

        if (resolvedComponentsCount != components.size) {
            val componentsInCycles = ArrayList<Component>()
            for (node in cycleDeps) {
                // Only nodes that still have both dependencies and dependents are listed. Nodes
                // that are blocked but have no dependents are left out of the message.
                if (!node.dependencies.isEmpty() && !node.dependents.isEmpty()) {
                    componentsInCycles.add(node.component)
                }
            }
            throw DependencyCycleException(
                "Dependency cycle detected: " + componentsInCycles.toTypedArray().contentToString()
            )
        }
    }

    @JvmStatic
    fun easeInOutCubic(t: Float, duration: Float, elapsedTime: Float): Float {
        var t = t
        // Scales t by half of elapsedTime, so t runs from 0 to 2 over the curve. For example, with
        // elapsedTime 10: t=5 gives t=1, which falls through to duration/2·((−1)³+2) = duration/2.
        // t=10 gives duration.
        t /= elapsedTime / 2.0f
        if (t < 1) return duration / 2 * t * t * t + 0
        t -= 2f
        return duration / 2 * (t * t * t + 2) + 0
    }

    @JvmField
    var cachedPerfLogcatEnabled: Boolean? = null

    @JvmStatic
    fun isPerfLogcatEnabled(context: Context): Boolean {
        if (cachedPerfLogcatEnabled != null) {
            return cachedPerfLogcatEnabled!!
        }

        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            val bundle = applicationInfo.metaData
            // metaData is null when the manifest has no meta-data entries. getBoolean then throws
            // NullPointerException, which is caught below.
            cachedPerfLogcatEnabled = bundle.getBoolean("firebase_performance_logcat_enabled", false)
            return cachedPerfLogcatEnabled!!
        } catch (e: PackageManager.NameNotFoundException) {
            LogProvider.get().error("No perf logcat meta data found " + e.message)
            return false
        } catch (e: NullPointerException) {
            LogProvider.get().error("No perf logcat meta data found " + e.message)
            return false
        }
    }

    @JvmStatic
    fun logSaveEvent(
        firebaseAnalytics: FirebaseAnalytics,
        photoSource: UploadSource,
        textStickerCount: Int = 0,
        textStickerString: String = "",
        filter: StampLayout,
        textColor: StampColor,
        isNotWatermark: Boolean,
        saveImmediately: Boolean
    ) {
        val params = Bundle()
        params.putString("source", photoSource.value)
        params.putString("timeSource", "photo")
        params.putString("timeSource", "photo")
        params.putInt("textStickerCount", textStickerCount)
        params.putString("textStickerString", textStickerString)
        params.putString("filterName", filter.filterName)
        // Locale.ENGLISH keeps the uppercase hex the same on every device locale. For example, a
        // color value of 255 is sent as FF.
        params.putString("textColor", Integer.toHexString(textColor.color.value).uppercase(Locale.ENGLISH))
        // Booleans are sent as the ints 1 or 0.
        params.putInt("watermark", if (isNotWatermark) 1 else 0)
        params.putInt("saveImmediately", if (saveImmediately) 1 else 0)
        firebaseAnalytics.logEvent("Save", params)
    }

    @JvmStatic
    fun toLongArray(obj: Serializable?): LongArray? {
        // An IntArray is widened element by element into a new array. A LongArray is returned as
        // the same instance. Null or any other type gives null.
        if (obj is IntArray) {
            val ints=obj
            val result = LongArray(ints.size)
            for (i in ints.indices) {
                result[i] = ints[i].toLong()
            }
            return result
        }
        if (obj is LongArray) {
            return obj
        }
        return null
    }


    @JvmStatic
    fun readJsonValue(reader: JsonReader): Any? {
        val peek = reader.peek()
        // Walks arrays and objects recursively and returns lists, string-keyed maps, strings,
        // numbers, booleans or null. Any ordinal not handled here throws IllegalStateException
        // through error.
        return when (peek.ordinal) {
            0 -> {
                reader.beginArray()
                val list = mutableListOf<Any?>()
                while (reader.hasNext())
                    list.add(readJsonValue(reader))
                reader.endArray()
                list
            }
            2 -> {
                reader.beginObject()
                val map = mutableMapOf<String, Any?>()
                while (reader.hasNext()) {
                    map[reader.nextName()] = readJsonValue(reader)
                }
                reader.endObject()
                map
            }
            5 -> reader.nextString()
            // Ordinals 6 and 7 try the narrowest number first: Int, then Long, then Double, then
            // the reader's raw number. For example, 3000000000 fails nextInt and comes back as a
            // Long, while 1.5 fails both integer reads and comes back as a Double.
            6, 7 -> try {
                reader.nextInt()
            } catch (ignore: Exception) {
                try {
                    reader.nextLong()
                } catch (ignore: Exception) {
                    try {
                        reader.nextDouble()
                    } catch (ignore: Exception) {
                        reader.nextNumber().value
                    }
                }
            }
            8 -> reader.nextBoolean()
            9 -> {
                reader.nextNull()
                null
            }
            else -> error("unknown token ${peek}")
        }
    }

    @JvmStatic
    fun durationBetween(
        endInclusive: Long,
        start: Long,
        unit: DurationUnit
    ): Duration {
        // For example, endInclusive Long.MAX_VALUE and start -1 wrap diff to Long.MIN_VALUE, which
        // the sign test below catches.
        val diff = endInclusive - start
        // the subtraction overflowed
        if (((diff xor endInclusive) and (diff xor start).inv()) < 0L) {
            // For units finer than milliseconds, each value is split into whole milliseconds and a
            // remainder, so both partial differences fit in a Long. For nanoseconds, unitsInMilli
            // is 1,000,000.
            if (unit < DurationUnit.MILLISECONDS) {
                val unitsInMilli = 1L.toDuration(DurationUnit.MILLISECONDS).toLong(unit)
                val millisDiff = endInclusive / unitsInMilli - start / unitsInMilli
                val remainderDiff = endInclusive % unitsInMilli - start % unitsInMilli
                return millisDiff.toDuration(DurationUnit.MILLISECONDS) + remainderDiff.toDuration(unit)
            }
            // For milliseconds or coarser units, the wrapped diff has the opposite sign of the
            // true difference. Negating its saturated value gives infinity in the true direction.
            return -clampToSaturatedNanos(diff)
        }
        return diff.toDuration(unit)
    }

    @JvmStatic
    fun removeSizeSpans(cue: CueBuilder) {
        // This pair of values is the unset marker, which scaleFloat maps back to -Float.MAX_VALUE.
        cue.textSize = -Float.MAX_VALUE
        cue.textSizeType = Int.MIN_VALUE
        if (cue.text is Spanned) {
            // Text that is Spanned but not Spannable is copied into a SpannableString so its spans
            // can be removed. Text that is not Spanned is left as it is.
            if (cue.text !is Spannable) {
                cue.text = SpannableString.valueOf(cue.text)
            }
            val spannable = cue.text as Spannable
            // All span types are fetched and then filtered, so spans other than size spans stay in
            // the text.
            val spans = spannable.getSpans(
                0,
                spannable.length,
                Any::class.java
            )
            for (span in spans) {
                if (span is AbsoluteSizeSpan || span is RelativeSizeSpan) {
                    spannable.removeSpan(span)
                }
            }
        }
    }


    @JvmStatic
    fun scaleFloat(value: Float, type: Int, cellWidth: Int, cellHeight: Int): Float {
        if (value == -Float.MAX_VALUE) {
            return -Float.MAX_VALUE
        }
        // Type 0 scales by cellHeight, 1 by cellWidth, and 2 returns the value unchanged. Any
        // other type gives -Float.MAX_VALUE. For example, 0.05 with type 0 and cellHeight 720
        // gives 36.
        return when (type) {
            0 -> value * cellHeight
            1 -> value * cellWidth
            2 -> value
            else -> -Float.MAX_VALUE
        }
    }

    // XORs every byte reachable through the cursor with the repeating key
    @JvmStatic
    fun xorCursorWithKey(cursor: Cursor, key: ByteArray) {
        val keySize = key.size
        // keyOffset carries across segments, so the key continues where the last segment stopped.
        // For example, with a 3-byte key and segments of 2 and 4 bytes, the second segment starts
        // at key index 2.
        var keyOffset = 0
        do {
            val array = cursor.data
            var i = cursor.start
            val end = cursor.end
            if (array != null) {
                while (i < end) {
                    keyOffset %= keySize
                    array[i] = (array[i].toInt() xor key[keyOffset].toInt()).toByte()
                    i++
                    keyOffset++
                }
            }
            check(cursor.offset != cursor.buffer!!.size) { "no more bytes" }
            // The next seek goes to the byte after this segment, or to 0 when offset is -1. The
            // loop ends when seek returns -1.
            val offset = cursor.offset
        } while (cursor.seek(if (offset == -1L) 0L else offset + (cursor.end - cursor.start)) != -1)
    }

    @JvmStatic
    @Throws(ParserException::class)
    fun findWavChunk(
        i: Int,
        input: ExtractorInput,
        scratch: ParsableByteArray
    ): ChunkHeader {
        // Peeks headers one after another and skips every chunk whose id is not i, logging each
        // one. It returns the first matching header.
        var chunkHeader = ChunkHeader.peek(input, scratch)
        while (chunkHeader.id != i) {
            PathUtils.logIgnoredChunk(chunkHeader.id, "Ignoring unknown WAV chunk: ", "WavHeaderReader")
            val bytesToSkip = 8L + chunkHeader.size

            // odd-sized chunks are followed by a padding byte
            val endPosition = if (chunkHeader.size % 2L != 0L) {
                // For example, a size of 5 skips 8+5+1 = 14 bytes, and a size of 6 also skips 14
                // bytes.
                9L + chunkHeader.size
            } else {
                bytesToSkip
            }

            // skipFully takes an Int, so a longer skip throws instead of being truncated.
            if (endPosition > Int.MAX_VALUE) {
                throw ParserException.createForUnsupportedContainerFeature(
                    "Chunk is too large (~2GB+) to skip; id: " + chunkHeader.id
                )
            }

            // Skip to start of next chunk.
            input.skipFully(endPosition.toInt())
            chunkHeader = ChunkHeader.peek(input, scratch)
        }
        return chunkHeader
    }

    @JvmStatic
    fun clampToSaturatedNanos(nanos: Long): Duration {
        // Only the sign matters: a negative value gives -INFINITE, and zero or a positive value
        // gives INFINITE.
        if (nanos < 0L) return -Duration.INFINITE

        return Duration.INFINITE
    }

    @JvmStatic
    fun toClampedInt(value: Long): Int {
        // For example, 3,000,000,000 gives Int.MAX_VALUE and -3,000,000,000 gives Int.MIN_VALUE.
        // Values in range convert unchanged.
        if (value > Int.MAX_VALUE.toLong()) return Int.MAX_VALUE
        if (value < Int.MIN_VALUE.toLong()) return Int.MIN_VALUE
        return value.toInt()
    }

    @JvmStatic
    fun <T : Any> encodeNullable(
        encoder: Encoder,
        serializer: SerializationStrategy<T?>,
        value: T?
    ) {
        when {
            // A nullable descriptor lets the serializer write null itself. Otherwise a null value
            // goes to encodeNull, and a non-null value goes to the serializer.
            serializer.descriptor.isNullable -> encoder.encodeSerializableValue(serializer, value)
            value == null -> encoder.encodeNull()
            else -> encoder.encodeSerializableValue(serializer, value)
        }
    }

    @JvmStatic
    fun findContentTypeHeader(
        headers: ArrayList<Header>
    ): String? {
        // Names are compared without regard to case, and the first match wins. Returns null for an
        // empty list or when nothing matches.
        val header: Header? = headers.firstOrNull { i -> i.name.equals("Content-Type", ignoreCase = true) }
        return header?.value
    }

    @JvmStatic
    fun checkOpPermission(context: Context, permission: String): Int {
        val pid = Process.myPid()
        val uid = Process.myUid()
        var packageName = context.packageName
        val permissionCheck = context.checkPermission(permission, pid, uid)
        // A runtime denial returns at once. A permission with no app-op is granted once this check
        // passes.
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            return PermissionChecker.PERMISSION_DENIED
        }
        val op = AppOpsManager.permissionToOp(permission)
            ?: return PermissionChecker.PERMISSION_GRANTED
        // Falls back to the first package that shares this uid. A uid with no packages is denied.
        if (packageName == null) {
            val packageNames = context.packageManager.getPackagesForUid(uid)
            if (packageNames == null || packageNames.isEmpty()) {
                return PermissionChecker.PERMISSION_DENIED
            } else {
                packageName = packageNames[0]
            }
        }
        val appOpsManager = context.getSystemService(AppOpsManager::class.java)
        val ownUid = Process.myUid()
        val ownPackage = context.packageName
        // uid and ownUid both come from myUid, so this depends only on whether packageName is the
        // context's own package.
        val isCheckingSelf =
            ownUid == uid && ownPackage == packageName
        var appOpMode: Int
        if (isCheckingSelf && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            appOpMode = appOpsManager
                ?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                ?: AppOpsManager.MODE_IGNORED
            // On Q and later, both the calling-uid op and the own-uid op must be allowed for the
            // permission to be granted.
            if (appOpMode == AppOpsManager.MODE_ALLOWED) {
                appOpMode = appOpsManager
                    ?.checkOpNoThrow(op, uid, packageName)
                    ?: AppOpsManager.MODE_IGNORED
            }
        } else {
            // When not checking self, or below Q, the op is noted as a proxy op for packageName
            // instead of being checked per uid.
            appOpMode = appOpsManager.noteProxyOpNoThrow(op, packageName)
        }
        // Only MODE_ALLOWED grants. Any other mode, including the MODE_IGNORED used when
        // appOpsManager is null, maps to PERMISSION_DENIED_APP_OP.
        return if (appOpMode == AppOpsManager.MODE_ALLOWED)
            PermissionChecker.PERMISSION_GRANTED
        else
            PermissionChecker.PERMISSION_DENIED_APP_OP
    }
}
