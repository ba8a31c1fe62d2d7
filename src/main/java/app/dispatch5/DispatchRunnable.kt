/*
 * Packs many unrelated deferred actions into one Runnable: each instance holds an integer kind, a
 * target and a payload, and run() casts both to the types that kind expects and performs one
 * action. The cases complete listeners or continuations from pending results, fan camera frames,
 * pictures and touches out to listeners, apply camera settings, route camera errors, drive
 * activity recreation, schedule work, loop executor tasks, forward video player commands and
 * deliver fonts. Each kind must be paired with the right target and payload types, because a
 * mismatch fails with ClassCastException only when run() executes. Any kind without its own case
 * treats payload as a consumer of target.
 */
package app.dispatch5

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import androidx.work.p_2
import app.core.BitmapDecodeTask
import app.core.CameraDefaults
import app.core.Logger
import app.core.MultiTypeHolder
import app.core.PictureContext
import app.core.PictureOptions
import app.dispatch.ButtonListener
import app.dispatch.CallbackAdapter
import app.dispatch.CameraFragment
import cameraengine.Camera1Controller
import cameraengine.CameraErrorHandler
import cameraengine.VideoCameraController
import cameraoptions.Facing
import cameraoptions.FlashOption
import cameraoptions.ParameterOption
import cameraoptions.PictureFormat
import cameraoptions.ZoomOption
import com.google.android.gms.tasks.Task
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraView
import conditions.ConditionController
import dispatching.BoundedDispatcher
import dispatching.DispatchHelpers
import executors.SerialTaskExecutor
import fonts.FontRequestHolder
import frames.FrameData
import frames.FrameHandler
import functional.ValueConsumer
import gestures.TouchGesture
import helpers.NativeLoaderState
import holders.DataHolder
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.launch
import ads.core.TaggedDispatcher
import media.VideoPlayerProxy
import ads.adrop.BitmapTask
import recreation.ActivityRecreation
import recreation.RecreationCallbacks
import signals.SignalsListener
import text.FontTarget
import threading.WorkerThread
import threads.WorkerThreadFactory
import trackers.ConditionTracker
import watchers.ActivityWatcher
import workmodel.WorkItem
import workscheduling.DelayedScheduleTracker
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import org.json.JSONObject

/**
 * Instances are usually posted to a handler or executor. The meaning of target and payload changes
 * with kind, so the same field can hold a camera controller in one instance and a continuation in
 * another.
 */
class DispatchRunnable : Runnable {
    /**
     * Selects the branch in run() and toString(); it is fixed at construction.
     */
    val kind: Int
    /**
     * Mutable because kind 21 replaces it with each next task, so a re-dispatched instance resumes
     * with the task it has not yet run.
     */
    var payload: Any?
    val target: Any?

    constructor(target: Any?, unit: Boolean, payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    /**
     * Always builds a kind 5 runnable with the touch point as payload and the callbacks holder as
     * target. The gesture argument is ignored.
     */
    constructor(callbacks: MultiTypeHolder, point: PointF?, gesture: TouchGesture?) : this(5, point, callbacks)

    /**
     * Kind-first argument order; the other constructors delegate here or copy the same three
     * fields.
     */
    constructor(kind: Int, payload: Any?, target: Any?) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    @OptIn(ExperimentalCoroutinesApi::class, InternalCoroutinesApi::class)
    override fun run() {
        when (kind) {
            // Kind 0: the value is read from the pending payload. An ExecutionException is
            // unwrapped to its cause before reaching onFailure, and any other throwable is passed
            // on unchanged. onSuccess runs outside the try, so an exception thrown by onSuccess
            // propagates instead of being reported as a failure.
            0 -> {
                val target = target as AdPlacement
                val payload = payload as PendingResult
                val result: Any? = try {
                    com.bumptech.glide.c_2.s(payload)
                } catch (e2: ExecutionException) {
                    target.onFailure(e2.cause)
                    return
                } catch (e3: Throwable) {
                    target.onFailure(e3)
                    return
                }
                target.onSuccess(result)
            }
            // Kind 1: a null bitmap means nothing was decoded and is silently ignored. Otherwise
            // the follow-up task is launched on Dispatchers.IO in the fragment's coroutine scope.
            1 -> {
                val callback = (target as BitmapDecodeTask).callback
                val fragment = callback.fragment as CameraFragment
                val bitmap = payload as Bitmap?
                if (bitmap != null) {
                    fragment.launch(Dispatchers.IO, block = BitmapTask(bitmap, fragment, null, 3))
                }
            }
            // Kind 2: logs the frame time at level 0, then offers the frame to every processor in
            // the view's list.
            2 -> {
                val holder: MultiTypeHolder = target as MultiTypeHolder
                val logger = holder.primary as Logger
                val messages: Array<Any?> = arrayOfNulls(3)
                messages[0] = "dispatchFrame: executing. Passing"
                val frame: FrameData = payload as FrameData
                messages[1] = frame.time()
                messages[2] = "to processors."
                logger.log(0, *messages)
                for (processor in (holder.secondary as CameraView).s as Iterable<FrameHandler?>) {
                    try {
                        // Each processor gets its own try, so one crash is logged at level 2 and
                        // the rest still run. A null entry throws NullPointerException, which is
                        // caught and logged the same way.
                        processor!!.process(frame)
                    } catch (e4: Exception) {
                        logger.log(2, "Frame processor crashed:", e4)
                    }
                }
                // The frame is released once, after every processor has returned. A processor that
                // needs the frame later must copy its data inside process().
                frame.release()
            }
            // Kind 3: for each registered listener, refreshes the flash icon and updates the
            // facing-switch button.
            3 -> {
                val holder: MultiTypeHolder = target as MultiTypeHolder
                for (buttonListener in (holder.secondary as CameraView).r as CopyOnWriteArrayList<ButtonListener>) {
                    val payload2: PictureOptions = payload as PictureOptions
                    val fragment2: CameraFragment = buttonListener.fragment

                    fragment2.updateFlashIcon()
                    var on: Boolean = false
                    if (fragment2.context != null) {
                        on = CameraDefaults.hasCamera(Facing.FRONT)
                    }
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden button keeps its
                    // layout space. A fragment with no context always hides it.
                    fragment2.buttonFacing.setVisibility(if (on) 0 else 4)
                }
            }
            // Kind 4: the picture bytes, rotation and format are read once and then reused for
            // every registered listener.
            4 -> {
                val payloadPictureContext = payload as PictureContext
                val callingDefault: Boolean = payloadPictureContext.snapshot
                val rotation: Int = payloadPictureContext.rotation
                val jpeg = payloadPictureContext.data as ByteArray?
                val format = payloadPictureContext.format as PictureFormat?
                val tMultiTypeHolder: MultiTypeHolder = target as MultiTypeHolder

                for (buttonListenerNew in (tMultiTypeHolder.secondary as CameraView).r as CopyOnWriteArrayList<ButtonListener>) {
                    val fragment2New: CameraFragment = buttonListenerNew.fragment
                    val callback = CallbackAdapter(fragment2New, 0)

                    if (format == PictureFormat.JPEG) {
                        val options = BitmapFactory.Options()
                        // The no-argument Handler binds to the looper of the current thread, so
                        // this branch must run on a thread with a Looper. The decode itself runs
                        // on the named worker thread, and the result comes back through this
                        // handler.
                        val handler = Handler()
                        val task = BitmapDecodeTask(jpeg, options, rotation, handler, callback)
                        WorkerThread.get("FallbackCameraThread").handler.post(task)
                    } else if (format == PictureFormat.DNG) {
                        val options = BitmapFactory.Options()
                        val handler = Handler()
                        val task = BitmapDecodeTask(jpeg, options, rotation, handler, callback)
                        WorkerThread.get("FallbackCameraThread").handler.post(task)
                    } else {
                        // Any other format, including null, throws on the first listener, so later
                        // listeners receive nothing. With no listeners registered, nothing is
                        // thrown.
                        throw UnsupportedOperationException("PictureResult.toBitmap() does not support this picture format: $format")
                    }
                }
            }
            // Kind 5: moves the marker view at index 1 so that it is centered on the touched
            // point. A missing marker is skipped.
            5 -> {
                val cameraView = (target as MultiTypeHolder).secondary as CameraView
                val markers = cameraView.y
                val points = arrayOf(payload as PointF?)
                val view = markers.markerViews.get(1) as View?
                if (view != null) {
                    view.clearAnimation()
                    // Center the marker view on the touched point.
                    val point = points[0]!!
                    // width / 2 is integer division, and the subtraction is truncated by toInt.
                    // For example, x = 301.7 with a width of 100 gives 301.7 - 50 = 251.7, which
                    // becomes 251.0.
                    val x = (point.x - view.width / 2).toInt().toFloat()
                    val y = (point.y - view.height / 2).toInt().toFloat()
                    view.translationX = x
                    view.translationY = y
                }
                for (listener in cameraView.r as CopyOnWriteArrayList<ButtonListener>) {
                }
            }
            // Kind 6: resumes the continuation with the payload's value. On failure, the
            // throwable's cause is preferred and the throwable itself is used when it has none. A
            // CancellationException cancels the continuation rather than resuming it with an
            // error.
            6 -> {
                val cancellableContinuationImpl = target as CancellableContinuation<Any?>
                try {
                    cancellableContinuationImpl.resume((payload as PendingResult).get())
                } catch (e5: Throwable) {
                    var cause = e5.cause
                    if (cause == null) {
                        cause = e5
                    }
                    if (e5 is CancellationException) {
                        cancellableContinuationImpl.cancel(cause)
                    } else {
                        cancellableContinuationImpl.resumeWithException(cause)
                    }
                }
            }
            // Kinds 7 to 9 follow a read-modify-write pattern on the legacy camera. They fetch the
            // current parameters, apply one option, and write the parameters back only when the
            // apply method reports a change. The unchanged case skips setParameters entirely.
            7 -> {
                val c2: Camera1Controller = target as Camera1Controller
                val cameraParam: android.hardware.Camera.Parameters = c2.camera.getParameters()

                val applied: Boolean =
                    c2.applyParameterOption(
                        cameraParam,
                        payload as ParameterOption?
                    )
                if (applied) {
                    c2.camera.setParameters(cameraParam)
                }
            }
            // Same pattern as kind 7, with a zoom option applied.
            8 -> {
                run {
                    val c2 = target as Camera1Controller
                    val cameraParam = c2.camera.getParameters()

                    val applied = c2.applyZoom(cameraParam, payload as ZoomOption?)
                    if (applied) {
                        c2.camera.setParameters(cameraParam)
                    }
                }
            }
            // Same pattern as kind 7, with a flash option applied.
            9 -> {
                val c2 = target as Camera1Controller
                val dispatchUpdateCameraParameters = c2.camera.getParameters()

                val applied = c2.applyFlash(dispatchUpdateCameraParameters, payload as FlashOption?)
                if (applied) {
                    c2.camera.setParameters(dispatchUpdateCameraParameters)
                }
            }
            // Kinds 10 and 11 edit the controller's shared request builder and re-apply it only
            // when the option changed something.
            10 -> {
                val videoCameraController = target as VideoCameraController
                val applied: Boolean =
                    videoCameraController.applyZoom(videoCameraController.requestBuilder, payload as ZoomOption?)
                if (applied) {
                    videoCameraController.applyRequestBuilder()
                }
            }
            11 -> {
                val videoCameraController2: VideoCameraController = target as VideoCameraController
                val flash: FlashOption? = payload as FlashOption?
                val applied = videoCameraController2.applyFlash(videoCameraController2.requestBuilder, flash)
                if (applied) {
                    videoCameraController2.applyRequestBuilder()
                }
            }
            // Kind 12: routes a failure raised by the camera engine.
            12 -> {
                val cameraErrorHandler = target as CameraErrorHandler
                val throwable = payload as Throwable?

                if (throwable is CameraException) {
                    val cameraException: CameraException = throwable
                    // Codes 1 to 3 first trigger destroy(0, false). Every CameraException, whether
                    // or not destroy ran, is still dispatched to the callback.
                    if ((cameraException.a == 1) || (cameraException.a == 2) || (cameraException.a == 3)) {
                        CameraErrorHandler.LOG.log(3, "EXCEPTION:", "Got CameraException. Since it is unrecoverable, executing destroy(false).")
                        cameraErrorHandler.destroy(0, false)
                    }
                    CameraErrorHandler.LOG.log(3, "EXCEPTION:", "Got CameraException. Dispatching to callback.")
                    cameraErrorHandler.callback.dispatchError(cameraException)

                } else {
                    // Any other throwable, including null, destroys with true and is then thrown
                    // out of run(). A RuntimeException is thrown as is and anything else is
                    // wrapped, so the failure surfaces on whichever thread runs this runnable.
                    CameraErrorHandler.LOG.log(3, "EXCEPTION:", "Unexpected error! Executing destroy(true).")
                    cameraErrorHandler.destroy(0, true)
                    CameraErrorHandler.LOG.log(3, "EXCEPTION:", "Unexpected error! Throwing.")
                    if (throwable is RuntimeException) {
                        throw throwable

                    } else {
                        throw RuntimeException(throwable)
                    }
                }
            }
            // Kind 13: forwards the activity, which may be null, to the watcher's listener.
            13 -> {
                val watcher = target as ActivityWatcher
                watcher.listener.onActivityChanged(payload as Activity?)
            }
            // Kind 14: logs the work id under the tracker's tag, then hands the item to the
            // tracker's scheduler.
            14 -> {
                val workLogger = p_2.d()
                val tag = DelayedScheduleTracker.TAG
                val workItem = payload as WorkItem
                workLogger.b(tag, "Scheduling work " + workItem.id)
                (target as DelayedScheduleTracker).scheduler.schedule(workItem)
            }
            // Kind 15: resumes the continuation with Unit on the calling thread. When the
            // continuation's dispatcher is the given one, it skips a second dispatch through that
            // dispatcher.
            15 -> {
                val continuation = target as CancellableContinuation<Unit>
                with(continuation) {
                    (payload as CoroutineDispatcher).resumeUndispatched(Unit)
                }
            }
            // Kind 16: records target on the callbacks as the activity being recreated.
            16 -> {
                (payload as RecreationCallbacks).recreatingActivity = target
            }
            // Kind 17: detaches the callbacks from the application, so they no longer receive
            // lifecycle events.
            17 -> {
                (payload as Application).unregisterActivityLifecycleCallbacks(
                    target as RecreationCallbacks?
                )
            }
            // Kind 18: stops the activity through a reflected method, with payload as the receiver
            // and target as the first argument. The variant taking a reason string is preferred
            // when present.
            18 -> {
                val payload = payload
                try {
                    val method = ActivityRecreation.performStopWithReason
                    if (method != null) {
                        method.invoke(payload, target, false, "AppCompat recreation")
                    } else {
                        ActivityRecreation.performStop.invoke(payload, target, false)
                    }
                } catch (e6: RuntimeException) {
                    // Only a plain RuntimeException, not a subclass, whose message starts with
                    // "Unable to stop" is rethrown. Every other RuntimeException is swallowed
                    // without logging.
                    if (e6.javaClass == RuntimeException::class.java && e6.message != null && e6.message!!.startsWith(
                            "Unable to stop"
                        )
                    ) {
                        throw e6
                    }
                } catch (th: Throwable) {
                    // Non-runtime throwables, including reflection failures, are logged and
                    // swallowed.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", th)
                }
            }
            // Kind 19: walks the controller list by index up to the size captured before the loop.
            // Each controller receives the tracker's current state and then notifies its callback
            // with that value.
            19 -> {
                val controllers = payload as ArrayList<*>
                val size = controllers.size
                var index = 0
                while (index < size) {
                    val item = controllers[index]
                    index++
                    val controller = item as ConditionController
                    val value = (target as ConditionTracker).currentState
                    controller.currentValue = value
                    controller.updateCallback(controller.callback, value)
                }
            }
            // Kind 20: a non-empty map is reported as a JSON string. An empty map with no message
            // counts as success with an empty string, and an empty map with a message counts as
            // failure.
            20 -> {
                val listener: SignalsListener = payload as SignalsListener
                val holder: DataHolder = target as DataHolder
                val map = holder.second as HashMap<*, *>
                if (map.size > 0) {
                    listener.onSignalsCollected(JSONObject(map).toString())
                } else {
                    val message = holder.first as String?
                    if (message == null) {
                        listener.onSignalsCollected("")
                    } else {
                        listener.onSignalsCollectionFailed(message)
                    }
                }
            }

            // Kind 21: drains the dispatcher's queue on this worker. A task's exception goes to
            // the coroutine exception handler with an empty context, so the loop keeps going, and
            // the worker returns as soon as nextTask() is null.
            21 -> {
                val boundedDispatcher = target as BoundedDispatcher
                var runCount = 0
                // After 16 tasks, hand the worker back to the dispatcher if it needs dispatching.
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (th: Throwable) {
                        handleCoroutineException(EmptyCoroutineContext, th)
                    }
                    val next = boundedDispatcher.nextTask() ?: return
                    payload = next
                } while (++runCount < 16 || !DispatchHelpers.isDispatchNeeded(boundedDispatcher.dispatcher, boundedDispatcher))
                // Re-queues this same instance, whose payload now holds the next task.
                DispatchHelpers.dispatch(boundedDispatcher.dispatcher, boundedDispatcher, this)
            }
            // Kind 22: when the factory forbids network use, installs a thread policy that kills
            // the process on a network call. The policy applies to the current thread and stays in
            // force for later work on it.
            22 -> {
                val factory = target as WorkerThreadFactory
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder()
                            .detectNetwork()
                            .penaltyDeath()
                            .build()
                    )
                }
                try {
                    (payload as Runnable).run()
                } catch (th2: Throwable) {
                    // 6 is Log.ERROR. The throwable is swallowed either way, so the executor
                    // thread survives a failing request.
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th2)
                    }
                }

            }
            // Kind 23: runs the target task. The finally block schedules the next task even when
            // the target throws, and the exception still propagates afterward.
            23 -> {
                val executor: SerialTaskExecutor = payload as SerialTaskExecutor
                try {
                    (target as Runnable).run()
                } finally {
                    executor.scheduleNext()
                }
            }
            // Kinds 24 to 26: each logs, makes sure the player has its handler, then posts a
            // message carrying the surface, holder or data source. If no handler exists even after
            // ensureHandler, the request is dropped.
            24 -> {
                com.bumptech.glide.c_2.M("setSurface() runnable exec")
                val player = target as VideoPlayerProxy
                VideoPlayerProxy.ensureHandler(player)
                if (VideoPlayerProxy.getHandler(player) != null) {
                    VideoPlayerProxy.getHandler(player)!!.obtainMessage(111, payload as SurfaceTexture?).sendToTarget()
                }
            }
            // Posts the surface holder under message code 110.
            25 -> {
                com.bumptech.glide.c_2.M("setDisplay() runnable exec")
                val player = target as VideoPlayerProxy
                VideoPlayerProxy.ensureHandler(player)
                if (VideoPlayerProxy.getHandler(player) != null) {
                    VideoPlayerProxy.getHandler(player)!!.obtainMessage(110, payload as SurfaceHolder?).sendToTarget()
                }
            }
            // Posts the data source under message code 107.
            26 -> {
                com.bumptech.glide.c_2.M("setDataSource() runnable exec ")
                val player = target as VideoPlayerProxy
                VideoPlayerProxy.ensureHandler(player)
                if (VideoPlayerProxy.getHandler(player) != null) {
                    VideoPlayerProxy.getHandler(player)!!.obtainMessage(107, payload as com.bykv.vk.openvk.ouw.ouw.ouw.lh.a_2?).sendToTarget()
                }
            }
            // Kind 27: hands the task, which may be null, to the payload's onComplete.
            27 -> {
                val listener = payload as TaggedDispatcher
                val task = target as Task<*>?
                listener.onComplete(task)
            }
            // Kind 28: delivers the typeface, possibly null, to the holder's font target. When no
            // target is set, the result is dropped.
            28 -> {
                val holder = payload as FontRequestHolder
                val typeface = target as Typeface?
                val fontTarget = holder.fontTarget as FontTarget?
                fontTarget?.onFontLoaded(typeface)
            }
            else -> {
                (payload as ValueConsumer<Any?>).accept(target)
            }
        }
    }

    /**
     * Kind 0 appends a new DataHolder node holding the placement to the tail of the state's chain,
     * then returns the state's string form. Every other kind uses the default Object string.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> {
                val state =
                    NativeLoaderState(DispatchRunnable::class.java.simpleName)
                val callback = target as AdPlacement?
                val holder = DataHolder(11, false)
                (state.tail as DataHolder).second = holder
                state.tail = holder
                holder.first = callback
                state.toString()
            }
            else -> super.toString()
        }
    }
}
