/*
 * Bundles many unrelated single-method callbacks into one class, and the kind given at
 * construction picks a branch in apply and getString; every other method ignores kind. Most
 * methods forward straight to a static call. Only the default branch of apply, onComplete and then
 * hold local logic: they map a prepared request snapshot, push interstitial user properties to
 * Firebase Analytics, and clean up after a Crashlytics report is queued. A companion function
 * turns decoding failures into ImageDecoderException.
 */
package app.ads.refresh

import android.content.ContentResolver
import android.graphics.Bitmap
import android.provider.Settings
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.ParserException
import androidx.media3.exoplayer.image.ImageDecoderException

import com.applovin.impl.h5_2
import com.applovin.impl.k3_2
import com.applovin.impl.s3_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.u3_2
import com.applovin.impl.y2_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import com.unity3d.services.ads.token.INativeTokenGeneratorListener
import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
import com.unity3d.services.core.webview.bridge.Invocation
import com.unity3d.services.core.webview.bridge.SharedInstances

import db.SettingsReader

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream

import app.adrop.AdropSession

import collections.Await
import collections.StreamFactory
import player.AdRequestState
import ads.ItemMapper

import ads.InterstitialAdController
import prefs.PreferenceStore
import tracking.AnalyticsProvider
import logging.CrashLogger
import model.CrashReport
import convert.Converter
import transform.Transformer
import id3.FrameFilter

// kind selects which callback body runs for the shared instance
class ServiceCallbacks(val kind: Int) :
    ResultSupplier,
    Converter,
    com.applovin.impl.sdk.l_2.d_2,
    s3_2.b_2,
    ActivityResultCallback<ActivityResult>,
    INativeTokenGeneratorListener,
    IInvocationCallbackInvoker,
    com.vungle.ads.internal.util.e_2,
    SettingsReader,
    Continuation<Any?, Any?>,
    Transformer,
    FrameFilter,
    OnCompleteListener<Any?> {

    /**
     * The session is not used; this constructor only fixes kind at 23, which falls into the else
     * branches below.
     */
    constructor(session: AdropSession) : this(23)

    override fun a(p: Any?): Any? {
        return u3_2.b(p as Long)
    }

    override fun apply(p: Any?): Any? {
        // Kinds 1 to 7, 11 and 13 to 17 each cast the argument to h5_2 and forward it to a static
        // call; 0, 8 to 10, 12 and any value outside these take the else branch.
        when (kind) {
            1 -> return k3_2.h(p as h5_2?)
            2 -> return com.applovin.impl.sdk.ad.b_2.J(p as h5_2?)
            3 -> return com.applovin.impl.sdk.ad.b_2.t(p as h5_2?)
            4 -> return com.applovin.impl.sdk.ad.b_2.z(p as h5_2?)
            5 -> return com.applovin.impl.sdk.ad.b_2.N(p as h5_2?)
            6 -> return com.applovin.impl.sdk.ad.b_2.D(p as h5_2?)
            7 -> return com.applovin.impl.sdk.ad.b_2.u(p as h5_2?)
            11 -> return AppLovinNativeAdImpl.t(p as h5_2?)
            13 -> return y2_2.t(p as h5_2?)
            14 -> return y2_2.u(p as h5_2?)
            15 -> return y2_2.y(p as h5_2?)
            16 -> return y2_2.v(p as h5_2?)
            17 -> return y2_2.x(p as h5_2?)
            else -> {
                // In the else branch the argument must be an AdRequestState, otherwise the cast
                // throws ClassCastException; prepare runs before the snapshot items are read and
                // mapped through ItemMapper(14), and Await.of wraps the mapped stream.
                val state = p as AdRequestState
                state.prepare()
                return Await.of(
                    StreamFactory.map(
                        state.snapshot.items,
                        ItemMapper(14)
                    )
                )
            }
        }
    }

    override fun evaluate(p0: Int, p1: Int, p2: Int, p3: Int, p4: Int): Boolean {
        // Returns false for any five arguments.
        return false
    }

    override fun invokeCallback(invocation: Invocation?) {
        SharedInstances.a(invocation)
    }

    override fun onActivityResult(p: ActivityResult) {
        FullScreenWebViewDisplay.e(p)
    }

    /**
     * The task's result is never read; whenever the task completes, successfully or not, this
     * refreshes three user properties from current state.
     */
    override fun onComplete(result: Task<Any?>) {
        val firebaseAnalytics: FirebaseAnalytics = AnalyticsProvider.get()
        firebaseAnalytics.setUserProperty(
            "interstitial_group",
            InterstitialAdController.group().name
        )
        com.bumptech.glide.e_2.l()
        // A missing count reads as 0, so interstitial_exposed stays "false" until a show is
        // recorded; a stored count of 3 gives "true".
        val shownCount = PreferenceStore.preferences().getInt("INTERSTITIAL_SHOWN_COUNT", 0)
        firebaseAnalytics.setUserProperty("interstitial_exposed", if (shownCount > 0) "true" else "false")
        com.bumptech.glide.e_2.l()
        val shownDate =
            PreferenceStore.preferences().getString("INTERSTITIAL_SHOWN_DATE", "") ?: ""
        // The date property is sent only when a non-empty date is stored; a missing or null value
        // becomes an empty string and is skipped.
        if (shownDate.isNotEmpty()) firebaseAnalytics.setUserProperty("interstitial_shown_date", shownDate)
        return
    }

    override fun onReady(token: String?) {
        InMemoryTokenStorage.a(token)
    }

    override fun provideObjectInputStream(inputStream: InputStream): ObjectInputStream {
        return com.vungle.ads.internal.util.f_2.a(inputStream)
    }

    override fun then(task: Task<Any?>): Any? {
        // The returned Boolean says whether the report was enqueued; failing to delete the report
        // file only logs a warning and still yields true.
        return if (task.isSuccessful) {
            val report: CrashReport = task.result as CrashReport
            val logger: CrashLogger = CrashLogger.instance
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.reportId)
            val reportFile: File = report.file
            if (reportFile.delete()) {
                logger.debug("Deleted report file: " + reportFile.getPath())
            } else {
                logger.warn(
                    "Crashlytics could not delete report file: " + reportFile.getPath(),
                    null
                )
            }
            true
        } else {
            Log.w(
                "FirebaseCrashlytics",
                "Crashlytics report could not be enqueued to DataTransport",
                task.getException()
            )
            false
        }
    }

    override fun getString(contentResolver: ContentResolver, name: String?): String? {
        return when (kind) {
            // Kind 8 reads Settings.System, 9 reads Settings.Secure, and every other kind,
            // including the 23 from the session constructor, reads Settings.Global.
            8 -> Settings.System.getString(contentResolver, name)
            9 -> Settings.Secure.getString(contentResolver, name)
            else -> Settings.Global.getString(contentResolver, name)
        }
    }

    override fun construct(): Any {
        return OrderedMap(true)
    }

    companion object {
        @JvmStatic
        @Throws(ImageDecoderException::class)
        fun decodeBitmap(length: Int, data: ByteArray): Bitmap {
            try {
                return com.bumptech.glide.e_2.h(length, data)
            } catch (e: ParserException) {
                throw ImageDecoderException(
                    "Could not decode image data with BitmapFactory. (data.length = " + data.size + ", input length = " + length + ")",
                    e
                )
            } catch (e: IOException) {
                throw ImageDecoderException(e)
            }
        }
    }
}
