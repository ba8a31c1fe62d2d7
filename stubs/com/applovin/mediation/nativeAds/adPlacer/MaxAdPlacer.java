// Stand-in for AppLovin MAX's ad placer (not served), used only by a library branch of com/applovin/mediation/nativeAds/adPlacer/a_2.
package com.applovin.mediation.nativeAds.adPlacer;

import java.util.Collection;

public class MaxAdPlacer {
    public static void b(MaxAdPlacer p0, int p1, Collection<?> p2) {
    }
}
