/*
 * A single class implements many unrelated callback interfaces. Each instance is bound to one
 * target object and an integer kind that selects which branch runs. Whichever interface method a
 * library calls, the instance casts target to the type that kind implies and forwards to it. So
 * the kind given at construction must match both the interface the instance is registered under
 * and the real type of target. No state is kept beyond those two fields, and the secondary
 * constructors only reduce their arguments to a target and a kind.
 */
package app.dispatch

import ads.adrop.CompletionCallback
import analytics.PlaybackEventTime
import analytics.PlaybackMetricsListener
import android.util.Log
import android.view.View
import androidx.media3.common.PlaybackException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import arch.ValueFunction
import cache.ConfigCacheClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.applovin.impl.h5_2
import com.applovin.shadow.okhttp3.Call
import com.applovin.shadow.okhttp3.EventListener
import com.applovin.shadow.okhttp3.internal.Util
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.internal.ui.AdActivity
import config.RemoteConfigRegistry
import kotlinx.coroutines.Deferred
import crashlytics.NativeComponentProxy
import crashlytics.RolloutsSubscriber
import exoplayer.ComponentListener
import exoplayer.DecoderCounters
import functions.ValueCallback
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import inject.DeferredHandler
import inject.Provider
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import listeners.ListenerEvent
import player.MediaMetadata
import player.PlayerListener
import player.TimedMetadata
import player.TrackSelectionParameters
import com.google.gson.internal.reflect.ReflectionHelper
import source.LoadData
import source.LoadEventInfo
import supply.InstanceSupplier
import text.CueGroup
import work.TaskFactory

/**
 * target is the object each callback casts and uses. kind chooses the branch, and most methods
 * treat any value they do not list as their default case.
 */
class CallbackAdapter(
    val target: Any?,
    val kind: Int,
) : DeferredHandler<Any?>,
    ListenerEvent,
    ObjectConstructor<Any?>,
    ValueFunction,
    com.applovin.impl.sdk.c_2.b_2,
    OnApplyWindowInsetsListener,
    OnSuccessListener<Any?>,
    InstanceSupplier,
    Continuation<Any?, Any?>,
    Resolver<Any?>,
    EventListener.Factory,
    PurchasesResponseListener {

    /**
     * The playback event time is dropped, so an instance built this way acts exactly like one
     * built from target and kind alone.
     */
    constructor(eventTime: PlaybackEventTime?, target: Any?, kind: Int) : this(target, kind)

    // Load error callback: only the load data is kept
    constructor(
        eventTime: PlaybackEventTime?,
        loadEventInfo: LoadEventInfo?,
        loadData: LoadData?,
        error: IOException?,
        wasCanceled: Boolean,
    ) : this(loadData, 10)

    /**
     * Kind 12 calls a stored no-argument constructor. Any other kind asks UnsafeAllocator for an
     * instance of the stored class without running a constructor, so its fields keep their default
     * values.
     */
    override fun construct(): Any? = when (kind) {
        12 -> {
            val ctor = target as Constructor<*>
            try {
                ctor.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "Failed to invoke constructor '" + ReflectionHelper.constructorToString(ctor) + "' with no args",
                    e,
                )
            } catch (e: InvocationTargetException) {
                // The InvocationTargetException is unwrapped, so the exception thrown inside the
                // constructor becomes the cause instead of the reflective wrapper.
                throw RuntimeException(
                    "Failed to invoke constructor '" + ReflectionHelper.constructorToString(ctor) + "' with no args",
                    e.cause,
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException(
                    "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e,
                )
            }
        }
        else -> {
            val cls = target as Class<*>
            try {
                UnsafeAllocator.INSTANCE.newInstance(cls)
            } catch (e: Exception) {
                // Every failure of the allocator, of any Exception type, is rethrown as a
                // RuntimeException that names the class.
                throw RuntimeException(
                    "Unable to create instance of " + cls +
                        ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e,
                )
            }
        }
    }

    /**
     * The insets go to a static helper on whichever container target is. Kinds 16 and 18 name two
     * web view types, and any other kind is treated as the ad activity. The helper's return value
     * is what the platform receives back.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = when (kind) {
        16 -> AndroidWebViewContainer.b(target as AndroidWebViewContainer, view, insets)
        18 -> WebView.a(target as WebView, view, insets)
        else -> AdActivity.a(target as AdActivity, view, insets)
    }

    /**
     * Kind 1 stores the provided native component in the proxy's availableComponent holder. Any
     * other kind registers a rollouts subscriber with the config that the registry holds under the
     * name firebase.
     */
    override fun handle(provider: Provider<Any?>) {
        if (kind == 1) {
            val dep = target as NativeComponentProxy
            // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled
            // for that tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3))
                Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
            dep.availableComponent.set(provider.get() as NativeComponentProxy)
        } else {
            val sub = target as RolloutsSubscriber
            // The rollouts state read here supplies the subscriber set, the cache client and the
            // executor that the following steps use.
            val cc = (provider.get() as RemoteConfigRegistry).get("firebase").rolloutsState
            (cc.subscribers as MutableSet<Any?>).add(sub)
            val rt = (cc.cacheClient as ConfigCacheClient).get()
            // The listener runs on the state's executor once the cached config task succeeds, and
            // it carries the state, the task and the subscriber. Nothing is attached for failure,
            // so a failed fetch produces no callback here.
            rt.addOnSuccessListener(cc.executor as Executor, TaskSuccessListener(cc, rt, sub, 10))
            if (Log.isLoggable("FirebaseCrashlytics", 3))
                Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    /**
     * Forwards the event unchanged to the static helper on the stored target.
     */
    override fun a(event: com.applovin.impl.sdk.c_2.a_2?) {
        com.applovin.impl.sdk.d_2.b(target as com.applovin.impl.sdk.d_2, event)
    }

    /**
     * Returns whatever Util.a yields for the stored listener and this call.
     */
    override fun create(call: Call?): EventListener =
        Util.a(target as EventListener, call)

    /**
     * Reduces the purchase query to a yes or no. The callback gets true only when the response
     * code is 0 and at least one purchase came back. For example, code 0 with an empty list gives
     * false, and so does a nonzero code with purchases.
     */
    override fun onQueryPurchasesResponse(
        result: BillingResult,
        records: MutableList<Purchase>,
    ) {
        val cb = target as (Boolean) -> Unit
        if (result.responseCode == 0 && records.isNotEmpty()) {
            cb.invoke(true)
            return
        }
        cb.invoke(false)
    }

    /**
     * Casts the key to h5_2 and returns the static helper's result for the target and that key.
     */
    override fun apply(key: Any?) =
        com.applovin.impl.sdk.ad.b_2.a(
            target as com.applovin.impl.sdk.ad.e_2, key as h5_2)

    /**
     * Kind 17 passes the result untouched to the value callback. Any other kind casts it to
     * AppSetIdInfo and hands it to the stored platform object.
     */
    override fun onSuccess(id: Any?) {
        when (kind) {
            17 -> AndroidAppSetIdDataSource.a(target as ValueCallback, id)
            else -> com.vungle.ads.internal.platform.a_2.b(
                target as com.vungle.ads.internal.platform.a_2, id as AppSetIdInfo)
        }
    }

    /**
     * The incoming task's result is ignored. Kind 23 releases one count on a latch and yields
     * null. Kind 25 returns the task built by the factory. Any other kind runs the Runnable and
     * returns an already finished task whose result is null.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        23 -> { (target as CountDownLatch).countDown(); null }
        25 -> (target as TaskFactory).call() as Task<*>
        else -> { (target as Runnable).run(); Tasks.forResult(null) }
    }

    /**
     * The completer is handed to a completion callback registered on the deferred, so the future
     * is completed from that callback. The returned string serves only as the future's debug
     * label.
     */
    override fun attachCompleter(completer: Completer<Any?>): Any {
        val deferred = target as Deferred<*>
        deferred.invokeOnCompletion(CompletionCallback(2, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    /**
     * Applies one stored value to each listener it is called with. Kinds 3 to 7 call the matching
     * PlayerListener method, and kind 6 reads the metadata from the component's player at call
     * time. Kinds 9 and 10 record an error or the failed load's data type on the metrics listener.
     * Any other kind adds decoder counts.
     */
    override fun invoke(param0: Any?) {
        when (kind) {
            3 -> (param0 as PlayerListener).onMediaMetadataChanged(target as MediaMetadata)
            4 -> (param0 as PlayerListener).onTrackSelectionParametersChanged(target as TrackSelectionParameters)
            5 -> (param0 as PlayerListener).onCues(target as CueGroup)
            6 -> (param0 as PlayerListener).onMediaMetadataChanged((target as ComponentListener).player.mediaMetadata)
            7 -> (param0 as PlayerListener).onMetadata(target as TimedMetadata)
            9 -> (param0 as PlaybackMetricsListener).pendingPlayerError = target as PlaybackException
            10 -> {
                val loadData = target as LoadData
                val remote = param0 as PlaybackMetricsListener
                remote.loadErrorDataType = loadData.dataType
            }
            else -> {
                val counters = target as DecoderCounters
                val remote = param0 as PlaybackMetricsListener
                // Counts accumulate instead of replacing the totals. For example, counters of 3
                // dropped and 100 rendered, added to totals of 2 and 50, give 5 and 150.
                remote.droppedFrames += counters.droppedBufferCount; remote.playedFrames += counters.renderedBufferCount
            }
        }
    }
}
