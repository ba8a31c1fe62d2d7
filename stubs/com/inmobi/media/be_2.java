// Stand-in for a library internal that only a library branch of app/dispatch3/InterstitialShowCallback calls.
package com.inmobi.media;

public final class be_2 {
}
