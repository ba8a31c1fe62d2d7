/*
 * One object serves as a mapper, a player event callback and a window insets listener, with kind
 * picking which player event invoke delivers.
 */
package app.playback

import android.view.View
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import app.ui2.MediaItemWrapper
import app.ui2.PlayerState
import functional.Mapper
import lifecycle.bridge.WindowInsetsCompat
import lifecycle.bridge.WindowInsetsListener
import player.PlaybackEvents
import player.PlayerEventListener
import playerutil.FlagsEvent
import playerutil.ListenerEvent
import playerutil.MediaItemHolder

class DispatchingListener(val kind: Int) : Mapper<MediaItemHolder, MediaItemWrapper>,
    FlagsEvent<PlayerState>, WindowInsetsListener,
    ListenerEvent<Any> {
    /**
     * Wraps every holder and never returns null, despite the nullable return type.
     */
    override fun apply(holder: MediaItemHolder): MediaItemWrapper? {
        return MediaItemWrapper(holder)
    }

    override fun accept(playerState: PlayerState, flags: PlaybackEvents) {
        // Nothing to do for this event.
    }

    override fun invoke(listener: Any) {
        when (kind) {
            // Kind 1 reports a playback error carrying a timeout cause; kind 2 reports the first
            // rendered frame.
            1 -> (listener as PlayerEventListener).onPlayerError(
                ExoPlaybackException(2, ExoTimeoutException("Player release timed out."), 1003)
            )
            2 -> (listener as PlayerEventListener).onRenderedFirstFrame()
            else -> {
                // The remaining event kinds need no work here.
            }
        }
    }

    /**
     * Only the bottom padding follows the insets; left, top and right are reset to 0 on each call,
     * and the insets are returned unchanged.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // 519 selects the system bar insets
        v.setPadding(0, 0, 0, insets.impl.getInsets(519).bottom)
        return insets
    }

}
