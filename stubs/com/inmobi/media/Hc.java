// Stand-in for a library internal that only a library branch of app/dispatch3/InterstitialShowCallback calls.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiNative;

public final class Hc {
    public static Object a(Hc p0, be_2 p1, AdMetaInfo p2, InMobiNative p3) {
        return null;
    }
}
