/*
 * Runs one of several deferred actions chosen by `case`, casting `target` and `argument2` to the
 * types that action needs and passing `argument1` along as an Int. Cases 0 to 4 each forward to a
 * single call. Case 5 prepares a splash ad on an AdropSplashAdActivity: it schedules timers, loads
 * a cached image into its image view and reports VALID or INVALID. Any other case notifies a set
 * of listener entries with a ListenerEvent. A wrong type for the chosen case throws
 * ClassCastException when run() is called, not when the object is constructed.
 */
package com.applovin.mediation.nativeAds.adPlacer

import android.graphics.BitmapFactory
import android.os.Bundle
import com.zenrenia.timestamp.R
import com.inmobi.media.Q2
import com.inmobi.media.a2_2
import com.inmobi.media.ci_2
import com.inmobi.media.ja_2
import app.dispatch.TimerAction
import io.adrop.ads.splash.AdropSplashAdActivity
import listeners.ListenerEntry
import listeners.ListenerEvent
import messaging.Receiver
import messaging.ReceiverHolder
import app.adrop.AdEvent
import app.adrop.AdTimerTask
import app.dispatch2.ActionRunnable
import java.io.FileInputStream
import java.util.Timer
import java.util.concurrent.CopyOnWriteArraySet

class a_2(
    val target: Any?,
    val argument1: Int,
    val argument2: Any?,
    val case: Int,
) : Runnable {

    /**
     * Takes the same four values with the Int and Any? parameters swapped, so callers can use
     * either order and get the same stored fields.
     */
    constructor(target: Any?, argument2: Any?, argument1: Int, case: Int) :
            this(target, argument1, argument2, case)

    override fun run() {
        when (case) {
            0 -> {/* MaxAdPlacer */
                // Only the Collection type itself is checked at runtime; the element type is not
                // verified by this cast.
                @Suppress("UNCHECKED_CAST")
                MaxAdPlacer.b(
                    target as MaxAdPlacer,
                    argument1,
                    argument2 as Collection<Nothing>
                )
            }
            1 -> {
                a2_2.a(
                    target as a2_2,
                    argument2 as ci_2,
                    argument1
                )
            }
            // The roles are reversed from case 1: here the target is cast to ci_2 and argument2 to
            // ja_2.
            2 -> {
                ja_2.a(
                    target as ci_2,
                    argument2 as ja_2,
                    argument1
                )
            }
            3 -> {
                ((target as ReceiverHolder)
                    .receiver as Receiver).receive(
                    argument1,
                    argument2
                )
            }
            4 -> {/* onGreatestScrollPercentageIncreased  */
                (target as Q2).onGreatestScrollPercentageIncreased(
                    argument1,
                    argument2 as Bundle
                )
            }
            5 -> {
                val activity = target as AdropSplashAdActivity
                val imageUrl = argument2 as String
                // An empty transactionId, or a missing cached image, falls through to the INVALID
                // report and activity.close() after this block.
                if (activity.transactionId.isNotEmpty()) {
                    // With no imageCache the image is not counted as missing here; the
                    // later null check on imageFile handles that case.
                    val imageMissing = activity.imageCache?.let { cache ->
                        val imageFile = cache.imageFileFor(imageUrl)
                        imageFile == null || !imageFile.exists()
                    } ?: false
                    if (!imageMissing) {
                        val splashAd = activity.transactionId
                        if (splashAd.isNotEmpty()) {
                            // After 500 ms an AdTimerTask with code 3 runs for this transactionId,
                            // and the Timer is kept on the activity as impressionTimer.
                            val timer = Timer()
                            activity.impressionTimer = timer
                            timer.schedule(
                                AdTimerTask(
                                    3,
                                    activity,
                                    splashAd,
                                ), 500L
                            )
                        }
                        // The display timeout is scheduled only when the activity already has a
                        // maxTimer.
                        activity.maxTimer?.let { maxTimer ->
                            val task = TimerAction(activity, 4)
                            // 표시 시간은 500~3000ms로 제한하며, 리소스 조회에 실패하면 2000ms
                            val delay = try {
                                val identifier = activity.resources.getIdentifier(
                                    "adrop_splash_ad_max_timeout",
                                    "integer",
                                    activity.packageName
                                )
                                // A positive argument1 takes priority over both resources; for
                                // example 5000 becomes 3000 ms, 200 becomes 500 ms and 0 falls
                                // back to the override or the default resource.
                                var duration = argument1
                                if (duration <= 0) {
                                    duration = if (identifier > 0)
                                        activity.resources.getInteger(identifier)
                                    else
                                        activity.resources.getInteger(R.integer.adrop_splash_ad_display_duration)
                                }
                                if (duration < 500) 500L
                                else if (duration > 3000) 3000L
                                else duration.toLong()
                            } catch (e: Exception) {
                                2000L
                            }
                            maxTimer.schedule(task, delay)
                        }

                        val imageFile = activity.imageCache?.imageFileFor(imageUrl)
                        if (imageFile == null) {
                            activity.dispatchEvent(AdEvent.INVALID)
                            activity.close()
                            return
                        }
                        try {
                            FileInputStream(imageFile).use {
                                activity.imageView.setImageBitmap(
                                    BitmapFactory.decodeStream(
                                        it
                                    )
                                )
                            }
                            // The image is set fully transparent before the posted ActionRunnable
                            // runs, because post() queues the runnable to run later on the view's
                            // UI thread.
                            activity.imageView.alpha =
                                0f
                            activity.imageView.post(
                                ActionRunnable(
                                    activity,
                                    4,
                                )
                            )
                            // VALID is reported straight after posting, so it happens before the
                            // queued ActionRunnable runs.
                            activity.dispatchEvent(AdEvent.VALID)
                        } catch (e: Exception) {
                            // Decode or stream failure reports INVALID but does not call close(),
                            // unlike the other invalid paths.
                            activity.dispatchEvent(AdEvent.INVALID)
                        }
                        // Returning here skips the trailing INVALID report and close(), which only
                        // the failure paths reach.
                        return
                    }
                }
                activity.dispatchEvent(AdEvent.INVALID)
                activity.close()
            }
            else -> {
                // Every case value other than 0 to 5 ends up here.
                @Suppress("UNCHECKED_CAST")
                val entries = target as CopyOnWriteArraySet<ListenerEntry>
                val event = argument2 as ListenerEvent
                // CopyOnWriteArraySet iterates over a snapshot, so entries added or removed by a
                // listener during this loop do not affect the current pass.
                for (entry in entries) {
                    if (entry.released) continue

                    // -1 means no flag is recorded; any other value is added to each notified
                    // entry's flags.
                    if (argument1 != -1)
                        entry.flags.add(argument1)
                    // The entry is marked as notified before its listener is invoked, so it stays
                    // marked even if the invoke throws.
                    entry.notified = true
                    event.invoke(entry.listener)
                }
            }
        }
    }
}
