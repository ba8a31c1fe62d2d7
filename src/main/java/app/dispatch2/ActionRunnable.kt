/*
 * Runs one of many unrelated jobs, chosen by the integer kind given at construction, against a
 * single target object that each branch casts to the type it needs. The jobs include relayout
 * requests, sizing a splash image, recreating an activity through reflection on older platform
 * levels, and stepping spring animations once per frame. They also include persisting a changed
 * key map, loading an emoji font, counting down flush and release completions, and releasing video
 * surfaces. No state is kept in the runnable itself; everything lives in the target, so kind and
 * target must agree or the cast throws ClassCastException. The spring branch reposts itself
 * through the Choreographer while any animation remains.
 */
package app.dispatch2

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.Choreographer
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.view.children

import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.textfield.TextInputLayout
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A0
import com.inmobi.media.D4
import com.inmobi.media.M8
import com.inmobi.media.Q5
import com.inmobi.media.Sn
import com.inmobi.media.W1
import com.inmobi.media.ci_2
import com.inmobi.media.hi_2
import com.inmobi.media.mo
import com.inmobi.media.z2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.kakao.adfit.ads.media.MediaAdView

import io.adrop.ads.splash.AdropSplashAdActivity

import app.adrop.InterstitialResultReceiver
import animation.FrameAnimationHandler
import animation.FrameCallbackAdapter
import animation.ScaleChangeListener
import animation.SpringMotion
import codec.FlushTracker
import db.DropdownController
import db.SearchInputController
import emoji.FontMetadataLoader
import holders.WriterBinding
import keys.KeysPersister
import metadata.EmojiMetadataRepo
import playback.ReleaseCounter
import player.SurfaceListener
import recreate.ActivityRelauncher
import recreate.RecreateLifecycleCallbacks
import ad.refresh.BannerRequest
import runnables.PairActionRunnable
import tasks.DeferredTask
import transition.SeekEndListener
import transition.TransitionConstants
import typeface.TypefaceHelper
import userdata.KeysMap
import userdata.MetadataWriter
import util.CompatUtils
import video.SurfaceViewController

import java.nio.MappedByteBuffer
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.min

class ActionRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Kinds outside 0 to 28 fall to the last branch, which casts the target to
        // InterstitialResultReceiver.
        when (kind) {
            0 -> {
                val controller = target as SessionMonitor
                // 300000 ms: five minutes.
                if (controller.idleTime >= 300000L) {
                    (controller.stateHolder.value as SessionState).expired = true
                    // Resetting the idle counter means another full 300000 ms must pass before the
                    // session is flagged again.
                    controller.idleTime = 0L
                }
            }

            1 -> (target as SearchInputController).setActive(true)
            2 -> {
                val dropdown = target as DropdownController
                // The same popup state is written to both the expanded flag and popupShown, so the
                // two always agree after this runs.
                val popupShowing = dropdown.autoCompleteView.isPopupShowing
                dropdown.setExpanded(popupShowing)
                dropdown.popupShown = popupShowing
            }
            3 -> (target as TextInputLayout).requestLayout()
            4 -> { // AdropSplashAdActivity
                val activity = target as AdropSplashAdActivity
                activity.imageView.animate().alpha(1.0f).setDuration(300L)
                    .setInterpolator(PathInterpolator(0.76f, 0.0f, 0.24f, 1.0f)).start()

                // The 24 dp value is used as the left and right inset. For example, at density
                // 2.75 and 1080 px width it is 66 px, leaving 948 px of content width.
                val startTextTopMargin = (24f * activity.resources.displayMetrics.density).toInt()
                val startTextBottomMargin =
                    (36f * activity.resources.displayMetrics.density).toInt()
                val screenWidth = activity.resources.displayMetrics.widthPixels
                val contentWidth = screenWidth - (startTextTopMargin * 2)

                // The image is capped at 520 dp: 1430 px at density 2.75, so the 948 px content
                // width wins in that example.
                val maxImageWidth = (520f * activity.resources.displayMetrics.density).toInt()
                val imageWidth = min(maxImageWidth, contentWidth)
                // Integer 4:3 height, so 948 px wide gives 711 px tall.
                val imageHeight = imageWidth * 3 / 4

                val rootContainer = activity.findViewById<ViewGroup>(android.R.id.content)
                var screenHeight = activity.resources.displayMetrics.heightPixels

                try {
                    // A missing root, a first child that is not a RelativeLayout, or an empty root
                    // all throw here and are swallowed below.
                    val uiContainer = rootContainer?.children?.first() as RelativeLayout

                    for (childView in uiContainer.children) {
                        if (childView is ImageView && childView.id != activity.imageView.id) {
                            // Only the first ImageView other than the splash image is used. With a
                            // 2400 px screen, a 600 px child and a 99 px bottom margin, the space
                            // is (2400 - 600) / 2 - 99 = 801 px.
                            screenHeight = (screenHeight - childView.layoutParams.height) / 2 - startTextBottomMargin
                            break
                        }
                    }
                } catch (e: Exception) {
                    // Keep the full screen height when the layout is not as expected.
                }

                // The height is capped by the space found above, so the example keeps 711 px; if
                // no such child exists, the full screen height is the cap.
                val layoutParams = RelativeLayout.LayoutParams(imageWidth, min(imageHeight, screenHeight))
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                activity.imageView.layoutParams = layoutParams
                activity.imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                activity.imageView.requestLayout()
            }

            5 -> {
                val activity = target as Activity
                // A finishing activity is left alone, so nothing is recreated during teardown.
                if (!activity.isFinishing) {
                    val handler = ActivityRelauncher.mainHandler
                    val relaunchMethod = ActivityRelauncher.requestRelaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 the platform recreate is used directly with no reflection.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        var relaunched = false
                        // On API 26 and 27 the reflective relaunch method must exist; on every
                        // level a stop method of either form must exist, otherwise the plain
                        // recreate below runs.
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                            (ActivityRelauncher.stopMethod != null || ActivityRelauncher.legacyStopMethod != null)
                        ) {
                            try {
                                // Both the token and the main thread object are read by
                                // reflection; a null for either skips the reflective path without
                                // setting relaunched.
                                val token = ActivityRelauncher.tokenField.get(activity)
                                val activityThread =
                                    if (token != null) ActivityRelauncher.mainThreadField.get(activity) else null
                                if (token != null && activityThread != null) {
                                    val application = activity.application
                                    // The lifecycle callbacks are registered before the relaunch
                                    // so they are in place while the activity is rebuilt.
                                    val callbacks = RecreateLifecycleCallbacks(activity)
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    handler.post(PairActionRunnable(16, callbacks, token))
                                    try {
                                        if (sdk == 26 || sdk == 27) {
                                            // Only API 26 and 27 go through the reflective
                                            // relaunch call with fixed positional arguments; other
                                            // levels below 28 call recreate here.
                                            relaunchMethod.invoke(
                                                activityThread, token, null, null, 0, false, null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        // Posted from finally, so the paired kind-17 job is queued
                                        // even when the relaunch throws, and it runs after the
                                        // current main-thread message.
                                        handler.post(PairActionRunnable(17, application, callbacks))
                                    }
                                    // Set only when no exception escaped; any throwable lands in
                                    // the catch and the plain recreate below runs instead.
                                    relaunched = true
                                }
                            } catch (e: Throwable) {
                                // Fall back to a plain recreate below.
                            }
                        }
                        if (!relaunched) {
                            activity.recreate()
                        }
                    }
                }
            }
            6 -> { // Spring animation frame
                // The handler that owns the animation list is read from the target's holder, not
                // used as the target itself.
                val handler = (target as FrameAnimationHandler).callbackHolder.value as FrameAnimationHandler
                val frameTime = SystemClock.uptimeMillis()
                val animations = handler.animations
                val currentTime = SystemClock.uptimeMillis()

                var i = 0
                // Finished entries are nulled rather than removed during this loop so indices stay
                // valid; the list is compacted after the loop.
                while (i < animations.size) {
                    val motion = animations[i] as SpringMotion?
                    i++
                    if (motion == null) continue

                    val startDelays = handler.startDelays
                    val startTime = startDelays.get(motion) as Long?
                    if (startTime != null) {
                        // A motion whose start time has not yet passed is skipped this frame; once
                        // it has, its delay entry is dropped for good.
                        if (startTime >= currentTime) continue
                        startDelays.remove(motion)
                    }

                    val lastFrameTime = motion.lastFrameTime
                    // A zero last frame time marks the first frame: it records the time and
                    // applies the current value without advancing the spring.
                    if (lastFrameTime == 0L) {
                        motion.lastFrameTime = frameTime
                        motion.setPropertyValue(motion.value)
                    } else {
                        motion.lastFrameTime = frameTime

                        val durationScale = SpringMotion.getHandler().durationScale
                        // A duration scale of 0 turns elapsed time into Int.MAX_VALUE
                        // milliseconds, so the spring settles in one step; otherwise 16 ms at
                        // scale 0.5 counts as 32 ms.
                        val elapsedTime = if (durationScale == 0.0f) {
                            2147483647L
                        } else {
                            ((frameTime - lastFrameTime) / durationScale).toLong()
                        }

                        val finished: Boolean
                        if (motion.endRequested) {
                            // Skip to the end: jump straight to the final position.
                            val pendingPosition = motion.pendingPosition
                            if (pendingPosition != Float.MAX_VALUE) {
                                motion.spring.finalPosition = pendingPosition.toDouble()
                                motion.pendingPosition = Float.MAX_VALUE
                            }
                            motion.value = motion.spring.finalPosition.toFloat()
                            motion.velocity = 0f
                            motion.endRequested = false
                            finished = true
                        } else {
                            if (motion.pendingPosition != Float.MAX_VALUE) {
                                // This block allows the dynamic animation to adjust the finalPosition on
                                // the fly via spring force modifications.
                                val spring = motion.spring
                                // The step is split in two: the first half advances toward the old
                                // target and the second toward the new one. It uses integer
                                // division, so 17 ms gives two 8 ms halves.
                                val halfTime = elapsedTime / 2L
                                val lastPosition =
                                    spring.advance(motion.value.toDouble(), motion.velocity, halfTime)
                                // This is the same spring object as above, so the new final
                                // position replaces the old one for later frames.
                                val pendingSpring = motion.spring
                                pendingSpring.finalPosition = motion.pendingPosition.toDouble()
                                motion.pendingPosition = Float.MAX_VALUE
                                val nextPosition =
                                    pendingSpring.advance(lastPosition.value.toDouble(), lastPosition.velocity, halfTime)
                                motion.value = nextPosition.value
                                motion.velocity = nextPosition.velocity
                            } else {
                                val nextPosition =
                                    motion.spring.advance(motion.value.toDouble(), motion.velocity, elapsedTime)
                                motion.value = nextPosition.value
                                motion.velocity = nextPosition.velocity
                            }
                            // The value is clamped into the allowed range before the equilibrium
                            // test, so the test compares the clamped value against the target.
                            motion.value =
                                Math.max(motion.value, motion.minValue)
                            motion.value =
                                Math.min(motion.value, motion.maxValue)
                            val clampedValue = motion.value
                            val velocity = motion.velocity
                            val spring = motion.spring
                            // End the animation if the spring reaches equilibrium.
                            if (Math.abs(velocity) < spring.velocityThreshold &&
                                Math.abs(clampedValue - spring.finalPosition.toFloat()) < spring.valueThreshold
                            ) {
                                motion.value = motion.spring.finalPosition.toFloat()
                                motion.velocity = 0f
                                finished = true
                            } else {
                                finished = false
                            }
                        }
                        // This clamps again because a snap to the final position may place the
                        // value outside the allowed range.
                        motion.value =
                            Math.min(motion.value, motion.maxValue)
                        motion.value =
                            Math.max(motion.value, motion.minValue)
                        motion.setPropertyValue(motion.value)
                        if (finished) {
                            val endListeners = motion.endListeners
                            // Running is cleared and the motion is nulled out of the owner's list
                            // with listDirty set, so compaction happens after the main loop.
                            motion.running = false
                            val owner = SpringMotion.getHandler()
                            owner.startDelays.remove(motion)
                            val position = owner.animations.indexOf(motion)
                            if (position >= 0) {
                                owner.animations[position] = null
                                owner.listDirty = true
                            }
                            // Resetting the frame time makes a later restart treat its next frame
                            // as a first frame.
                            motion.lastFrameTime = 0L
                            motion.startValueSet = false
                            var index = 0
                            // Null listener slots are skipped here and removed afterwards, from
                            // the end backwards so removals do not shift unvisited indices.
                            while (index < endListeners.size) {
                                if (endListeners[index] != null) {
                                    val listener = endListeners[index] as SeekEndListener
                                    val progress = motion.value
                                    val controller = listener.controller
                                    val endEvent = TransitionConstants.ON_END
                                    val transition = controller.transition
                                    // Progress below 1 means the seek ended short, so the
                                    // transition is forced to its total duration, cleared of
                                    // running children, and its clone parent is notified with the
                                    // true flag.
                                    if (progress < 1.0f) {
                                        val totalDuration = transition.totalDuration
                                        val firstChild = transition.getChild(0)
                                        val cloneParent = firstChild.cloneParent
                                        // The clone parent is detached before the play time
                                        // changes and notified only after, using the saved
                                        // reference.
                                        firstChild.cloneParent = null
                                        transition.setPlayTime(-1L, controller.playTime)
                                        transition.setPlayTime(totalDuration, -1L)
                                        controller.playTime = totalDuration
                                        controller.resetAction?.run()
                                        transition.runningChildren.clear()
                                        cloneParent?.notifyListeners(cloneParent, endEvent, true)
                                    } else {
                                        transition.notifyListeners(transition, endEvent, false)
                                    }
                                }
                                index++
                            }
                            var removeIndex = endListeners.size
                            while (--removeIndex >= 0) {
                                if (endListeners[removeIndex] == null) {
                                    endListeners.removeAt(removeIndex)
                                }
                            }
                        }
                    }
                }

                // Compaction runs backwards for the same reason as the listener cleanup; it runs
                // only when some motion finished this frame.
                if (handler.listDirty) {
                    var index = animations.size - 1
                    while (index >= 0) {
                        if (animations[index] == null) {
                            animations.removeAt(index)
                        }
                        index = index - 1
                    }
                    // On API 33 and above, an empty list also unregisters the duration-scale
                    // listener and clears its holder.
                    if (animations.size == 0 && Build.VERSION.SDK_INT >= 33) {
                        val listenerHolder = handler.scaleListenerHolder
                        ValueAnimator.unregisterDurationScaleChangeListener(listenerHolder.value as ScaleChangeListener)
                        listenerHolder.value = null
                    }
                    handler.listDirty = false
                }
                // Another frame is requested only while animations remain, so the loop stops
                // itself once all have finished.
                if (animations.size > 0) {
                    (handler.choreographerHolder.value as Choreographer)
                        .postFrameCallback(FrameCallbackAdapter(handler.frameRunnable))
                }
            }

            7 -> {
                val task = target as DeferredTask
                task.execute()
            }
            8 -> {
                val persister = target as KeysPersister
                (persister.pendingTask as AtomicReference<Any?>).set(null)
                // Under the persister lock, a snapshot is taken only when the reference is marked,
                // and the mark is cleared in the same block. Two runs therefore cannot both write
                // the same change.
                val map = synchronized(persister) {
                    if ((persister.keysRef as AtomicMarkableReference<KeysMap>).isMarked) {
                        val keysMap = (persister.keysRef as AtomicMarkableReference<KeysMap>).reference
                        val snapshot = synchronized(keysMap) {
                            // The copy is made under the map's own lock and wrapped read-only, so
                            // later edits do not alter what is written.
                            Collections.unmodifiableMap(HashMap(keysMap.entries))
                        }
                        val keysRef = persister.keysRef as AtomicMarkableReference<KeysMap>
                        keysRef.set(keysRef.reference, false)
                        snapshot
                    } else {
                        null
                    }
                }
                // The write runs outside both locks; an unmarked reference writes nothing.
                if (map != null) {
                    val binding = persister.writerBinding as WriterBinding
                    val writer = binding.writer as MetadataWriter
                    writer.writeKeys(binding.sessionId as String, map, persister.isInternal)
                }
            }
            9 -> loadEmojiTypeface()
            10 -> (target as MaterialButton).requestLayout()
            // Passes the target to a static method on its own class.
            11 -> InMobiAudio.a(target as InMobiAudio)
            12 -> {
                val tracker = target as FlushTracker
                // The decrement runs under the lock and is skipped once the tracker is released.
                // With a count of 1, this run completes the flush; an extra run takes it to -1 and
                // records an IllegalStateException instead of throwing.
                synchronized(tracker.lock) {
                    if (!tracker.released) {
                        tracker.pendingCount = tracker.pendingCount - 1
                        if (tracker.pendingCount <= 0) {
                            if (tracker.pendingCount < 0) {
                                val illegalStateException = IllegalStateException()
                                // This nested lock is on the same monitor, which is reentrant, so
                                // it cannot block here.
                                synchronized(tracker.lock) {
                                    tracker.pendingError = illegalStateException
                                }
                            } else {
                                tracker.completeFlush()
                            }
                        }
                    }
                }
            }
            13 -> (target as CarouselLayoutManager).requestLayout()
            // Kinds 14 to 23 each hand the target to a static method; kind 16 casts to Q5 and
            // calls M8.a.
            14 -> A0.a(target as A0)
            15 -> D4.a(target as D4)
            16 -> M8.a(target as Q5)
            17 -> Sn.c(target as Sn)
            18 -> W1.a(target as W1)
            19 -> ci_2.a(target as ci_2)
            20 -> hi_2.a(target as hi_2)
            21 -> mo.a(target as mo)
            22 -> z2.a(target as z2)
            23 -> LevelPlayNativeAd.c(target as LevelPlayNativeAd)
            24 -> {
                val counter = target as ReleaseCounter
                // This decrement takes no lock, unlike the flush tracker branch, so it relies on
                // being run from one thread.
                counter.pendingCount = counter.pendingCount - 1
                if (counter.pendingCount <= 0) {
                    if (counter.pendingCount < 0) {
                        // Unlike the flush tracker, an overrun throws here, with the count as
                        // message; for example, one extra run gives "-1".
                        throw IllegalStateException(counter.pendingCount.toString() + "")
                    } else {
                        counter.callback.onReleased()
                    }
                }
            }

            // Passes the target to a static method of its class.
            25 -> com.kakao.adfit.ads.ba.d_2.g(target as com.kakao.adfit.ads.ba.d_2)
            26 -> {
                val handler = target as BannerRequest
                // The banner request is handed to the refresh adapter's reload.
                io.adrop.adrop_ads_backfill.refresh.RefreshBannerAdapter.reload(handler)
            }

            27 -> {
                val view = target as SurfaceViewController
                val surface = view.surface
                // Every listener's player loses its output surface before the surface is released,
                // so no player is left pointing at a released surface.
                if (surface != null) {
                    for (listener in view.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                        val player = listener.player
                        player.setOutputSurface(null)
                    }
                }
                val surfaceTexture = view.surfaceTexture
                surfaceTexture?.release()
                surface?.release()
                // Nulling both fields makes a repeat run find nothing to detach or release.
                view.surfaceTexture = null
                view.surface = null
            }
            28 -> MediaAdView.b(target as MediaAdView)
            else -> (target as InterstitialResultReceiver).let { it.getAdController() }?.let {
                (target as InterstitialResultReceiver).getAdController()
            }
        }
    }

    /**
     * Loads the emoji font and reports the result to the loader's callback. Either r receives the
     * metadata or q receives the failure, and cleanUp follows in both cases.
     */
    private fun loadEmojiTypeface() {
        val loader = target as FontMetadataLoader
        // A null callback means there is nobody to report to, so no fetch is made.
        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }
        try {
            val fontInfo = loader.fetchFontInfo()
            val resultCode = fontInfo.resultCode

            if (resultCode == 2) {
                // No extra handling for result code 2.
                synchronized(loader.lock) {}
            }

            // Any nonzero result, including 2, becomes a RuntimeException that the catch below
            // reports through q.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Each trace section is closed in a finally block, so sections stay balanced even when
            // font creation or mapping throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            val metadataRepo = try {
                val fonts = arrayOf(fontInfo)
                CompatUtils.beginTraceSection("TypefaceCompat.createFromFontInfo")
                val typeface: Typeface? = try {
                    TypefaceHelper.impl.createFromFontInfo(loader.context, fonts, 0)
                } finally {
                    Trace.endSection()
                }
                val buffer: MappedByteBuffer? = CompatUtils.mapFile(loader.context, fontInfo.uri)
                // Both the typeface and the mapped file are required; either being null fails the
                // load.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    EmojiMetadataRepo(
                        typeface,
                        com.bumptech.glide.d_2.u(
                            buffer
                        )
                    )
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock, so a callback cleared during the fetch
            // receives nothing.
            synchronized(loader.lock) {
                loader.callback?.r(metadataRepo)
            }
            loader.cleanUp()
        } catch (e2: Throwable) {
            val e = e2
            synchronized(loader.lock) {
                loader.callback?.q(e)
            }
            loader.cleanUp()
        }
    }
}
