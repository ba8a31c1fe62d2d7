/*
 * Polls the player and tells the rewarded activity about the end of playback exactly once.
 */
package app.adrop

import androidx.media3.common.Player
import io.adrop.ads.rewardedAd.AdropRewardedAdActivity

/** The rewarded video's once-a-second check (AdTimerTask kind 0): an ended player ends the activity's playback. */
class RewardedProgressTask(private val player: Player, private val activity: AdropRewardedAdActivity) : Runnable {
    override fun run() {
        // playerReady acts as a latch. It is set before onPlaybackEnded, so later ticks still in
        // STATE_ENDED do nothing.
        if (player.playbackState == Player.STATE_ENDED && !activity.playerReady) {
            activity.playerReady = true
            activity.onPlaybackEnded()
        }
    }
}
