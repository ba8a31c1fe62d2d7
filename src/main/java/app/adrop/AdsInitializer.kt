/*
 * Starts the SDK and follows the app's lifecycle. initialize flags startup, enables the SDK, reads
 * and checks the app key from the bundled adrop_service.json, and builds a new 26-character user
 * id when none exists or the saved key changed. It then queues a config task and tries to activate
 * an optional backfill module. As a lifecycle observer, it starts a session refresh on ON_START
 * and queues a metrics flush worker on ON_STOP; both do nothing until the SDK reports it is
 * initialized.
 */
package app.adrop

import android.app.Application
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import appkey.AppKeyParser
import io.adrop.ads.metrics.AdropMetricsFlushWorker
import java.io.BufferedReader
import kotlin.random.Random
import org.json.JSONObject
import refresh.SessionRefreshJob
import tasks.TaskRunnable

object AdsInitializer : LifecycleEventObserver {

    /** The user id's characters: 5 bits each (Crockford base32). */
    private val ULID_ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray()

    /**
     * Set at the very start of initialize; AdWebView.requestAd reads it to decide whether the
     * inactive check applies.
     */
    @JvmField
    var initialized = false

    @JvmStatic
    fun initialize(application: Application) {
        initialized = true

        // enabled turns on here, and requestAd checks it before any load.
        val sdk = AdSdk.sdkHolder.getInstance().apply {
            enabled = true
            this.context = application
        }

        // Initialize from assets
        val sdkSession = sdk.sessionManager
        val sessionStorage = sdkSession.prefs
        val sdkLogger = sdkSession.logger
        val appContext = AdSdk.sdkHolder.getInstance().application
        try {
            // Any failure in this block, such as a missing asset or malformed JSON, is caught
            // below and only logged, and the label stays as it was.
            appContext.assets.open("adrop_service.json").let { inputStream ->
                val jsonText = inputStream.bufferedReader(Charsets.UTF_8).use(BufferedReader::readText)
                val jsonObject = JSONObject(jsonText)

                // Extract and validate appKey from JSON
                val appKey = if (jsonObject.has("app_key")) {
                    jsonObject.optString("app_key")
                } else {
                    sdkLogger.log("APP_KEY not found in adrop_service.json. Tried 'null' and fallback 'app_key'.")
                    null
                }

                val isValid = if (appKey == null) {
                    false
                } else {
                    // A key needs exactly three dot-separated parts before its platform is read:
                    // "a.b.c" goes on, and "a.b" is invalid.
                    val parts = appKey.split(".")
                    if (parts.size != 3) {
                        false
                    } else {
                        // Try to decode the key to validate platform
                        try {
                            val uid = AppKeyParser.parsePlatform(appKey)
                            // A platform of null or "android" counts as valid, and an exception
                            // while parsing makes the key invalid.
                            uid == null || uid == "android"
                        } catch (e: Exception) {
                            false
                        }
                    }
                }

                // Only a valid key becomes the session label; a missing key leaves the label
                // unchanged.
                if (isValid) {
                    // Valid: keep the appKey
                    sdkSession.label = appKey
                } else {
                    // Invalid: log the error and clear the appKey when the platform could be read
                    if (appKey != null) {
                        // The platform is read again for the log message. The label is cleared
                        // when a platform value comes back and left as it was when none does.
                        val uid = AppKeyParser.parsePlatform(appKey)
                        if (uid != null && uid != "android") {
                            sdkLogger.log("Invalid app_key: platform is not 'android' but '$uid'")
                            sdkSession.label = null
                        } else if (uid != null) {
                            sdkLogger.log("Invalid app_key: validation failed")
                            sdkSession.label = null
                        }
                    }
                }
            }
        } catch (e: Exception) {
            sdkLogger.log("NOT_FOUND /project path/assets/adrop_service.json. $e")
        }

        // Reset if there is no uid yet or if the appKey changed
        // Check both the in-memory appKey and SharedPreferences to determine if reset is needed
        val needsReset = sdkSession.uid.isEmpty() ||
                         !TextUtils.equals(
                             sdkSession.label ?: "",
                             (sessionStorage.target as SharedPreferences).getString("adrop_appKey", null)
                         )

        // A reset happens when no uid is stored or the label differs from the key saved in
        // preferences. A null label compares as "", and with nothing saved TextUtils.equals("",
        // null) is false.
        if (needsReset) {
            // 26-char id: 10 chars from the 48-bit timestamp, 16 chars from 10 random bytes, 5 bits per char
            val currentTimeMillis = System.currentTimeMillis()
            // Ten random bytes give 80 bits, which fill the last 16 characters.
            val entropy = ByteArray(10)
            Random.nextBytes(entropy)
            // The 48-bit bound keeps the ten 5-bit time characters exact; under it, the first
            // character (bits 45 to 49) is at most index 7.
            if (currentTimeMillis < 0L || currentTimeMillis > 281474976710655L) {
                throw IllegalArgumentException("Time is too long, or entropy is less than 10 bytes or null")
            }
            val alphabet = ULID_ALPHABET
            // toInt sign-extends negative bytes, so each byte is masked with 0xff before a right
            // shift, and every index is cut to 5 bits with 0x1f. For example, a byte of -1 gives
            // 0xff ushr 3 = 31, the last alphabet character.
            val e0 = entropy[0].toInt()
            val e1 = entropy[1].toInt()
            val e2 = entropy[2].toInt()
            val e3 = entropy[3].toInt()
            val e4 = entropy[4].toInt()
            val e5 = entropy[5].toInt()
            val e6 = entropy[6].toInt()
            val e7 = entropy[7].toInt()
            val e8 = entropy[8].toInt()
            val e9 = entropy[9].toInt()
            // The time characters come first, most significant first, and the alphabet is in
            // ascending order, so ids made later sort after earlier ones while the clock moves
            // forward.
            val chars = charArrayOf(
                alphabet[(currentTimeMillis ushr 45).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 40).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 35).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 30).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 25).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 20).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 15).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 10).toInt() and 0x1f],
                alphabet[(currentTimeMillis ushr 5).toInt() and 0x1f],
                alphabet[currentTimeMillis.toInt() and 0x1f],
                alphabet[(e0 and 0xff) ushr 3],
                alphabet[((e0 shl 2) or ((e1 and 0xff) ushr 6)) and 0x1f],
                alphabet[((e1 and 0xff) ushr 1) and 0x1f],
                alphabet[(((e2 and 0xff) ushr 4) or (e1 shl 4)) and 0x1f],
                alphabet[((e2 shl 5) or ((e3 and 0xff) ushr 7)) and 0x1f],
                alphabet[((e3 and 0xff) ushr 2) and 0x1f],
                alphabet[(((e4 and 0xff) ushr 5) or (e3 shl 3)) and 0x1f],
                alphabet[e4 and 0x1f],
                alphabet[(e5 and 0xff) ushr 3],
                alphabet[((e5 shl 2) or ((e6 and 0xff) ushr 6)) and 0x1f],
                alphabet[((e6 and 0xff) ushr 1) and 0x1f],
                alphabet[((e6 shl 4) or ((e7 and 0xff) ushr 4)) and 0x1f],
                alphabet[((e7 shl 5) or ((e8 and 0xff) ushr 7)) and 0x1f],
                alphabet[((e8 and 0xff) ushr 2) and 0x1f],
                alphabet[((e8 shl 3) or ((e9 and 0xff) ushr 5)) and 0x1f],
                alphabet[e9 and 0x1f]
            )
            val uid = String(chars)

            if (uid.length > 0) {
                // Only update if the UID differs from the current one
                if (sdkSession.uid != uid) {
                    sdkSession.uid = uid
                    sdkSession.prefs.putPreference("adrop_uid", uid)
                }
            }
            // The current key is saved so the next start can detect a change, and the external uid
            // and custom properties are cleared so they do not carry over to the new id.
            sessionStorage.putPreference("adrop_appKey", sdkSession.label ?: "")
            sdkSession.externalUid = ""
            sessionStorage.putPreference("adrop_external_uid", "")
            sessionStorage.putPreference("CUSTOM_PROPERTY", "{}")
        }

        // Queued on every initialize, whether or not a reset happened.
        sdk.configManager
            .execute(TaskRunnable(15))

        // backfill 동적 활성화 (모듈이 있을 때만)
        try {
            // The backfill class is looked up by name and its static activate method invoked. If
            // the class is absent or the call fails, the exception is swallowed and startup goes
            // on.
            Class.forName("io.adrop.adrop_ads_backfill.AdropBackfill")
                .getMethod("activate")
                .invoke(null)
        } catch (ignored: Exception) {
        }

    }

    /**
     * Only ON_START and ON_STOP are acted on.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> onStart(source)
            Lifecycle.Event.ON_STOP -> onStop(source)
            else -> {}
        }
    }

    fun onStart(owner: LifecycleOwner) {
        if (!AdSdk.sdkHolder.getInstance().isInitialized()) {
            return
        }

        // 이미 갱신 중이면 refreshIfStale만 호출
        val sessionManager = AdSdk.sdkHolder.getInstance().sessionManager
        // refreshing is set before the job is submitted, so a later ON_START calls refreshIfStale
        // instead of starting a second job; nothing here clears the flag.
        if (sessionManager.refreshing) {
            sessionManager.refreshIfStale()
            return
        }

        sessionManager.refreshing = true
        val sdk = AdSdk.sdkHolder.getInstance()
        sdk.taskRunner.submit(SessionRefreshJob(sdk, sessionManager, null, 3))
    }

    fun onStop(owner: LifecycleOwner) {
        if (!AdSdk.sdkHolder.getInstance().isInitialized()) {
            return
        }

        // Schedule the metrics flush worker
        val cpuMsgRequest = OneTimeWorkRequest.Builder(AdropMetricsFlushWorker::class.java)
            .build()

        // A new one-time flush request is enqueued on every ON_STOP, using the SDK's application
        // context.
        WorkManager.getInstance(AdSdk.sdkHolder.getInstance().application)
            .enqueue(cpuMsgRequest)
    }

}
