/*
 * A Media3 listener that tells a rewarded-ad activity when its video has finished.
 */
package app.adrop;

import io.adrop.ads.rewardedAd.AdropRewardedAdActivity;

import androidx.media3.common.Player;

public final class RewardedPlaybackListener implements Player.Listener {
    public final AdropRewardedAdActivity activity;

    public RewardedPlaybackListener(AdropRewardedAdActivity adropRewardedAdActivity) {
        this.activity = adropRewardedAdActivity;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // State 4 is Player.STATE_ENDED; the activity is flagged and told playback ended, and
        // other states are ignored.
        if (i == 4) {
            this.activity.playerReady = true;
            this.activity.onPlaybackEnded();
        }
    }
}
