/*
 * An MRAID view for rewarded ads that adds reward and mute listener functions. Its controller is a
 * JsBridge on a weak reference to the view, and createController falls back to a new JsBridge once
 * the field has been cleared. release clears the two listeners and then lets the base class clear
 * the rest and destroy the WebView.
 */
package app.adrop;

import android.content.Context;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RewardMraidView extends MraidBaseView {
    public Function1 muteListener;
    public Function2 rewardListener;

    public RewardMraidView(Context context) {
        super(context);
        // The page's "Android" object becomes a JsBridge in place of the base's WebView bridge.
        set_mraidController(new JsBridge(new WeakReference(this)));
    }

    /**
     * Two-argument function; what it receives is decided by the bridge that calls it.
     */
    public final void setOnRewardRequestedListener(Function2 rewardListener) {
        this.rewardListener = rewardListener;
    }

    public final void setOnMuteRequestedListener(Function1 muteListener) {
        this.muteListener = muteListener;
    }

    @Override
    public final MraidController createController() {
        MraidController controller = get_mraidController();
        return controller == null ? new JsBridge(new WeakReference(this)) : controller;
    }

    @Override
    public final void release() {
        // Cleared before super.release destroys the WebView, so these listeners are not held past
        // it.
        this.rewardListener = null;
        this.muteListener = null;
        super.release();
    }
}
