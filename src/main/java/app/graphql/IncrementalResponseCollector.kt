/*
 * Forwards values to a downstream collector in one of three modes fixed by the constructor used.
 * Mode 0 decorates each parsed response with details taken from the request and HTTP reply. Mode 1
 * accumulates one JSON response across payloads in a JsonMerger held by a ref, re-parses the
 * merged tree after each payload and emits it unless the merger marks the payload as empty. Mode 2
 * cancels and awaits the task stored in a ref before launching a new one for the latest value.
 */
package app.graphql

import api.query.FragmentIdentifier
import api.query.QueryOperation
import api.query.QueryResponse
import api.query.ScalarAdapterRegistry
import app.adrop.AppUtils
import app.coroutine.ActiveTask
import app.coroutine.StartMode
import app.coroutine.TaskLauncher
import app.coroutine.TaskScope
import app.io.JsonMerger
import base.Pair2
import bytes.PayloadSource
import collect.EmptyItemList
import collect.ListSorter
import collect.MapUtils
import flowops.LatestBlock
import flowops.LatestTransform
import http.HttpReply
import json.SourceJsonReader
import json.TreeJsonReader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.ChildCancelledException
import parse.ResponseParser
import request.ApiRequest
import streams.ValueCollector
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Collects values in one of three ways chosen by [kind]: attaching request details to a
 * response, merging incremental JSON payloads into one response, or cancelling the previous
 * task and starting a new one for the latest value.
 */
class IncrementalResponseCollector private constructor(
  @JvmField val kind: Int,
  @JvmField val downstream: ValueCollector<Any?>,
  @JvmField val source: Any?,
  @JvmField val params: Any?,
  @JvmField val extra: Any?,
) : ValueCollector<Any?> {

  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> {
        val response = value as QueryResponse
        val withInfo = BannerLoader.withHttpInfo(
          source as BannerLoader, response, (params as ApiRequest).uuid as UUID, extra as HttpReply
        )
        downstream.emit(withInfo)
      }
      1 -> {
        // The ref outlives each call, so the merger created on the first payload keeps the
        // accumulated response for the payloads that follow.
        val ref = extra as Ref.ObjectRef<JsonMerger?>
        val payload = value as PayloadSource
        if (ref.element == null) {
          ref.element = JsonMerger()
        }
        val merger = ref.element!!
        val map = AppUtils.readJsonValue(SourceJsonReader(payload)) as Map<String, Any?>
        val merged = merger.merged
        val mergedMap = merger.mergedMap
        // An empty merged map is treated as the initial payload, whose top-level fields are copied
        // in whole rather than merged item by item.
        if (mergedMap.isEmpty()) {
          merged.putAll(map)
        } else {
          // Later payloads may carry an incremental list in which each item names a path into the
          // existing data and the data to merge there.
          val incremental = map["incremental"] as? List<*>
          if (incremental != null) {
            merger.isEmptyPayload = false
            val errors = ArrayList<Any?>()
            val extensions = ArrayList<Any?>()
            for (item in incremental as List<Map<String, Any?>>) {
              val data = item["data"] as Map<String, Any?>?
              val path = item["path"] as List<Any>
              var node: Any? = mergedMap["data"] as Map<String, Any?>
              if (data != null) {
                // Walk the path down to the map that receives the deferred data.
                for (key in path) {
                  // Path segments index lists by integer position and maps by key; for example,
                  // the path ["hero", 0] reads data.hero and then its first element.
                  node = if (node is List<*>) {
                    node[key as Int]
                  } else {
                    (node as Map<Any?, Any?>)[key]
                  }
                }
                // The path must end on a mutable map for the cast and merge to succeed.
                JsonMerger.deepMerge(node as MutableMap<String, Any?>, data)
                // Only items that carried data are recorded as merged fragments.
                merger.mergedFragmentIds.add(FragmentIdentifier(path, item["label"] as String?))
              }
              val itemErrors = item["errors"] as? List<*>
              if (itemErrors != null) {
                ListSorter.addAllTo(itemErrors, errors)
              }
              val itemExtensions = item["extensions"] as? Map<*, *>
              if (itemExtensions != null) {
                extensions.add(itemExtensions)
              }
            }
            // Errors and extensions reflect only this payload's items, replacing or removing
            // whatever an earlier payload left.
            if (errors.isNotEmpty()) {
              merged["errors"] = errors
            } else {
              merged.remove("errors")
            }
            if (extensions.isNotEmpty()) {
              // Extensions are nested under a single incremental key, with one entry for each item
              // that had extensions.
              merged["extensions"] = MapUtils.singleEntryMap(Pair2("incremental", extensions))
            } else {
              merged.remove("extensions")
            }
          } else {
            // A payload without an incremental list produces no emission, because the response
            // below becomes null.
            merger.isEmptyPayload = true
          }
          // A missing hasNext counts as false, so the response built below is marked as the last
          // one.
          merger.hasNext = map["hasNext"] as Boolean? ?: false
        }
        val fragmentIds = ref.element!!.fragmentIdSet
        val isLast = !ref.element!!.hasNext
        val response = if (ref.element!!.isEmptyPayload) {
          null
        } else {
          val operation = source as QueryOperation
          val reader = TreeJsonReader(mergedMap, EmptyItemList)
          val adapters = params as ScalarAdapterRegistry
          // The adapter map is copied into a new registry whose context carries the current
          // fragment ids.
          val adapterMap = LinkedHashMap<Any?, Any?>()
          adapterMap.putAll(adapters.adapters)
          val contextBuilder = adapters.context.newBuilder()
          contextBuilder.fragmentIds = fragmentIds
          val adapterContext = contextBuilder.build()
          // Each emission parses the whole merged tree, not just the newly arrived items.
          val builder = ResponseParser.parse(
            operation, reader, ScalarAdapterRegistry(adapterMap, adapterContext)
          ).toBuilder()
          builder.isLast = isLast
          builder.build()
        }
        if (response != null) {
          downstream.emit(response)
        }
      }
      else -> {
        // The ref holds the task launched by the previous emission; it is cancelled and joined, so
        // it has finished before its replacement is launched.
        val previous = (source as Ref.ObjectRef<ActiveTask?>).element
        if (previous != null) {
          previous.cancel(ChildCancelledException())
          previous.join()
        }
        // The default start mode is read but not passed on.
        val start = StartMode.DEFAULT
        (source as Ref.ObjectRef<ActiveTask?>).element = TaskLauncher.launch(
          params as TaskScope, null, LatestBlock(extra as LatestTransform, downstream, value, null), 1
        )
      }
    }
  }

  constructor(
    downstream: ValueCollector<Any?>,
    source: BannerLoader,
    params: ApiRequest,
    extra: HttpReply,
    l: Long,
  ) : this(0, downstream, source, params, extra)

  /**
   * The caller supplies the ref; when it is empty, the merger is created on first use.
   */
  constructor(
    downstream: ValueCollector<Any?>,
    source: QueryOperation,
    params: ScalarAdapterRegistry,
    extra: Ref.ObjectRef<JsonMerger?>,
  ) : this(1, downstream, source, params, extra)

  /**
   * The ref holds the most recently launched task, or null before any launch.
   */
  constructor(
    source: Ref.ObjectRef<ActiveTask?>,
    params: TaskScope,
    extra: LatestTransform,
    downstream: ValueCollector<Any?>,
  ) : this(2, downstream, source, params, extra)
}
