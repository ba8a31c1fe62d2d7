/*
 * Gathers many unrelated callback and factory interfaces into one class whose behavior comes from
 * the object held in target, with kind choosing between variants where one method serves several
 * roles. Callers pick a constructor that fixes kind and seeds target, then hand the instance to
 * whatever expects one of the implemented interfaces. Each override casts target to the type its
 * role needs, so a kind and target that don't match fail with a cast exception only when that
 * method runs. Other members work mostly from their arguments: choosing an instance factory for
 * deserialization, finishing media period preparation, crash handling and opening a WebSocket.
 */
package app.adapters

import android.content.res.AssetManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
import base.Dependency
import boundary.BoundaryCasts
import bundles.ArgumentBundle
import ads.adrop.CallbackLambda
import calls.SocketCall
import channels.ChannelFactory
import app.dispatch5.DispatchRunnable
import com.bumptech.glide.load.data.d_2
import com.bumptech.glide.load.data.j
import com.google.ads.mediation.ironsource.IronSourceMediationAdapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.reflect.TypeToken
import com.ironsource.mediationsdk.logger.IronSourceError
import com.otaliastudios.cameraview.CameraView
import com.unity3d.ironsourceads.InitListener
import components.Component
import concurrency.TaskRunner
import coroutines.CompletableSignal
import coroutines.CompletableSignalImpl
import crash.CrashListener
import crashreport.CrashHandler
import crashreport.CrashRecorder
import crashreport.TaskAwaiter
import crypto.CryptoSettings
import drm.FailedSession
import drmevents.DrmEventDispatcher
import engine.Engine
import events.CameraOptions
import events.EventBridge
import events.EventLogger
import app.ui2.CollectionFactory
import handlers.CallbackHandler
import headers.HeaderConverter
import helpers.AdRequestHelper
import http.CallListener
import http.HttpClient
import http.HttpClientBuilder
import http.Request
import http.RequestBuilder
import http.SocketFactory
import inject.ValueProvider
import insets.ChannelHolder
import insets.InsetsImpl
import insets.InsetsListener
import lifecycle.bridge.WindowInsetsCompat
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ProtocolException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap
import java.util.EnumSet
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.Random
import java.util.TreeMap
import java.util.TreeSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.TimeoutException
import json.EnumInstanceFactory
import json.FailingInstanceFactory
import json.InstanceFactory
import json.StringKeyMap
import json.StringMapFactory
import json.TypeUtils
import app.dispatch.CallbackAdapter
import layout.ChildLayoutParams
import listeners.RewardListenerAdapter
import loaders.AdLoadCallback
import loading.AssetFetcherProvider
import loading.AssetPathLoader
import loading.CarouselHelper
import loading.Loader
import loading.LoaderCache
import loading.PopupWindowHolder
import looper.AsyncHandlers
import media.MergingPeriod
import modules.ModuleHolder
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import app.util2.Producer
import reflection.ReflectionMessages
import scheduling.JobAssembly
import scheduling.JobStage
import settings.SettingsSource
import sheets.BottomDialog
import sheets.InsetsCallback
import socket.SocketOpener
import sockets.SocketConnection
import source.LoadablePeriod
import source.PeriodCallback
import source.TrackGroupList
import sync.SyncRequest
import tracks.MediaConstants
import tracks.TrackSet
import values.ProvidedValue
import webview.WebViewFactorySource
import websocket.RealSocket

class TaggedAdapter : WebViewFactorySource, FailedSession, CrashListener, InsetsListener, InitListener,
    SuccessContinuation<Any?, Any?>, PeriodCallback, ValueProvider, SocketOpener, Producer, PopupWindowHolder,
    AssetFetcherProvider, Continuation<Any?, Any?> {

    /**
     * Fixed at construction. Only the Int constructor, onApplyWindowInsets and toString branch on
     * it; every other method ignores it.
     */
    @JvmField
    val kind: Int

    /**
     * Every role method reads this delegate fresh on each call. The convenience constructors pair
     * a type with a kind: 12 for a map, 9 for an HttpClient and 14 for a SocketFactory.
     */
    @JvmField
    var target: Any? = null

    /**
     * Accepts any kind and target pair without checks; a mismatch surfaces only when a role method
     * casts target.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Copies the callback's entries into a new HashMap and wraps that copy read-only, so later
     * changes to callback.entries don't reach this adapter. The cast needs entries to be a HashMap
     * at runtime.
     */
    constructor(callback: AdLoadCallback) : this(
        Collections.unmodifiableMap(HashMap<Any?, Any?>(callback.entries as HashMap<*, *>)), 12
    )

    constructor(client: HttpClient) : this(client, 9)

    /**
     * openWebSocket casts this target first to SocketFactory and then to HttpClient, so a kind 14
     * target must be both.
     */
    constructor(factory: SocketFactory) : this(factory, 14)

    /**
     * Seeds target from kind. 10 gives an empty list, 8 a main-looper Handler, 25 leaves null, 28
     * a LoaderCache built with 500L, and any other value, for example 3, an empty HashSet.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            10 -> target = Collections.emptyList<Any>()
            8 -> {
                val mainLooper = Looper.getMainLooper()
                // On API 28 and later AsyncHandlers.create builds the handler. Older releases
                // reach the three-argument Handler constructor by reflection, passing true for its
                // boolean parameter.
                target = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.create(mainLooper)
                } else try {
                    Handler::class.java
                        .getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                        .newInstance(mainLooper, null, true)
                } catch (e: IllegalAccessException) {
                    // Access, instantiation and missing-constructor failures each log a warning
                    // and fall back to a plain main-looper Handler, so kind 8 still ends with a
                    // usable handler.
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(mainLooper)
                } catch (e: InstantiationException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(mainLooper)
                } catch (e: NoSuchMethodException) {
                    Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                    Handler(mainLooper)
                } catch (ignorable: InvocationTargetException) {
                    // An exception thrown inside the constructor itself is not swallowed.
                    // Unchecked causes are rethrown as they are, and checked ones are wrapped in
                    // RuntimeException.
                    when (val cause = ignorable.cause) {
                        is RuntimeException -> throw cause
                        is Error -> throw cause
                        else -> throw RuntimeException(cause)
                    }
                }
            }
            25 -> {}
            28 -> target = LoaderCache(500L)
            else -> target = HashSet<Any>()
        }
    }

    /**
     * Returns the boundary factory's feature list as it comes. supportsFeature further down
     * answers false for every name regardless of this list.
     */
    override fun getSupportedFeatures2(): Array<String> =
        (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    /**
     * Ignores target and kind; the fetcher depends only on the given manager and path plus a fixed
     * 1.
     */
    override fun createDataFetcher(manager: AssetManager, s: String): d_2<*> {
        return j(manager, s, 1)
    }

    fun onEventReceived(dispatcher: DrmEventDispatcher?) {}

    /**
     * The boundary returns an untyped handler that BoundaryCasts.castTo turns into the requested
     * interface. getProfileStore, getStatics and getWebkitToCompatConverter repeat this pattern
     * but keep their results nullable.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryCasts.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * The source argument is ignored. Listeners are always told about the merging period held in
     * target.
     */
    override fun handleStateChange(source: LoadablePeriod) {
        val period = target as MergingPeriod
        period.eventBroadcaster.handleStateChange(period)
    }

    /**
     * Unpacks the bundle by position. Slots one to four must be Components, five and six JobStages
     * and seven a Dependency, or a cast fails before JobAssembly is built.
     */
    override fun produce(): Any {
        val bundle = target as ArgumentBundle
        return JobAssembly(
            bundle.first as Component,
            bundle.second as Component,
            bundle.third as Component,
            bundle.fourth as Component,
            bundle.fifth as JobStage,
            bundle.sixth as JobStage,
            bundle.seventh as Dependency
        )
    }

    /**
     * Reads the holder's current instance on every call and passes it through
     * AdRequestHelper.requireValue before returning it.
     */
    override fun get(): Any {
        val value = (target as ModuleHolder).instance as ProvidedValue
        AdRequestHelper.requireValue(value)
        return value
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface? {
        val profileStore = (target as WebViewProviderFactoryBoundaryInterface).profileStore
        return BoundaryCasts.castTo(
            ProfileStoreBoundaryInterface::class.java,
            profileStore
        ) as ProfileStoreBoundaryInterface?
    }

    override fun getStatics(): StaticsBoundaryInterface? {
        val `object` = (target as WebViewProviderFactoryBoundaryInterface).statics
        return BoundaryCasts.castTo(StaticsBoundaryInterface::class.java, `object`) as
                StaticsBoundaryInterface?
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface? {
        val converter =
            (target as WebViewProviderFactoryBoundaryInterface).webkitToCompatConverter
        return BoundaryCasts.castTo(
            WebkitToCompatConverterBoundaryInterface::class.java,
            converter
        ) as WebkitToCompatConverterBoundaryInterface?
    }

    /**
     * Tries sources in a fixed order, and the first match wins: enum collection factories, then
     * the type's own no-argument constructor, then a default collection or map, then a failure or
     * reflective fallback chosen by j2. So a concrete ArrayList subclass with a no-argument
     * constructor uses that constructor, never CollectionFactory(26).
     */
    fun createConstructor(typeToken: TypeToken<*>, j2: Boolean): InstanceFactory {
        val type: Type = typeToken.type
        val rawType: Class<*> = typeToken.rawType
        if (emptyMap<Type, InstanceFactory>()[type] != null) {
            throw ClassCastException()
        }
        if (emptyMap<Class<*>, InstanceFactory>()[rawType] != null) {
            throw ClassCastException()
        }
        // EnumSet subtypes and exactly EnumMap are matched first and receive the full Type, not
        // just the raw class.
        val reflectiveConstructor: InstanceFactory? =
            if (EnumSet::class.java.isAssignableFrom(rawType)) {
                EnumInstanceFactory(type, 0)
            } else if (rawType == EnumMap::class.java) {
                EnumInstanceFactory(type, 1)
            } else {
                null
            }
        if (reflectiveConstructor != null) {
            return reflectiveConstructor
        }
        TypeUtils.verifyReflectionAccess()
        // Abstract types, interfaces included, skip the constructor lookup and go straight to the
        // collection and map defaults.
        if (!Modifier.isAbstract(rawType.modifiers)) {
            try {
                // Finds only a no-argument constructor. A missing one raises
                // NoSuchMethodException, which falls through silently to the defaults below.
                val constructor = rawType.getDeclaredConstructor()
                var resultMessage: String? = null
                try {
                    // A failure here is not thrown from this method. It is captured with a
                    // descriptive message in a FailingInstanceFactory.
                    constructor.isAccessible = true
                } catch (e: Exception) {
                    resultMessage = "Failed making constructor '" + ReflectionMessages.describeConstructor(constructor) +
                            "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                            e.message + ReflectionMessages.troubleshootingNote(e)
                }
                return if (resultMessage != null) {
                    FailingInstanceFactory(resultMessage, 1)
                } else CallbackAdapter(constructor, 12)
            } catch (ignored: NoSuchMethodException) {
            }
        }
        // Each test asks whether the declared raw type can hold the default implementation. A
        // declared Collection or List takes the ArrayList branch (26). A Set fails that test
        // because ArrayList isn't a Set, so it takes LinkedHashSet (27). A SortedSet reaches
        // TreeSet (28), and a Queue reaches ArrayDeque (29).
        val factory: InstanceFactory? = if (Collection::class.java.isAssignableFrom(rawType)) when {
            rawType.isAssignableFrom(ArrayList::class.java) -> {
                CollectionFactory(26)
            }
            rawType.isAssignableFrom(LinkedHashSet::class.java) -> {
                CollectionFactory(27)
            }
            rawType.isAssignableFrom(TreeSet::class.java) -> {
                CollectionFactory(28)
            }
            rawType.isAssignableFrom(ArrayDeque::class.java) -> {
                CollectionFactory(29)
            }
            else -> {
                null
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) when {
            // Only maps without type arguments or with String keys use the string-keyed map.
            rawType.isAssignableFrom(StringKeyMap::class.java) && (type !is ParameterizedType ||
                    type.actualTypeArguments.let { typeArguments ->
                        typeArguments.isNotEmpty() && TypeUtils.rawTypeOf(typeArguments[0]) ==
                                String::class.java
                    }) -> {
                // For example, a raw Map or Map<String, Int> takes this branch.
                StringMapFactory(0)
            }
            // Map<Int, String> fails the String-key test above and lands here (22).
            rawType.isAssignableFrom(LinkedHashMap::class.java) -> {
                CollectionFactory(22)
            }
            // A SortedMap or NavigableMap can't hold a LinkedHashMap, so it falls through to this
            // branch (23).
            rawType.isAssignableFrom(TreeMap::class.java) -> {
                CollectionFactory(23)
            }
            // A ConcurrentMap takes this branch (24). A ConcurrentNavigableMap fails it and
            // reaches the skip-list branch (25).
            rawType.isAssignableFrom(ConcurrentHashMap::class.java) -> {
                CollectionFactory(24)
            }
            rawType.isAssignableFrom(ConcurrentSkipListMap::class.java) -> {
                CollectionFactory(25)
            }
            else -> {
                null
            }
        } else {
            null
        }
        if (factory != null) {
            return factory
        }
        // Interfaces and abstract classes get a message explaining why. For any other type still
        // unmatched, j2 chooses between a generic failure (2) and a reflective CallbackAdapter
        // (13).
        val exceptionMessage = describeUninstantiable(rawType)
        return if (exceptionMessage != null) {
            FailingInstanceFactory(exceptionMessage, 0)
        } else if (!j2) {
            FailingInstanceFactory(
                "Unable to create instance of " + rawType +
                        "; Register an InstanceCreator or a TypeAdapter for this type.", 2
            )
        } else {
            CallbackAdapter(rawType, 13)
        }
    }

    fun getFallback(): CryptoSettings? = null

    /**
     * Returns null when target is null; any target other than a DrmSessionException fails the
     * cast.
     */
    fun getDrmError(): DrmSessionException? = target as DrmSessionException?

    override fun onApplyWindowInsets(view: View?, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Kind picks the receiver: 4 is an InsetAwareView, 13 a CoordinatorLayout, and any other
        // kind a BottomDialog. Every branch returns the same insets object it received.
        when (kind) {
            4 -> {
                val insetView = target as InsetAwareView
                // All three fields are set before applyInsets runs, so it sees the new values
                // together.
                insetView.insetLeft = windowInsets.a()
                insetView.insetRight = windowInsets.b()
                insetView.insetBottom = windowInsets.c()
                insetView.applyInsets()
                return windowInsets
            }
            13 -> {
                val impl: InsetsImpl = windowInsets.mImpl
                val layout = target as CoordinatorLayout
                // Insets equal to the last ones are ignored, which skips the redraw flag update
                // and the relayout below.
                if (!Objects.equals(layout.mLastInsets, windowInsets)) {
                    layout.mLastInsets = windowInsets
                    // A top inset of 24 turns status-bar drawing on. A top inset of 0 turns it
                    // off, and with no background the layout then also marks itself as not
                    // drawing.
                    val drawStatusBar = windowInsets.systemWindowInsetTop > 0
                    layout.mDrawStatusBarBackground = drawStatusBar
                    layout.setWillNotDraw(!drawStatusBar && layout.background == null)
                    if (!impl.isConsumed()) {
                        // Children are only visited here; no insets are dispatched to them.
                        val childCount = layout.childCount
                        for (i in 0 until childCount) {
                            val child = layout.getChildAt(i)
                            if (child.fitsSystemWindows &&
                                (child.layoutParams as ChildLayoutParams).behavior != null &&
                                impl.isConsumed()
                            ) {
                                break
                            }
                        }
                    }
                    // Requested only when the insets actually changed.
                    layout.requestLayout()
                }
                return windowInsets
            }
            else -> {
                val dialog = target as BottomDialog
                val previous = dialog.edgeToEdgeCallback
                // Removing the previous callback first keeps the behavior from holding one stale
                // callback per insets change; only the one built from the latest insets stays.
                if (previous != null) {
                    dialog.behavior.callbacks.remove(previous)
                }
                val callback = InsetsCallback(dialog.container, windowInsets)
                dialog.edgeToEdgeCallback = callback
                callback.attachWindow(dialog.window)
                val behavior: BottomSheetBehavior<*> = dialog.behavior
                val callbacks = behavior.callbacks
                if (!callbacks.contains(callback)) {
                    callbacks.add(callback)
                }
                return windowInsets
            }
        }
    }

    fun getUuid(): UUID? = MediaConstants.emptyUuid

    fun getSortOrder(): Int = 1

    /**
     * Runs once per child that finishes preparing. With three children, the first two calls leave
     * 2 and 1 pending and return early, and only the third builds the merged track list.
     */
    fun finishPreparing() {
        val period = target as MergingPeriod
        period.pendingPreparations--
        if (period.pendingPreparations > 0) {
            return
        }
        // Two passes. The first sums group counts to size the array exactly. The second copies
        // groups in child order, so children with 2 and 3 groups fill indices 0–1 and then 2–4.
        var length = 0
        for (child in period._formatHolders) {
            child.assertPrepared()
            length += child.trackGroups.length
        }
        val trackGroups = arrayOfNulls<TrackSet>(length)
        var trackGroupIndex = 0
        for (child in period._formatHolders) {
            child.assertPrepared()
            val groupLength = child.trackGroups.length
            var j = 0
            while (j < groupLength) {
                child.assertPrepared()
                trackGroups[trackGroupIndex++] = child.trackGroups.get(j)
                j++
            }
        }
        // The merged list is stored before onPrepared fires, so listeners see it in place.
        period.trackGroups = TrackGroupList(trackGroups)
        period.eventBroadcaster.onPrepared(period)
    }

    /**
     * Holds the crash handler's monitor for the whole call, so crashes from several threads are
     * handled one at a time. Each call blocks until its recording task completes or TaskAwaiter
     * gives up.
     */
    fun handleUncaughtException(settings: SettingsSource, thread: Thread, ex: Throwable) {
        val controller = target as CrashHandler
        synchronized(controller) {
            val loggingString = (
                    "Handling uncaught exception \"" + ex + "\" from thread " +
                            thread.name
                    )
            // The debug line is written only when that tag is loggable at level 3 (DEBUG).
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d(
                    "FirebaseCrashlytics",
                    loggingString, null
                )
            }
            b_2.p()
            // Taken before queuing, so the record carries the crash time rather than the moment
            // the worker reaches it.
            val timestamp = System.currentTimeMillis()
            val backgroundWorker = controller.workers.commonWorker
            val recorder = CrashRecorder(controller, timestamp, ex, thread, settings)
            // Under the worker's lock, the recorder is chained after the current tail and then
            // becomes the new tail, so crash work runs after everything queued earlier, in order.
            val task = synchronized(backgroundWorker.lock) {
                val next = backgroundWorker.tail.continueWithTask(
                    backgroundWorker.executor,
                    CallbackAdapter(recorder, 25)
                )
                backgroundWorker.tail = next
                next
            }
            // Timeouts and other failures are only logged; the method returns normally either way.
            try {
                TaskAwaiter.await(task)
            } catch (expected: TimeoutException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Cannot send reports. Timed out while fetching settings.", null
                )
            } catch (msg: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", msg)
            }
        }
    }

    /**
     * Forwards only the error's message to the mediation callback.
     */
    override fun onInitFailed(ironSourceError: IronSourceError) =
        (target as InitializationCompleteCallback).onInitializationFailed(
            ironSourceError.errorMessage
        )

    /**
     * IronSourceMediationAdapter.a is set before the callback runs, so code reacting to success
     * already sees it true.
     */
    override fun onInitSuccess() {
        IronSourceMediationAdapter.a.set(true)
        (target as InitializationCompleteCallback).onInitializationSucceeded()
    }

    /**
     * Builds the request from the URL and header list, then suspends on opened until the listener
     * completes it. A forbidden header fails the socket instead of throwing, and the method still
     * waits on opened afterwards.
     */
    suspend fun openWebSocket(s: String, list: List<*>): Any {
        val channel = ChannelHolder(ChannelFactory.create(Int.MAX_VALUE, 6, null))
        val opened: CompletableSignal = CompletableSignalImpl()
        val requestBuilder = RequestBuilder()
        requestBuilder.url(s)
        requestBuilder.headers(HeaderConverter.toHeaders(list))
        val request: Request = requestBuilder.build()
        val factory = target as SocketFactory
        // The listener receives both the opened signal and the channel, which links socket events
        // to this suspended call.
        val listener = EventBridge(15, opened, channel)
        val client = factory as HttpClient
        val socket = RealSocket(TaskRunner.shared, request, listener, Random(), 0, client.pingIntervalMillis)
        // Callers may not set this header because the upgrade request below adds its own
        // permessage-deflate offer.
        if (request.headers.get("Sec-WebSocket-Extensions") != null) {
            socket.fail(
                ProtocolException(
                    "Request header not permitted: 'Sec-WebSocket-Extensions'"
                )
            )
        } else {
            // The upgrade runs on a new client built from the original's builder, with its own
            // event listener factory and the protocol list RealSocket supports.
            val clientBuilder: HttpClientBuilder = client.newBuilder()
            clientBuilder.eventListenerFactory = RewardListenerAdapter(CallListener.NONE, 21)
            clientBuilder.protocols(RealSocket.supportedProtocols)
            val upgradeClient = HttpClient(clientBuilder)
            val upgradeBuilder: RequestBuilder = request.newBuilder()
            // WebSocket handshake headers: upgrade tokens, the socket's key, version 13 and the
            // compression offer.
            upgradeBuilder.header("Upgrade", "websocket")
            upgradeBuilder.header("Connection", "Upgrade")
            upgradeBuilder.header("Sec-WebSocket-Key", socket.key)
            upgradeBuilder.header("Sec-WebSocket-Version", "13")
            upgradeBuilder.header("Sec-WebSocket-Extensions", "permessage-deflate")
            val upgradeRequest: Request = upgradeBuilder.build()
            val call = SocketCall(upgradeClient, upgradeRequest, true)
            // The call is attached to the socket before it is enqueued, so the socket already
            // holds it when the handler receives the response.
            socket.call = call
            call.enqueue(CallbackHandler(12, socket, upgradeRequest))
        }
        opened.await()
        // The close hook is set only after the open signal completes.
        channel.onClose = CallbackLambda(socket, 6)
        return SocketConnection(channel, socket)
    }

    /**
     * Passes this adapter as the asset fetcher provider, which it implements through
     * createDataFetcher; the AssetManager target may be null.
     */
    override fun createFactory(multiFactory: CarouselHelper): Loader {
        return AssetPathLoader(
            0,
            target as AssetManager?,
            this
        )
    }

    fun onStateUpdate(dispatcher: DrmEventDispatcher?) {}

    fun supportsFeature(s: String?): Boolean = false

    /**
     * Copies pendingValue into state when the task succeeded, or whatever the outcome when
     * applyOnFailure is set. Returns the task itself, so the chain continues with the same result.
     */
    override fun then(task: Task<Any?>): Any? {
        val request = target as SyncRequest
        if (task.isSuccessful || request.applyOnFailure) {
            request.state.value = request.pendingValue
        }
        return task
    }

    override fun toString(): String {
        // Kind 10 prints "{}"; all other kinds use the default Object string.
        when (kind) {
            10 -> {
                val emptyMap = emptyMap<Any, Any>()
                return emptyMap.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Null options throw at once. Otherwise the opening is logged, dispatch is posted through the
     * view's j_2 rather than run inline, and an already completed null task is returned, so the
     * chain doesn't wait for dispatch.
     */
    override fun then(options: Any?): Task<Any?> {
        val cameraOptions: CameraOptions =
            options as CameraOptions? ?: throw RuntimeException("Null options!")
        val bridge = (target as Engine).listenerBridge
        (bridge.primary as EventLogger)
            .log(1, "dispatchOnCameraOpened", cameraOptions)
        (bridge.secondary as CameraView).j_2.post(DispatchRunnable(bridge, false, cameraOptions, 3))
        return Tasks.forResult<Any?>(null)
    }

    companion object {
        /**
         * Volatile, so a value written by one thread is visible to readers on others.
         */
        @Volatile
        @JvmField
        var sInstance: TaggedAdapter? = null

        @JvmStatic
        fun describeUninstantiable(raw: Class<*>): String? {
            val constructor = raw.modifiers
            // Interfaces are checked first because their modifiers also carry ABSTRACT. A concrete
            // class returns null, meaning there is no message.
            return if (Modifier.isInterface(constructor)) {
                "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                        raw.name
            } else if (Modifier.isAbstract(constructor)) {
                "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " +
                        raw.name + "\nSee " +
                        "https://github.com/google/gson/blob/main/Troubleshooting.md#" +
                        "r8-abstract-class"
            } else {
                null
            }
        }
    }
}
