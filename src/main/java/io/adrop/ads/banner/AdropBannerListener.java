/*
 * Callbacks an implementer receives for a banner: a successful load, a failed load carrying an
 * AdropErrorCode, and a click.
 */
package io.adrop.ads.banner;

import androidx.annotation.Keep;

import io.adrop.ads.model.AdropErrorCode;

import vc.a_2;

@Keep
public interface AdropBannerListener {
    void onAdReceived(a_2 banner);

    /**
     * errorCode tells which failure happened, such as network, initialization, inactive ad or no
     * fill.
     */
    void onAdFailedToReceive(a_2 banner, AdropErrorCode errorCode);

    void onAdClicked(a_2 banner);
}
