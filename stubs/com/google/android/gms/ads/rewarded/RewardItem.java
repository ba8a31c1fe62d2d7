// Stand-in for Google Mobile Ads' reward item (not served on Maven Central).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
