/*
 * Adapts MediaPlayer buffering-progress callbacks into a static Mm.a call, which receives the
 * stored owner together with the player and the percentage it reports.
 */
package app.dispatch3;

import android.media.MediaPlayer;

import com.inmobi.media.m9_2;
import com.inmobi.media.n9_2;

public final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    public final m9_2 owner;

    public BufferingUpdateListener(n9_2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        com.inmobi.media.Mm.a(owner, player, percent);
    }
}
