/*
 * Plays a rewarded ad full screen for the transaction id passed in the intent. It attaches a
 * shared player view from PlayerRegistry and an MRAID view from AdWebViews to one container. Every
 * outcome is reported through the caller's ResultReceiver with result code 1003 and an
 * adrop_rewarded_action value. Audio focus and a one-second progress timer are taken on resume and
 * released on pause, while preference timestamps written in onPause and onResume track time spent
 * in the foreground. The closing flag makes the close report and the release of shared views
 * happen once, from whichever of onBackPressed or onDestroy runs first.
 */
package io.adrop.ads.rewardedAd

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.zenrenia.timestamp.R
import app.adrop.AdActionDispatcher
import app.adrop.AdTimerTask
import app.adrop.AdWebViews
import app.adrop.PlayerRegistry
import app.adrop.RewardMraidView
import app.adrop.RewardedCallbackHandler
import app.adrop.RewardedPlaybackListener
import android.window.OnBackInvokedCallback
import androidx.media3.common.Player
import focus.AudioFocusListener
import java.util.Timer
import java.util.regex.Pattern

class AdropRewardedAdActivity : AppCompatActivity() {

    /**
     * Read from the intent during setup and cleared in onDestroy, so later sends through this
     * field do nothing.
     */
    @JvmField var resultReceiver: ResultReceiver? = null
    private var rewardedContainer: ViewGroup? = null
    /**
     * Key into PlayerRegistry and AdWebViews; stays empty when the intent does not carry it.
     */
    private var txId: String = ""
    /**
     * When true, playback jumps to the end instead of starting with focus and a timer. It also
     * lets back close the ad while both the MRAID view and the player are present.
     */
    @JvmField var playerReady = false
    private var volume = 0f
    private var backCallback: OnBackInvokedCallback? = null
    /**
     * Set once the close report has been sent, which stops a second report from onDestroy or a
     * repeated back press.
     */
    private var closing = false

    private var audioManager: AudioManager? = null
    private var audioFocusListener: AudioFocusListener? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * At most one is kept. onPause cancels it, and the resume paths create a new one only when
     * this is null.
     */
    private var progressTimer: Timer? = null

    /**
     * Mirrors requestAudioFocus. On API 26 and up, the stored request is abandoned; below that,
     * the null-listener form pairs with the null-listener request.
     */
    private fun releaseAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { req ->
                audioManager?.let { am ->
                    am.abandonAudioFocusRequest(req)
                }
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager?.abandonAudioFocus(null)
        }
    }

    private fun setupRewardedView(savedInstanceState: Bundle?) {
        // The activity is locked to the orientation it started in; an undefined orientation falls
        // back to portrait.
        val orientation = resources.configuration.orientation
        requestedOrientation = when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_adrop_rewarded_ad)

        rewardedContainer = findViewById(R.id.rewarded_container)

        // API 33 added the typed getParcelableExtra; older versions use the deprecated form.
        resultReceiver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("rewarded_result_receiver", ResultReceiver::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ResultReceiver>("rewarded_result_receiver")
        }

        intent.extras?.let { data ->
            data.getString("rewarded_unit_id")
            txId = data.getString("rewarded_tx_id") ?: ""

            val webViewData = data.getString("rewarded_web_data") ?: ""

            val pattern = Pattern.compile("<source\\s+src=\"([^\"]+)\"")

            val html = webViewData
            val matcher = pattern.matcher(html)

            val lastForwardIndex = if (matcher.find(0)) matcher else null

            if (lastForwardIndex != null) {
                val detectedExtension = lastForwardIndex.group(1)
            }
        }

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager

        // Only a player registered under this txId is shown. With none, no focus listener exists,
        // so the API 26 and up focus request is skipped.
        PlayerRegistry.players[txId]?.let { player ->
            rewardedContainer?.addView(player)

            player.player?.let { p ->
                p.addListener(RewardedPlaybackListener(this))
            }

            audioFocusListener = AudioFocusListener(player, this)

            // play video
            val playerRef = PlayerRegistry.players[txId]?.player
            // A ready player is moved to its duration and played, skipping straight to the end.
            if (playerReady) {
                playerRef?.let { p ->
                    val duration = p.duration
                    val playback = p
                    playback.seekTo(duration)
                    playback.play()
                }
            } else {
                // 최초 재생: 오디오 포커스 확보 후 play
                requestAudioFocus()

                PlayerRegistry.players[txId]?.let { pv ->
                    pv.player?.let { it.play() }
                }

                // The timer runs AdTimerTask every 1000 ms starting at once, on the Timer's own
                // thread rather than the main thread.
                if (playerRef == null) {
                    progressTimer?.cancel()
                    progressTimer = null
                } else if (progressTimer == null) {
                    val timer = Timer().apply {
                        schedule(
                            AdTimerTask(0, playerRef, this@AdropRewardedAdActivity),
                            0L, 1000L
                        )
                    }
                    progressTimer = timer
                }
            }

        }

        // mraid
        (AdWebViews.getWebView(txId) as RewardMraidView?)?.let { rewardMraidView ->

            rewardedContainer?.addView(rewardMraidView)

            // rewardMraidView - 클릭 이벤트 핸들링
            rewardMraidView.setOnClickRequestedListener(
                RewardedCallbackHandler(this, 0)
            )

            // A close request goes through onBackPressed, so it is subject to the same readiness
            // and closing checks.
            rewardMraidView.setOnCloseRequestedListener(
                { onBackPressed() }
            )

            rewardMraidView.setOnRewardRequestedListener(
                AdActionDispatcher(this, 2),
            )

            // rewardMraidView - 음소거 이벤트 핸들링
            rewardMraidView.setOnMuteRequestedListener(
                RewardedCallbackHandler(this, 1)
            )
        }

        // On API 33 and up, back presses arrive through this callback and reach the same
        // onBackPressed handling; it is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback = OnBackInvokedCallback { onBackPressed() }
            onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backCallback!!)
        }

        // Skipped when restored after a configuration change, so actions 3003 and then 3000 are
        // reported once for each ad.
        if (savedInstanceState == null) {
            val resumeData = Bundle().apply {
                putInt("adrop_rewarded_action", 3003)
            }
            resultReceiver?.send(1003, resumeData)
        }

        if (savedInstanceState == null) {
            val resumeData = Bundle().apply {
                putInt("adrop_rewarded_action", 3000)
            }
            resultReceiver?.send(1003, resumeData)

            // Clearing both timestamps makes the first onResume start foreground timing from now.
            val prefs = getPreferences(0)
            prefs.edit(commit = true) {
                remove("rewarded_activity_foreground")
                remove("rewarded_activity_background")
            }
        }
    }

    private fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val attrs = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            // On API 26 and up, the request is built only if a focus listener exists, and it is
            // kept for releaseAudioFocus.
            audioFocusRequest = audioFocusListener?.let {
                AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(attrs)
                    .setOnAudioFocusChangeListener(it)
                    .build()
            }
            audioFocusRequest?.let { req ->
                audioManager?.let { am ->
                    am.requestAudioFocus(req)
                }
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager?.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )
        }
    }


    /** Playback reached its end: the progress timer stops. */
    fun onPlaybackEnded() {
        progressTimer?.cancel()
        progressTimer = null
    }

    /** Mute request from the creative: the player's volume goes to 0, or back to 1. */
    fun setMuted(muted: Boolean) {
        volume = if (muted) 0f else 1f
        // Has no effect when no player is registered under txId.
        PlayerRegistry.players[txId]?.player?.volume = volume
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any failure during setup reports action 3004 and closes. If setup fails before the
        // receiver is read, nothing is sent.
        try {
            setupRewardedView(savedInstanceState)
        } catch (e: Exception) {

            val consumeData = Bundle().apply {
                putInt("adrop_rewarded_action", 3004)
            }

            resultReceiver?.send(1003, consumeData)
            finish()
        }
    }

    override fun onBackPressed() {

        val mraid = AdWebViews.getWebView(txId)
        val exoPlayer = PlayerRegistry.players[txId]

        // While both a player and an MRAID view exist, back is ignored until playerReady is true.
        if (!playerReady && mraid != null && exoPlayer != null) {
            return
        }

        if (closing) {
            return
        }
        closing = true

        val consumeData = Bundle().apply {
            putInt("adrop_rewarded_action", 3002)
        }
        // Reported before finish and teardown, so the caller learns of the close first.
        resultReceiver?.send(1003, consumeData)

        finish()

        // The shared views for this txId are released here, and the closing flag makes onDestroy
        // skip them.
        AdWebViews.destroyWebView(txId)
        PlayerRegistry.releasePlayer(txId)

    }

    override fun onPause() {

        releaseAudioFocus()

        // stop timer
        progressTimer?.cancel()

        progressTimer = null

        val exoPlayer = PlayerRegistry.players[txId]
        // Pausing through playWhenReady keeps the position, so a later play continues from there.
        exoPlayer?.let { player ->
            player.player?.let { it.playWhenReady = false }
        }

        super.onPause()

        // commit writes synchronously, so the background time is stored before the activity may be
        // killed.
        val prefs = getPreferences(0)
        prefs.edit(commit = true) {
            putLong("rewarded_activity_background", System.currentTimeMillis())
        }
    }

    override fun onResume() {
        super.onResume()
        val nowForeground = System.currentTimeMillis()
        val previousTimestamp = getPreferences(0).getLong("rewarded_activity_foreground", 0L)
        val background = getPreferences(0).getLong("rewarded_activity_background", 0L)

        getPreferences(0).edit(commit = true) {
            // The stored start moves forward by the time spent paused. Start 1000, paused at 5000,
            // resumed at 9000 gives diff 4000 and a new start of 5000, so now minus start counts
            // only the 4000 ms in front. On the first resume both values are 0 and the start is
            // now.
            val diff = background - previousTimestamp
            putLong("rewarded_activity_foreground", nowForeground - diff)
            remove("rewarded_activity_background")
        }

        val exoPlayer = PlayerRegistry.players[txId]?.player

        if (playerReady) {
            exoPlayer?.let { p ->
                val duration = p.duration
                val playback = p
                playback.seekTo(duration)
                playback.play()
            }
            return
        }

        // 최초 재생: 오디오 포커스 확보 후 play
        requestAudioFocus()

        PlayerRegistry.players[txId]?.let { pv ->
            pv.player?.let { it.play() }
        }

        // With no player, the timer is stopped and nothing else runs.
        if (exoPlayer == null) {
            progressTimer?.cancel()
            progressTimer = null
            return
        }

        if (progressTimer == null) {
            val timer = Timer().apply {
                schedule(
                    AdTimerTask(0, exoPlayer, this@AdropRewardedAdActivity),
                    0L, 1000L
                )
            }
            progressTimer = timer
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
        }

        // Covers a finish that did not pass through onBackPressed. On a configuration change the
        // shared views are kept for the recreated activity.
        if (closing.not() && !isChangingConfigurations) {
            closing = true

            val consumeData = Bundle().apply {
                putInt("adrop_rewarded_action", 3002)
            }
            resultReceiver?.send(1003, consumeData)

            AdWebViews.destroyWebView(txId)
            PlayerRegistry.releasePlayer(txId)
        }

        resultReceiver = null

        // Detaches the shared player and MRAID views, since a new container can only add them once
        // they have no parent.
        rewardedContainer?.removeAllViews()
    }
}
