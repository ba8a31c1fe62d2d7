/*
 * Pauses and resumes the rewarded video's player as audio focus is lost and regained, making the
 * player calls on the UI thread.
 */
package focus

import android.app.Activity
import android.media.AudioManager
import androidx.media3.ui.PlayerView

/** Audio focus of the rewarded video: a loss pauses the player, a regain resumes it. */
class AudioFocusListener(private val playerView: PlayerView, private val activity: Activity) :
    AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
        val player = playerView.player ?: return
        activity.runOnUiThread {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) player.play()
            else if (focusChange < 0) player.pause()
        }
    }
}
