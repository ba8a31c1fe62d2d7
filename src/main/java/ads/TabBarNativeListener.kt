/*
 * Native ad listener for the tab bar. On success it inflates ad_tab_bar_native, registers the
 * asset views, binds the ad and swaps the new view into the container. On failure it only hides
 * the container and calls onFail.
 */
package ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrenia.timestamp.R
import android.app.Activity
import io.adrop.ads.nativeAd.AdropNativeAdView
import model.AdErrorCode
import nativead.NativeAd2
import nativead.NativeAdListener
import nativeads.MediaContainer

/**
 * Shows the tab-bar native ad (1): a received ad is bound into an AdropNativeAdView in
 * [container], above [navigation]; a failed one hides the container and calls [onFail].
 */
class TabBarNativeListener(
    private val activity: Activity,
    private val container: ViewGroup,
    private val navigation: View,
    private val onFail: () -> Unit,
    val onReload: () -> Unit,
    private val kind: Int,
) : NativeAdListener {

    override fun onAdReceived(ad: NativeAd2) {
        // A result that arrives after the activity is finishing or destroyed is dropped, so
        // nothing is inflated against a dead activity.
        if (activity.isFinishing || activity.isDestroyed) return
        // attachToRoot is false because the view is added by hand further down, after the old ad
        // is removed.
        val view = LayoutInflater.from(activity).inflate(R.layout.ad_tab_bar_native, container, false) as AdropNativeAdView
        view.headLineView = view.findViewById<TextView>(R.id.tab_native_headline)
        view.setBodyView(view.findViewById(R.id.tab_native_body))
        view.setCallToActionView(view.findViewById(R.id.tab_native_cta))
        view.setMediaView(view.findViewById<MediaContainer>(R.id.tab_native_media))
        // setNativeAd comes after all asset views are registered, so the ad is bound to them.
        view.setNativeAd(ad)
        // Clearing first keeps at most one ad view in the container.
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
    }

    override fun onAdFailedToReceive(ad: NativeAd2, errorCode: AdErrorCode) {
        container.visibility = View.GONE
        onFail()
    }
}
