package app.adrop;

import android.view.animation.Animation;

import io.adrop.ads.popupAd.AdropPopupAdActivity;

/**
 * When the entry animation ends, the popup is marked ready with its two states reset to 0.
 */
public final class PopupAnimationListener implements Animation.AnimationListener {
    public final AdropPopupAdActivity activity;

    public PopupAnimationListener(AdropPopupAdActivity adropPopupAdActivity) {
        this.activity = adropPopupAdActivity;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        int i = AdropPopupAdActivity.z;
        this.activity.k(0);
        this.activity.h(0);
        this.activity.u = true;
    }
}
