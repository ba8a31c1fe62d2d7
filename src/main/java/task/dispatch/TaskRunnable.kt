/*
 * Runs one of several deferred actions on behalf of callers that post a single Runnable: the
 * integer kind chosen at construction selects which branch of run() executes, and target and
 * argument are cast to the types that branch expects. Most branches just forward the two values to
 * a static helper or instance method. A few do more work, such as lazy preference creation,
 * guarded execution with guaranteed release, latch signalling for a waiting thread, and updating a
 * media period's seek and duration state.
 */
package task.dispatch

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.Uri
import android.view.WindowInsets
import android.widget.RelativeLayout
import com.google.firebase.perf.metrics.AppStartTrace
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Cj
import com.inmobi.media.D1
import com.inmobi.media.Dk
import com.inmobi.media.I2
import com.inmobi.media.J5
import com.inmobi.media.Jj
import com.inmobi.media.S2
import com.inmobi.media.V1
import com.inmobi.media.W1
import com.inmobi.media.ci_2
import com.inmobi.media.eh_2
import com.inmobi.media.fh_2
import com.inmobi.media.gk_2
import com.inmobi.media.i3_2
import com.inmobi.media.l1_2
import com.inmobi.media.lj_2
import com.inmobi.media.xc_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import perf.PrefsHolder
import fetch.FetchRequest
import fetch.FetchTask
import fetch.ResourceLoader
import bus.Dispatcher
import work.WorkItem
import guard.RunGuard
import fonts.FontHolder
import java.util.concurrent.CountDownLatch
import media.MediaPeriod
import runtime.Placement
import runtime.Sdk
import batch.DispatchBatch
import perfmetrics.EventBuilder
import perfmetrics.EventMessage
import perfmetrics.ProcessState
import adevents.AdEvent
import extractor.SeekMap
import extractor.SeekTimeline
import functions.MainThreadAction
import functions.ResultListener
import app.coroutine.TaskQueue
import download.DownloadEntry
import scheduling.Priority
import aderrors.AdErrorCode
import bridge.ApplovinBridge

/**
 * Holds no state beyond the three constructor values, so a task has the same effect on every run
 * except where the branch it calls mutates the target.
 */
class TaskRunnable(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    /**
     * Builds a kind-0 task with the event as target and the owner as argument; errorCode and flag
     * are not kept.
     */
    constructor(
        event: AdEvent,
        owner: DispatchOwner,
        errorCode: AdErrorCode?,
        flag: Boolean?
    ) : this(0, event, owner)

    override fun run() {
        // Any kind outside 0 to 28 falls through to the else branch, so kind 99 is treated as the
        // media case; a target or argument of the wrong type throws ClassCastException at the
        // cast.
        when (kind) {
            0 -> {
                val event = target as AdEvent
                argument as DispatchOwner
                event.ordinal
            }
            1  -> {
                // Creates the preferences only once, and only when a context is given; a null
                // context or preferences that already exist leave the holder unchanged.
                val target=target as PrefsHolder
                val argument=argument as Context?
                if (target.prefs == null && argument != null) {
                    target.prefs = argument.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }

            }

            2  -> {
                // The entry is looked up in the loader's map by the request URI; if none is
                // registered, the cast of null to DownloadEntry throws instead of skipping.
                val target=target as FetchTask
                val argument=argument as FetchRequest
                ((target.adapter.target as ResourceLoader).registry.entryMap[argument.uri] as DownloadEntry).markComplete(true)
            }

            3  -> {
                val argument=argument as List<*>
                val target=target as DispatchBatch
                // The batch key must be a String and the dispatcher a Dispatcher, or the cast
                // fails before anything is dispatched.
                val dispatchBus = target.dispatcher as Dispatcher
                dispatchBus.dispatch(target.key as String, argument)
            }
            4  -> {
                (target as TaskQueue).dispatch(argument as WorkItem)
            }
            5  -> {
                val target=target as DownloadEntry
                val argument=argument as Uri
                // The resume flag is cleared before checkFile runs, so the check sees the entry as
                // not resuming.
                target.resume=false
                target.checkFile(argument)
            }
            6  -> {
                val target=target as InMobiBanner
                val data=argument as MainThreadAction
                InMobiBanner.a(target, data)
            }
            7  -> {
                val target=target as RunGuard
                val inner=argument as Runnable
                // The finally block releases the guard even when the wrapped runnable throws; the
                // exception still propagates after release.
                try {
                    inner.run()
                } finally {
                    target.release()
                }
            }
            8  -> {
                val traceEvent=target as AppStartTrace
                val argument=argument as EventBuilder
                // The builder is only built here, when the task runs, and the message is passed on
                // with FOREGROUND_BACKGROUND as its process state.
                traceEvent.b.c(argument.build()as EventMessage, ProcessState.FOREGROUND_BACKGROUND)
            }
            9  -> {
                (target as FontHolder).applyTypeface(argument as Typeface)
            }
            10 -> {
                val current=target as Context
                D1.a(current, argument as D1)
            }
            11 -> {
                // Kinds 11 to 15 all call Dk.a; the cast on the argument fixes its static type,
                // and that type decides which overload Kotlin picks.
                val target=target as Dk
                val argument=argument as gk_2
                Dk.a(target, argument)
            }
            12 -> {
                val target=target as Dk
                val argument=argument as String
                Dk.a(target, argument)
            }
            13 -> {
                val dk=target as Dk
                val data=argument as InMobiAdRequestStatus
                Dk.a(dk, data)

            }
            14 -> {
                val target=target as Dk
                val argument=argument as V1
                Dk.a(target, argument)
            }
            15 -> {
                val target=target as Dk
                val argument=argument as AdMetaInfo
                Dk.a(target, argument)
            }
            16 -> {
                val value=target as Map<*, *>
                val context=argument as Context
                J5.a(value, context)
            }
            17 -> {
                // The target is unboxed from Any to Int, so this selects the J5.a overload taking
                // an Int, unlike kind 16, which passes a Map.
                val value=target as Int
                val argument=argument as Context
                J5.a(value, argument)
            }
            18 -> {
                val target=target as WindowInsets
                val argument=argument as Context
                J5.b(target, argument)
            }
            19 -> {
                val target=target as Intent
                val argument=argument as Context
                Jj.a(target, argument)
            }
            20 -> {
                val target=target as W1
                val argument=argument as RelativeLayout
                W1.a(target, argument)
            }
            21 -> {
                val ciValue=target as ci_2
                val argument=argument as String
                ci_2.d(ciValue, argument)
            }
            22 -> {
                val target=target as ResultListener
                val argument=argument as eh_2
                fh_2.a(target, argument)
            }
            23 -> {
                val target=target as S2
                val argument=argument as i3_2
                i3_2.a(target, argument)
            }
            24 -> {
                val target=target as l1_2
                val argument=argument as gk_2
                l1_2.a(target, argument)
            }
            25 -> {
                val target=target as Cj
                val argument=argument as Bitmap
                lj_2.a(target, argument)
            }
            26 -> {
                val target =target as I2
                val data=argument as xc_2
                xc_2.a(target, data)
            }
            27 -> {
                val inmobi=target as SdkInitializationListener
                val argument=argument as String
                InMobiSdk.b(inmobi, argument)
            }
            28 -> {
                val target=target as ApplovinBridge
                val latch=argument as CountDownLatch
                // Any Exception from resolving the placement or logging is swallowed, so the
                // branch always reaches the countdown below.
                try {
                    val placement = (target.source.b as Placement).resolve(Priority.HIGHEST)
                    Sdk.getInstance().logger.log(placement, 1)
                } catch (ignored: Exception) {
                }
                // Counting down after the try releases a thread blocked on await() whether or not
                // the lookup succeeded.
                latch.countDown()
            }
            else  -> {
                val extractorOutput=target as MediaPeriod
                val target=argument as SeekMap
                // -9223372036854775807L stands for an unset time
                extractorOutput.seekMap = if (extractorOutput.startOffset == null) target else SeekTimeline(-9223372036854775807L)
                extractorOutput.durationUs = target.durationUs()
                // Only non-live periods can be marked unknown: a live period whose duration is
                // unset gives false here.
                extractorOutput.isUnknownDuration =
                    !extractorOutput.isLive && target.durationUs() == -9223372036854775807L
                // Playback state becomes 7 when the duration is unknown and 1 otherwise.
                extractorOutput.playbackState = (if (extractorOutput.isUnknownDuration) 7 else 1)
                // A prepared period pushes the new duration, the current position and the unknown
                // flag to the player; an unprepared one only has its seek reset.
                if (extractorOutput.isPrepared) {
                    extractorOutput.player.updateDuration(
                        extractorOutput.durationUs,
                        target.positionUs(),
                        extractorOutput.isUnknownDuration
                    )
                } else {
                    extractorOutput.resetSeek()
                }
            }
        }
    }
}
