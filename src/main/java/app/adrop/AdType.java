/*
 * Ad formats; InterstitialResultReceiver compares a server type number with these ordinals, so the
 * order matters (INTERSTITIAL is 2).
 */
package app.adrop;

public enum AdType {
    NULL,
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE,
    POPUP_BOTTOM,
    POPUP_CENTER,
    SPLASH;
}
