/*
 * Keeps per-placement pools of preloaded AdMob and Adrop banners and a queue of rewarded ads, so a
 * screen can get an ad at once instead of waiting for a load. Loads are started here, and the
 * listener classes add each finished ad to the matching pool. requestBanner and showRewarded then
 * take ads from the front of those pools. When no banner is ready, the caller's observer is queued
 * and is served when the next AdMob banner of that placement loads. Setup runs once, either on
 * first access when ads are allowed or later through initialize.
 */
package com.zenrenia.timestamp.core

import android.app.Activity
import android.content.res.Resources
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zenrenia.timestamp.TSApp
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oc.AdropBanner
import java.util.concurrent.atomic.AtomicBoolean

object AdService {
    /**
     * Used for every rewarded load, while banner unit ids come from Placement instead.
     */
    private var rewardedUnitId = "YOUR_REWARDED_AD_UNIT_ID"
    /**
     * Loaded AdMob banners not yet handed out, keyed by Placement.key; BannerAdListener adds to
     * these lists and takeBanner removes from their front.
     */
    internal var admobPools = hashMapOf(
        Placement.Upload.key to arrayListOf<AdView>(),
        Placement.Settings.key to arrayListOf(),
        Placement.BottomMid.key to arrayListOf(),
        Placement.BottomLow.key to arrayListOf()
    )
    /**
     * Filled by RewardedLoadCallback and drained one at a time by showRewarded.
     */
    internal var rewardedAds = arrayListOf<RewardedAd>()
    /**
     * Received Adrop banners keyed by Placement.key, filled by AdropBannerListener and taken by
     * requestBanner.
     */
    internal var adropPools = hashMapOf(
        Placement.Upload.key to arrayListOf<AdropBanner>(),
        Placement.Settings.key to arrayListOf(),
        Placement.BottomMid.key to arrayListOf(),
        Placement.BottomLow.key to arrayListOf()
    )
    /**
     * Observers queued by requestBanner when nothing was ready; every access, here and in
     * BannerAdListener, happens inside synchronized on this map.
     */
    internal var waitingObservers = hashMapOf(
        Placement.Upload.key to arrayListOf<(Any) -> Unit>(),
        Placement.Settings.key to arrayListOf(),
        Placement.BottomMid.key to arrayListOf(),
        Placement.BottomLow.key to arrayListOf()
    )
    private val gson = Gson()
    /**
     * Set by the first initialize call so that later calls return early.
     */
    private val initStarted = AtomicBoolean(false)

    /**
     * Runs on first use of AdService; when neither check passes, nothing loads until initialize is
     * called directly.
     */
    init {
        if (AppInfo.canInitializeAds() ||
            UserMessagingPlatform.getConsentInformation(TSApp.getApp()).canRequestAds()
        ) {
            initialize()
        }
    }

    internal fun loadBanners(placement: Placement, numLoad: Int = 1) {
        val context = TSApp.getApp()
        val displayMetrics = Resources.getSystem().displayMetrics
        // Converts the screen width to dp for the adaptive size, e.g. 1080 px at density 2.75
        // gives 392.
        val adWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()
        val adSize =
            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        val adRequest = AdRequest.Builder().build()
        (0 until numLoad).forEach { _ ->
            val adView = AdView(context)
            adView.adUnitId = placement.getAdUnitId()
            adView.setAdSize(adSize)
            adView.adListener = BannerAdListener(placement, adView)
            adView.loadAd(adRequest)
        }
    }

    private fun loadAdrop(placement: Placement, numLoad: Int = 1) {
        val context = TSApp.getApp()
        (0 until numLoad).forEach { _ ->
            val zoneId = placement.getAdropId()
            // This return leaves loadAdrop itself, so a placement with an empty zone id starts no
            // loads at all.
            if (zoneId.isEmpty()) {
                return
            }
            val adropBanner = AdropBanner(context, zoneId)
            adropBanner.setListener(AdropBannerListener(placement, adropBanner))
            adropBanner.load()
        }
    }

    private fun loadRewarded(numLoad: Int = 1) {
        val context = TSApp.getApp()
        (0 until numLoad).forEach { _ ->
            RewardedAd.load(
                context,
                rewardedUnitId,
                AdRequest.Builder().build(),
                RewardedLoadCallback()
            )
        }
    }

    /**
     * The reward item is ignored and the callback only receives true.
     */
    private fun onRewardEarned(callback: (Any) -> Unit, item: RewardItem) {
        callback.invoke(true)
    }

    /**
     * Runs as the MobileAds completion callback, so besides logging it starts the first banner and
     * rewarded loads only once the SDK is ready.
     */
    private fun logAdapterStatus(initializationStatus: InitializationStatus) {
        for (adapter in initializationStatus.adapterStatusMap) {
            Log.d(
                "Timestamp",
                "Adapter name: ${adapter.key}, Description: ${adapter.value.description}, Latency: ${adapter.value.latency}"
            )
        }
        loadBanners(Placement.Upload, 2)
        loadBanners(Placement.Settings, 2)
        loadRewarded(1)
    }

    enum class Placement(val key: String) {
        Upload("upload"),
        Settings("settings"),
        BottomMid("bottom_mid"),
        BottomLow("bottom_low");

        /**
         * Settings has its own unit, and all other placements share one.
         */
        fun getAdUnitId(): String {
            return when (this) {
                Placement.Settings -> "YOUR_SETTINGS_BANNER_AD_UNIT_ID"
                else -> "YOUR_BANNER_AD_UNIT_ID"
            }
        }

        /**
         * BottomMid and BottomLow have no zone, so loadAdrop skips them.
         */
        fun getAdropId(): String {
            return when (this) {
                Placement.Upload -> "YOUR_ADROP_UPLOAD_UNIT_ID"
                Placement.Settings -> "YOUR_ADROP_SETTINGS_UNIT_ID"
                Placement.BottomMid -> ""
                Placement.BottomLow -> ""
            }
        }
    }

    private fun preloadAdrop() {
        loadAdrop(Placement.Upload, 2)
        loadAdrop(Placement.Settings, 1)
    }

    /**
     * Adrop preloading starts right away, while MobileAds setup runs on an IO coroutine and its
     * loads follow later in logAdapterStatus.
     */
    fun initialize() {
        if (initStarted.get()) return
        initStarted.set(true)
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(TSApp.getApp(), { logAdapterStatus(it) })
        }
        preloadAdrop()
    }

    fun release() {
        adLifecycle.release()
    }

    fun requestBanner(placement: Placement, observer: (Any) -> Unit): Boolean {
        // ad_priority is a JSON list of network names; for example, ["adrop","admob"] tries the
        // Adrop pool first and then AdMob, and unknown names are skipped.
        val priorityStr = Firebase.remoteConfig.getValue("ad_priority").asString()
        if (priorityStr.isNotEmpty()) {
            val adPriority: MutableList<String> =
                gson.fromJson(priorityStr, object : TypeToken<List<String>>() {}.type)
            while (adPriority.isNotEmpty()) {
                val ad = adPriority.removeAt(0)
                if (ad == "admob") {
                    val adView = takeBanner(placement)
                    if (adView != null) {
                        observer(adView)
                        return true
                    }
                } else if (ad == "adrop") {
                    // Replaces the pool entry with a fresh copy, turning a missing entry into an
                    // empty list, before its first banner is taken.
                    adropPools[placement.key] = ArrayList(adropPools[placement.key]?.toList() ?: arrayListOf())
                    val list = adropPools[placement.key] ?: arrayListOf()
                    if (list.isNotEmpty()) {
                        observer(list.removeAt(0))
                        // Starts a replacement Adrop load for the banner just handed out.
                        loadAdrop(placement)
                        return true
                    }
                }
            }
        }
        /// fallback -> default get banner
        val admobBanner = takeBanner(placement)
        if (admobBanner != null) {
            observer((admobBanner))
            return true
        }

        /// wait for the next banner of this placement to finish loading
        synchronized(waitingObservers) {
            // BannerAdListener removes this observer and calls requestBanner again when a banner
            // of this placement loads; false tells the caller to wait.
            waitingObservers[placement.key]?.add(observer)
        }
        return false
    }

    fun attachActivity(activity: Activity) {
        adLifecycle.attach(activity)
    }

    /**
     * release and attachActivity only forward to this instance.
     */
    private val adLifecycle = AdLifecycle(TSApp.getApp())

    private fun takeBanner(placement: Placement): AdView? {
        when (placement) {
            // Upload can borrow from the BottomMid and BottomLow pools, in that order. Each
            // placement visited gets one new load before its pool is checked, so if Upload is
            // empty and BottomMid holds a banner, loads start for Upload and BottomMid and the
            // BottomMid banner is returned.
            Placement.Upload -> {
                val keys = listOf(
                    Placement.Upload,
                    Placement.BottomMid,
                    Placement.BottomLow
                )
                keys.firstNotNullOfOrNull {
                    loadBanners(it)
                    val list = admobPools[it.key]
                    if (!list.isNullOrEmpty()) list.removeAt(0) else null
                }?.let { return it }
                return null
            }

            else -> {
                // A load is started even when the pool is empty, so a queued observer gets a banner.
                loadBanners(placement)
                val list = admobPools[placement.key]
                if (!list.isNullOrEmpty()) {
                    return list.removeAt(0)
                }
            }
        }
        return null
    }

    /**
     * When no rewarded ad is cached, nothing is shown and the callback is never called; after a
     * show, one replacement is loaded.
     */
    fun showRewarded(activity: AppCompatActivity, callback: (Any) -> Unit) {
        if (rewardedAds.isNotEmpty()) {
            rewardedAds.removeAt(0).show(activity, {
                onRewardEarned(callback, it)
            })
            loadRewarded()
        }
    }

}
