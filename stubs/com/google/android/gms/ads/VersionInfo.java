// Stand-in for Google Mobile Ads (not served on Maven Central): the called members only.
package com.google.android.gms.ads;

public final class VersionInfo {
    /**
     * Keeps none of its numbers, unlike the real class, which returns them from getters.
     */
    public VersionInfo(int major, int minor, int micro) {
    }
}
