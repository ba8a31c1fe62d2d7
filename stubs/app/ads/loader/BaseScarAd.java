// Stand-in for a library internal: the unity3d SCAR ad base that ad/scar's banner adapter extends; the called members only.
package app.ads.loader;

import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.d_2;
import app.scar.ScarAdConfig;

public abstract class BaseScarAd {
    public final d_2 adMetadata;
    public Object scarListener;

    public BaseScarAd(Context context, ScarAdConfig adConfig, Object adInfo, d_2 adMetadata, int i) {
        this.adMetadata = adMetadata;
    }

    public abstract void loadAd(AdRequest adRequest);
}
