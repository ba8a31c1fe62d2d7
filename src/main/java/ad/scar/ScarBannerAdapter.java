/*
 * Loads a banner by adding the stored AdView to the stored container, then setting its size, ad
 * unit and listener before sending the request.
 */
package ad.scar;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.ads.loader.BaseScarAd;
import app.ads.loader.BaseScarListener;
import app.scar.ScarAdConfig;

public final class ScarBannerAdapter extends BaseScarAd {
    public RelativeLayout container;
    public int adWidth;
    public int adHeight;
    public AdView adView;

    public ScarBannerAdapter(Context context, ScarAdConfig adConfig, Object adInfo, com.unity3d.scar.adapter.common.d_2 adMetadata, int i) {
        super(context, adConfig, adInfo, adMetadata, i);
    }

    @Override
    public final void loadAd(AdRequest adRequest) {
        AdView adView2 = this.adView;
        RelativeLayout container2 = this.container;
        // If either container or adView is still null the call does nothing, so both must be
        // assigned before loadAd.
        if (container2 != null && adView2 != null) {
            // The AdView must not already have a parent, or Android's addView throws.
            container2.addView(adView2);
            // Width and height come from adWidth and adHeight, which stay 0 unless set.
            adView2.setAdSize(new AdSize(this.adWidth, this.adHeight));
            adView2.setAdUnitId(adMetadata.c);
            // scarListener must be a ScarBannerListener, otherwise this cast throws
            // ClassCastException.
            adView2.setAdListener(((ScarBannerListener) ((BaseScarListener) scarListener)).listener);
            adView2.loadAd(adRequest);
        }
    }
}
