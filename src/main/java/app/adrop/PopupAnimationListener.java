package app.adrop;

import android.view.animation.Animation;

import io.adrop.ads.popupAd.AdropPopupAdActivity;

/**
 * When the entry animation ends, the first creative's video and call to action are set up and the
 * popup is marked shown.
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
        this.activity.restartVideo(0);
        this.activity.updateCta(0);
        this.activity.setShown(true);
    }
}
