// Stand-in for a library internal that only a library branch of com/applovin/mediation/nativeAds/adPlacer/a_2 calls.
package com.inmobi.media;

import android.os.Bundle;

public class Q2 {
    public void onGreatestScrollPercentageIncreased(int p0, Bundle p1) {
    }
}
