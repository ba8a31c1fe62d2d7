// Stand-in for a library internal that only a library branch of app/dispatch3/InterstitialShowCallback calls.
package com.inmobi.ads;

public final class AdMetaInfo {
}
