// Stand-in for a library internal that only a library branch of a merged dispatcher calls.
package mediation;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;

public class BannerLoaderState {
    public MediationAdLoadCallback<BannerLoaderState, MediationBannerAdCallback> loadListener;
    public MediationBannerAdCallback adCallback;
}
