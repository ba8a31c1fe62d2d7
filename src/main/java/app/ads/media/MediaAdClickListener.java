/*
 * One click listener class for several buttons of a MediaAdView. The action number given at
 * construction picks which static MediaAdView method receives the view and the clicked View.
 */
package app.ads.media;

import android.view.View;

import com.kakao.adfit.ads.media.MediaAdView;

public final class MediaAdClickListener implements View.OnClickListener {
    public final int action;
    public final MediaAdView adView;

    public MediaAdClickListener(MediaAdView mediaAdView, int i) {
        this.action = i;
        this.adView = mediaAdView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Actions 0 to 5 each map to one method; any other value, including negatives, goes to h.
        switch (this.action) {
            case 0:
                MediaAdView.m(this.adView, view);
                return;
            case 1:
                MediaAdView.k(this.adView, view);
                return;
            case 2:
                MediaAdView.l(this.adView, view);
                return;
            case 3:
                MediaAdView.j(this.adView, view);
                return;
            case 4:
                MediaAdView.n(this.adView, view);
                return;
            case 5:
                MediaAdView.i(this.adView, view);
                return;
            default:
                MediaAdView.h(this.adView, view);
                return;
        }
    }
}
