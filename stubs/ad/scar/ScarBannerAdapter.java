// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package ad.scar;

import android.view.ViewGroup;
import com.google.android.gms.ads.AdView;

public class ScarBannerAdapter {
    public ViewGroup container;
    public AdView adView;
}
