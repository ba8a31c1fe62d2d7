/*
 * Routes many unrelated callback interfaces through one class. Each override casts the three
 * captured arguments to the types its behaviour needs, and `a`, `apply` and `then` also branch on
 * opcode. The SQLite branches work as a set around the event tables. `execute` wraps an opcode-11
 * instance around the store, event and transport context, and that instance's apply writes the
 * context, event row, payload chunks and metadata. Opcode 12 rebuilds events from a cursor,
 * rejoining chunked payloads, while the default apply branch turns dropped-event rows into
 * metrics. The `then` branches chain Remote Config tasks, and the other overrides forward to
 * static helpers or adjust views for window insets.
 */
package app.dispatch

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.applovin.impl.j2_2
import com.applovin.impl.l8_2
import com.applovin.impl.r2_2
import com.applovin.impl.s2_2
import com.applovin.impl.s4_2
import com.applovin.sdk.AppLovinPostbackListener
import com.zenrenia.timestamp.view.upload.EditorActivity
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import lifecycle.bridge.b1
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shared callback whose behaviour is selected by [opcode]; [arg1], [arg2] and [arg3]
 * hold the captured values for the selected behaviour.
 */
class ActionCallback(
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val opcode: Int,
) : OnApplyWindowInsetsListener, s4_2.b_2, s2_2.a_2, ConsentInformation.OnConsentInfoUpdateSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener,
    Continuation<Any?, Any?>, u9.a_2<Any?>, OnSuccessListener<Any?>, t9.g_2<Any?, Any?> {

    /**
     * Opcode 2 forwards to p_2.d with the three captured values followed by item and info. Every
     * other opcode forwards to q_2.c, with arg2 cast to a List.
     */
    override fun a(item: j2_2?, info: r2_2?) {
        when (opcode) {
            2 -> {
                com.applovin.impl.p_2.d(
                    arg1 as com.applovin.impl.p_2?,
                    arg2 as com.applovin.impl.sdk.k_2?,
                    arg3 as com.applovin.impl.n_2?,
                    item,
                    info
                )
            }

            else -> {
                com.applovin.impl.q_2.c(
                    arg1 as com.applovin.impl.q_2?,
                    arg2 as List<*>?,
                    arg3 as com.applovin.impl.sdk.k_2?,
                    item,
                    info
                )
            }
        }
    }

    /**
     * Opcode 11 expects input to be an SQLiteDatabase and returns the new event row id or -1.
     * Opcode 12 expects a Cursor over event rows and returns null after filling arg2. Any other
     * opcode expects a Cursor of dropped-event counts and returns the built metrics object. arg1
     * is cast to t9.i up front, so every branch needs it.
     */
    override fun apply(input: Any?): Any? {
        val store = arg1 as t9.i
        return when (opcode) {
            11 -> {
                val event = arg2 as m9.i
                val payload = event.c
                val transportName = event.a
                val transportContext = arg3 as m9.j
                val database = input as SQLiteDatabase
                val zero: Int = 0

                // The size is page_count times page_size, both read through store.a() rather than
                // the database argument. For example, 100 pages of 4096 bytes gives 409600 bytes.
                val pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val databaseSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.d
                val result: Long
                // At or over the limit in config.a, nothing is written. store.n is called with
                // count 1, CACHE_FULL and the transport name, and -1 is returned in place of a row
                // id.
                if (databaseSize >= config.a) {
                    store.n(1L, p9.c_2.CACHE_FULL, transportName)
                    result = -1L
                } else {
                    // A transport context already stored is reused by its id. Otherwise a new row
                    // is inserted with next_request_ms 0, and extras are Base64-encoded only when
                    // present.
                    val existingContextId = t9.i.b(database, transportContext)
                    val contextId: Long
                    if (existingContextId != null) {
                        contextId = existingContextId
                    } else {
                        val contextValues = ContentValues()
                        contextValues.put("backend_name", transportContext.a)
                        contextValues.put("priority", w9.a_2.a(transportContext.c))
                        contextValues.put("next_request_ms", zero)
                        val extras = transportContext.b
                        if (extras != null) {
                            contextValues.put("extras", Base64.encodeToString(extras, 0))
                        }
                        // The new row id returned by insert becomes the event's context_id.
                        contextId = database.insert("transport_contexts", null, contextValues)
                    }
                    // Payloads up to config.e bytes are stored inline in the events row. Larger
                    // ones leave an empty payload there and are written to event_payloads below.
                    val maxBlobSize = config.e
                    val bytes = payload.b
                    val inline = bytes.size <= maxBlobSize
                    val eventValues = ContentValues()
                    eventValues.put("context_id", contextId)
                    eventValues.put("transport_name", transportName)
                    eventValues.put("timestamp_ms", event.d)
                    eventValues.put("uptime_ms", event.e)
                    eventValues.put("payload_encoding", payload.a.a)
                    eventValues.put("code", event.b)
                    eventValues.put("num_attempts", zero)
                    eventValues.put("inline", inline)
                    eventValues.put("payload", if (inline) bytes else ByteArray(0))
                    eventValues.put("product_id", event.g)
                    eventValues.put("pseudonymous_id", event.h)
                    eventValues.put("experiment_ids_clear_blob", event.i)
                    eventValues.put("experiment_ids_encrypted_blob", event.j)
                    // This events row id links the chunk and metadata rows written next.
                    val insert = database.insert("events", null, eventValues)
                    // Payloads too large for one row are stored as numbered chunks.
                    if (!inline) {
                        // For example, 2500 bytes with a 1000-byte limit gives ceil(2.5) = 3
                        // chunks covering [0,1000), [1000,2000) and [2000,2500). The min with
                        // bytes.size cuts the last chunk short. Sequence numbers start at 1 and
                        // fix the order used to rebuild the payload.
                        val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                        for (sequence in 1..chunkCount) {
                            val chunk = Arrays.copyOfRange(
                                bytes,
                                (sequence - 1) * maxBlobSize,
                                Math.min(sequence * maxBlobSize, bytes.size)
                            )
                            val chunkValues = ContentValues()
                            chunkValues.put("event_id", insert)
                            chunkValues.put("sequence_num", sequence)
                            chunkValues.put("bytes", chunk)
                            database.insert("event_payloads", null, chunkValues)
                        }
                    }
                    // One event_metadata row is written per entry of event.f, all under the same
                    // event id. An empty map writes none.
                    val iterator = Collections.unmodifiableMap(event.f).entries.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val metadataValues = ContentValues()
                        metadataValues.put("event_id", insert)
                        metadataValues.put("name", entry.key as String?)
                        metadataValues.put("value", entry.value as String?)
                        database.insert("event_metadata", null, metadataValues)
                    }
                    result = insert
                }
                result
            }

            // Columns are read by position, so the cursor must hold, in order: id, transport name,
            // the longs for builder.d and builder.e, payload encoding, inline payload, code,
            // inline flag, then the columns for builder.g, h, i and j. These builder fields mirror
            // the event fields that branch 11 writes to timestamp_ms, uptime_ms, code, product_id,
            // pseudonymous_id and the two experiment-id blobs.
            12 -> {
                val events = arg2 as ArrayList<Any?>
                val transportContext = arg3 as m9.j
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // Any non-zero value in column 7 counts as inline.
                    val inline = cursor.getInt(7) != 0
                    val builder = m9.h_2()
                    builder.f = HashMap()
                    // A null transport name aborts the whole read with NullPointerException.
                    // Events already appended stay in arg2.
                    val transportName = cursor.getString(1)
                        ?: throw NullPointerException("Null transportName")
                    builder.a = transportName
                    builder.d = cursor.getLong(2)
                    builder.e = cursor.getLong(3)
                    if (inline) {
                        val encodingName = cursor.getString(4)
                        // A null encoding name falls back to t9.i.f.
                        val encoding = if (encodingName == null) t9.i.f else j9.b_2(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.c = m9.m_2(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) t9.i.f else j9.b_2(encodingName)
                        // Chunks are selected by event id and ordered by sequence_num, so they
                        // join back in the order branch 11 wrote them.
                        val payloadCursor: Cursor = store.a().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(id.toString()),
                            null,
                            null,
                            "sequence_num"
                        )
                        // The payload is rebuilt in two passes: first the chunks are collected and
                        // their lengths summed, then each is copied at a running offset. For
                        // example, chunks of 1000, 1000 and 500 bytes give a 2500-byte array
                        // filled at offsets 0, 1000 and 2000. No chunks gives an empty array.
                        val bytes = try {
                            val chunks = ArrayList<ByteArray>()
                            var totalLength = 0
                            while (payloadCursor.moveToNext()) {
                                val blob = payloadCursor.getBlob(0)
                                chunks.add(blob)
                                totalLength += blob.size
                            }
                            val joined = ByteArray(totalLength)
                            var offset = 0
                            for (index in 0 until chunks.size) {
                                val chunk = chunks[index]
                                System.arraycopy(chunk, 0, joined, offset, chunk.size)
                                offset += chunk.size
                            }
                            joined
                        } finally {
                            // The chunk cursor is closed even if reading a blob throws.
                            payloadCursor.close()
                        }
                        builder.c = m9.m_2(encoding, bytes)
                    }
                    // These nullable columns are copied only when not NULL, so the matching
                    // builder fields otherwise keep their unset values.
                    if (!cursor.isNull(6)) {
                        builder.b = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.g = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.h = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.i = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.j = cursor.getBlob(11)
                    }
                    val builtEvent = builder.b()
                    // Each event is paired with its row id and the shared transportContext from
                    // arg3, then appended to the caller's list.
                    events.add(t9.b_2(id, transportContext, builtEvent))
                }
                null
            }

            else -> {
                // hashMap comes from the caller, so any entries it already holds are emitted along
                // with the new ones.
                val hashMap = arg2 as HashMap<Any?, Any?>
                val metricsBuilder = arg3 as i5.h_2
                val logSourceMetrics = metricsBuilder.c as ArrayList<Any?>
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val logSource = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    // Codes 0 to 6 map to named reasons. Any other code, such as 9, is logged and
                    // counted as REASON_UNKNOWN.
                    val reason = when (reasonCode) {
                        0 -> p9.c_2.REASON_UNKNOWN
                        1 -> p9.c_2.MESSAGE_TOO_OLD
                        2 -> p9.c_2.CACHE_FULL
                        3 -> p9.c_2.PAYLOAD_TOO_BIG
                        4 -> p9.c_2.MAX_RETRIES_REACHED
                        5 -> p9.c_2.INVALID_PAYLOD
                        6 -> p9.c_2.SERVER_ERROR
                        else -> {
                            pb.a_2.f(
                                "SQLiteEventStore",
                                "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN",
                                reasonCode
                            )
                            p9.c_2.REASON_UNKNOWN
                        }
                    }
                    // Column 2 is the dropped count. Rows for the same log source are grouped into
                    // one list, created the first time that source appears.
                    val droppedCount = cursor.getLong(2)
                    if (!hashMap.containsKey(logSource)) {
                        hashMap[logSource] = ArrayList<Any?>()
                    }
                    (hashMap[logSource] as MutableList<Any?>).add(p9.d_2(droppedCount, reason))
                }
                // Each group becomes one entry in metricsBuilder.c, in the HashMap's iteration
                // order, with its list made read-only.
                for (entry in hashMap.entries) {
                    p9.e_2.c
                    ArrayList<Any?>()
                    val key = entry.key as String?
                    val droppedList = Collections.unmodifiableList(entry.value as List<*>)
                    logSourceMetrics.add(p9.e_2(key, droppedList))
                }
                // The time window runs from the stored last_metrics_upload_ms to now, which is
                // taken from store.b.a(). The read happens inside a transaction that is ended in
                // finally whether or not the query succeeds.
                val now = store.b.a()
                val database: SQLiteDatabase = store.a()
                database.beginTransaction()
                val timeWindow = try {
                    val rawQuery = database.rawQuery(
                        "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                        arrayOf<String>()
                    )
                    val window = try {
                        rawQuery.moveToNext()
                        val lastUpload = rawQuery.getLong(0)
                        p9.g_2(lastUpload, now)
                    } finally {
                        rawQuery.close()
                    }
                    // The transaction is marked successful only after the cursor has been read and
                    // closed, so an exception during the read rolls it back.
                    database.setTransactionSuccessful()
                    window
                } finally {
                    database.endTransaction()
                }
                metricsBuilder.b = timeWindow
                // Storage metrics pair the current page_count times page_size with the maximum
                // t9.a_2.f.a.
                val pageCount = store.a().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val databaseSize = store.a().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val maxSize = t9.a_2.f.a
                val storageMetrics = p9.f_2(databaseSize, maxSize)
                metricsBuilder.d = p9.b_2(storageMetrics)
                // store.e.get() is cast to String. The returned object then combines the window,
                // the per-source lists, the storage metrics and this string, all read back from
                // metricsBuilder.
                metricsBuilder.e = store.e.get() as String?
                p9.a_2(
                    metricsBuilder.b as p9.g_2?,
                    Collections.unmodifiableList(logSourceMetrics),
                    metricsBuilder.d as p9.b_2?,
                    metricsBuilder.e as String?
                )
            }
        }
    }

    /**
     * Logs the priority, event name and destination only when the tag is loggable at level 3. It
     * then builds an opcode-11 callback with the store from scheduler.d, the event and the
     * context, matching apply's insert branch, and passes it to eventStore.c. Only after that does
     * it call scheduler.a.u with the context, 1 and false. It always returns null.
     */
    override fun execute(): Any? {
        val scheduler = arg1 as r9.a_2
        val transportContext = arg2 as m9.j
        val event = arg3 as m9.i
        val eventStore = scheduler.d as t9.i
        val priority = transportContext.c
        val eventName = event.a
        val destination = transportContext.a
        val tag = pb.a_2.n("SQLiteEventStore")
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + eventName + " for destination " + destination)
        }
        eventStore.c(ActionCallback(eventStore, event, transportContext, 11)) as Long
        scheduler.a.u(transportContext, 1, false)
        return null
    }

    /**
     * Both top views get a top margin equal to insets.top for mask 519, the second copying the
     * first's value. The editor's ad container gets bottom padding equal to insets.bottom, keeping
     * its other padding. Reassigning layoutParams makes each view request a new layout. The insets
     * are returned unchanged.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val topView = arg1 as View
        val secondTopView = arg2 as View
        val editorActivity = arg3 as EditorActivity
        val insets = windowInsets.getInsets(519)

        val topParams = topView.layoutParams as ViewGroup.MarginLayoutParams
        topParams.topMargin = insets.top
        val topMargin = topParams.topMargin
        topView.layoutParams = topParams

        val secondTopParams = secondTopView.layoutParams as ViewGroup.MarginLayoutParams
        secondTopParams.topMargin = topMargin
        secondTopView.layoutParams = secondTopParams

        editorActivity.run {
            adContainer.setPadding(
                adContainer.paddingLeft,
                adContainer.paddingTop,
                adContainer.paddingRight,
                insets.bottom
            )
        }

        return windowInsets
    }

    /**
     * Forwards the captured values and the new formError to cmp.a_2.c. arg3 is a FormError
     * captured earlier, distinct from the one passed in.
     */
    override fun onConsentFormLoadFailure(formError: FormError) {
        com.applovin.impl.privacy.cmp.a_2.c(
            arg1 as com.applovin.impl.privacy.cmp.a_2?,
            arg2 as com.applovin.impl.privacy.cmp.a_2.a_3?,
            arg3 as FormError?,
            formError
        )
    }

    /**
     * Forwards arg1, the Activity in arg2 and arg3 to cmp.a_2.b.
     */
    override fun onConsentInfoUpdateSuccess() {
        com.applovin.impl.privacy.cmp.a_2.b(
            arg1 as com.applovin.impl.privacy.cmp.a_2?,
            arg2 as Activity?,
            arg3 as com.applovin.impl.privacy.cmp.a_2.a_3?
        )
    }

    /**
     * The result is read from the captured task in arg2, not from t, and Task.getResult throws if
     * that task failed or is unfinished. A non-null result is passed to b1.r on subscription.c,
     * and the returned state is delivered to the subscriber on subscription.d's executor. A
     * FirebaseRemoteConfigException is logged as a warning and not rethrown.
     */
    override fun onSuccess(t: Any?) {
        val subscription = arg1 as i5.h_2
        val configTask = arg2 as Task<*>
        val subscriber = arg3 as ac.c_2?
        try {
            val result = configTask.result as rd.e_2?
            if (result != null) {
                val rolloutsState = (subscription.c as b1).r(result)
                (subscription.d as Executor).execute(sd.a_2(subscriber, rolloutsState, 1))
            }
        } catch (ex: FirebaseRemoteConfigException) {
            Log.w(
                "FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
                ex
            )
        }
    }

    /**
     * Every branch returns a Task. Opcode 6 relays the finished task into a shared completion
     * source. Opcode 7 decides whether a fetched config needs activating. The default branch opens
     * the realtime HTTP connection.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (opcode) {
            6 -> {
                val completionSource = arg1 as TaskCompletionSource<Any?>
                val atomicBoolean = arg2 as AtomicBoolean
                val cancellationTokenSource = arg3 as CancellationTokenSource
                // Success or failure is relayed with trySet, which does nothing once the source is
                // complete, so the first relayed outcome wins. A task with neither result nor
                // exception cancels the token only when the flag was already true, that is, on the
                // second such call sharing the flag.
                if (task.isSuccessful) {
                    completionSource.trySetResult(task.result)
                } else if (task.exception != null) {
                    completionSource.trySetException(task.exception!!)
                } else if (atomicBoolean.getAndSet(true)) {
                    cancellationTokenSource.cancel()
                }
                // The returned task is always an already completed null result. The real outcome
                // goes through completionSource.
                Tasks.forResult<Any?>(null)
            }

            7 -> {
                val remoteConfig = arg1 as qd.b_2
                val fetchedTask = arg2 as Task<*>
                val activatedTask = arg3 as Task<*>
                // A failed or null fetch yields false. If activation succeeded and its config's
                // field c equals the fetched one's, nothing is activated and false is returned.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as rd.e_2
                    if (activatedTask.isSuccessful) {
                        val activated = activatedTask.result as rd.e_2?
                        if (activated != null && fetched.c.equals(activated.c)) {
                            return Tasks.forResult(false)
                        }
                    }
                    // Otherwise a three-step chain is returned. It starts with a call on
                    // activatedCache.a's executor, then an onSuccessTask on the same executor,
                    // each given the cache and the fetched config. It ends with a continuation on
                    // remoteConfig.c built from remoteConfig.
                    val activatedCache = remoteConfig.e
                    val executor = activatedCache.a
                    Tasks.call(executor, com.unity3d.ads.core.data.repository.a_2(3, activatedCache, fetched))
                        .onSuccessTask(executor, c2.b_2(8, activatedCache, fetched))
                        .continueWith(remoteConfig.c, qd.a_2(remoteConfig))
                } else {
                    Tasks.forResult(false)
                }
            }

            else -> {
                val realtimeHandler = arg1 as rd.k_2
                val tokenTask = arg2 as Task<*>
                val idTask = arg3 as Task<*>
                // Token failure is checked before ID failure, so when both fail only the token
                // error is reported. Either error is wrapped in a client exception that keeps the
                // task's exception as cause.
                if (!tokenTask.isSuccessful) {
                    Tasks.forException<Any?>(
                        FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation auth token for config update listener connection.",
                            tokenTask.exception
                        )
                    )
                } else if (!idTask.isSuccessful) {
                    Tasks.forException<Any?>(
                        FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation ID for config update listener connection.",
                            idTask.exception
                        )
                    )
                } else {
                    // Builds the URL from realtimeHandler.c(realtimeHandler.n), opens it, and
                    // passes the connection, installation ID and token to realtimeHandler.i. The
                    // connection is then returned as a completed task. An IOException from opening
                    // or that setup becomes a failed task instead.
                    val openConnection = try {
                        val url: URL? = try {
                            URL(realtimeHandler.c(realtimeHandler.n))
                        } catch (e: MalformedURLException) {
                            Log.e("FirebaseRemoteConfig", "URL is malformed")
                            null
                        }
                        val connection = url!!.openConnection() as HttpURLConnection
                        val token = (tokenTask.result as xc.a_2).a
                        realtimeHandler.i(connection, idTask.result as String?, token)
                        connection
                    } catch (e: IOException) {
                        return Tasks.forException<Any?>(
                            FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e)
                        )
                    }
                    Tasks.forResult(openConnection)
                }
            }
        }
    }

    /**
     * Passes the captured values, the permission flag, and the response and error cast to String
     * on to l8_2.d.
     */
    override fun a(
        hasInternetPermission: Boolean,
        response: Any?,
        responseError: Any?
    ) {
        l8_2.d(
            arg1 as l8_2?,
            arg2 as AppLovinPostbackListener?,
            arg3 as String?,
            hasInternetPermission,
            response as String?,
            responseError as String?
        )
    }
}
