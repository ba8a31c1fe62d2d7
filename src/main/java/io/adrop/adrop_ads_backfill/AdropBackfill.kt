/*
 * Routes ad backfill requests to registered backfill networks, serving banner, interstitial,
 * rewarded and native loads. The runtime calls `activate` once; it registers the AdMob provider,
 * installs this object as the runtime's backfill provider and sets up consent, the adapter factory
 * and refresh lifecycle hooks. Each load looks up the providers that have a unit ID in the
 * request's `backfills` map. With one match, that provider is called directly. With several, all
 * are started at once, the first success wins and failure is reported only after every provider
 * has failed.
 */
package io.adrop.adrop_ads_backfill

import android.content.Context
import android.content.SharedPreferences
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.Keep
import admob.AdmobAdapterListener
import admob.AdmobBackfillProvider
import model.AdInfo
import backfill.BackfillAdapterFactory
import backfill.BackfillData
import backfill.BackfillNetwork
import backfill.BackfillProvider
import banner.BannerAdView2
import com.google.android.gms.ads.MobileAds
import hooks.AdBaseFactory
import interstitial.InterstitialAd2
import io.adrop.adrop_ads_backfill.consent.AdropUMPConsentManager
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import io.adrop.adrop_ads_backfill.refresh.registerLifecycleCallbacks
import nativead.AdapterRegistry
import nativead.NativeAd2
import ad.refresh.BackfillRefreshConfig
import appopen.AppOpenAd
import runtime.AdropRuntime
import app.adrop.AdBackfillStore
import app.adrop.AdConfig
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

@Keep
object AdropBackfill: BackfillProvider {
    /**
     * Kept in registration order, which sets the order of `getMatchingProviders`; the
     * copy-on-write list lets loads iterate while `registerProvider` adds.
     */
    private val providers = CopyOnWriteArrayList<BackfillNetwork>()
    @Volatile private var initialized = false

    @JvmStatic
    fun registerProvider(provider: BackfillNetwork) {
        // Deduplication is by runtime class, so a second instance of an already registered
        // provider class is ignored entirely.
        if (providers.any { it::class == provider::class }) return
        providers += provider
        if (!AdBackfillStore.providerTypes.contains(provider.providerAdType)) {
            AdBackfillStore.providerTypes.add(provider.providerAdType)
        }
        // Each newly accepted provider appends one more `AdmobAdapterListener` to the shared
        // registry.
        AdapterRegistry.adapters.add(AdmobAdapterListener())
    }

    @JvmStatic
    fun activate() {
        // Double-checked locking: the volatile flag gives a lock-free fast path, and the second
        // check inside the lock stops two racing threads from both initializing.
        if (initialized) return
        synchronized(this) {
            if (initialized) return
            // On a retry after a failed activation, the class check in `registerProvider` keeps
            // the AdMob provider from being added twice.
            registerProvider(AdmobBackfillProvider())
            AdropRuntime.setBackfill(this)
            runCatching { AdConfig.userAgent = "1.9.2" }
            try {
                val application = AdropRuntime.application()
                if (application != null) {
                    AdropUMPConsentManager.propagateConsentOnStartup(application)
                }
            } catch (e: Error) {
            }
            // Both steps share one `runCatching`, so if the factory assignment throws, the
            // lifecycle callbacks are not registered.
            runCatching {
                AdBaseFactory.factory = BackfillAdapterFactory()
                RefreshController.registerLifecycleCallbacks()
            }
            // The flag is set last, so if anything above throws outside the guarded blocks, it
            // stays false and a later `activate` runs the whole sequence again.
            initialized = true
        }
    }

    private fun configureWebView(webView: WebView) {
        webView.settings.apply {
            // JavaScript, DOM storage and autoplay without a user tap are enabled before the view
            // is registered with `MobileAds`.
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }
        try {
            // A failure to enable third-party cookies is ignored, and registration still goes
            // ahead.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        } catch (e: Exception) {
        }
        MobileAds.registerWebView(webView)
    }

    // Applies the refresh settings, clamped to their allowed ranges, and persists them.
    internal fun updateRefreshConfig(enabled: Boolean?, interval: Int?, maxCount: Int?) {
        BackfillRefreshConfig.enabled = enabled ?: false
        // For example, null becomes 30000, 5000 becomes 7000 and 400000 becomes 300000; a null
        // `enabled` means refresh is off.
        BackfillRefreshConfig.interval = (interval ?: 30000).coerceIn(7000, 300000)
        BackfillRefreshConfig.maxCount = (maxCount ?: 3).coerceIn(0, 10)
        // `prefs` is null when there is no application or the lookup throws, and the clamped
        // values then stay in memory only.
        val prefs: SharedPreferences? = try {
            AdropRuntime.application()
                ?.getSharedPreferences("io.adrop.BackfillRefreshConfig", Context.MODE_PRIVATE)
        } catch (e: Exception) {
            null
        }
        val editor = prefs?.edit()
        if (editor != null) {
            editor.putBoolean("refresh_enabled", BackfillRefreshConfig.enabled)
            editor.putInt("refresh_interval", BackfillRefreshConfig.interval)
            editor.putInt("refresh_maxCount", BackfillRefreshConfig.maxCount)
            editor.apply()
        }
    }

    // ── BackfillProvider implementation ──────────────────────────────────────

    override fun loadBanner(
        config: BackfillData,
        banner: BannerAdView2,
        onSuccess: (Any?) -> Any?,
        onFailure: (Int, String) -> Unit
    ) {
        // Only providers whose ad type has a unit ID in `config.backfills` take part; an empty
        // result fails at once with code 0.
        val matched = getMatchingProviders(config)
        if (matched.isEmpty()) {
            onFailure(0, "No backfill unit ID found")
            return
        }
        loadFromProviders(
            matched,
            { provider, externalUnitId, success, failure ->
                provider.loadBanner(externalUnitId, banner, success, failure)
            },
            { onSuccess(it) },
            onFailure
        )
    }

    /**
     * Follows the same path as `loadBanner`, but the result is a pair whose second value is passed
     * through to `onSuccess` unchanged.
     */
    override fun loadInterstitial(
        config: BackfillData,
        interstitialAd: InterstitialAd2,
        onSuccess: (Any?) -> Any?,
        onFailure: (Int, String) -> Unit
    ) {
        val matched = getMatchingProviders(config)
        if (matched.isEmpty()) {
            onFailure(0, "No backfill unit ID found")
            return
        }
        loadFullscreenFromProviders(
            matched,
            { provider, externalUnitId, success, failure ->
                provider.loadInterstitial(externalUnitId, interstitialAd, success, failure)
            },
            { onSuccess(it) },
            onFailure
        )
    }

    /**
     * The rewarded load takes an `AppOpenAd` target and goes through its own fan-out helper, which
     * has the same first-success rules.
     */
    override fun loadRewarded(
        config: BackfillData,
        rewardedAd: AppOpenAd,
        onSuccess: (Any?) -> Any?,
        onFailure: (Int, String) -> Unit
    ) {
        val matched = getMatchingProviders(config)
        if (matched.isEmpty()) {
            onFailure(0, "No backfill unit ID found")
            return
        }
        loadRewardedFromProviders(
            matched,
            { provider, externalUnitId, success, failure ->
                provider.loadRewarded(externalUnitId, rewardedAd, success, failure)
            },
            { onSuccess(it) },
            onFailure
        )
    }

    override fun loadNative(
        config: BackfillData,
        nativeAd: NativeAd2,
        onSuccess: (Any?) -> Any?,
        onFailure: (Int, String) -> Unit
    ) {
        val matched = getMatchingProviders(config)
        if (matched.isEmpty()) {
            onFailure(0, "No backfill unit ID found")
            return
        }
        loadFromProviders(
            matched,
            { provider, externalUnitId, success, failure ->
                provider.loadNative(externalUnitId, nativeAd, success, failure)
            },
            { adInfo ->
                val cacheValue = adInfo.cacheValue
                if (cacheValue != null) {
                    // The cached value is cast to Boolean and stored under this native ad; a null
                    // value removes any stale entry left by an earlier load.
                    AdBackfillStore.syncedPrefs[nativeAd] = cacheValue as Boolean
                } else {
                    AdBackfillStore.syncedPrefs.remove(nativeAd)
                }
                onSuccess(adInfo)
            },
            onFailure
        )
    }

    // ── Provider resolution ─────────────────────────────────────────────

    private fun getMatchingProviders(config: BackfillData): List<Pair<BackfillNetwork, String>> {
        // For example, with two providers registered but only one ad type present in `backfills`,
        // the result has one pair and the single-provider path is used.
        return providers.mapNotNull { provider ->
            val unitId = config.backfills[provider.providerAdType] ?: return@mapNotNull null
            provider to unitId
        }
    }

    // ── Banner / native path ────────────────────────────────────────────
    // With several providers, the first success wins; failure is reported
    // only once every provider has failed.

    private fun loadFromProviders(
        matched: List<Pair<BackfillNetwork, String>>,
        loader: (BackfillNetwork, String, (AdInfo) -> Unit, (Int, String) -> Unit) -> Unit,
        onSuccess: (AdInfo) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // In the single-provider path, the caller's callbacks are passed straight through, so the
        // provider's own error code and message reach the caller.
        if (matched.size == 1) {
            val (provider, unitId) = matched.first()
            loader(provider, unitId, onSuccess, onFailure)
            return
        }
        // `resolved` lets only the first success through; later successes from slower providers
        // are dropped.
        val resolved = AtomicBoolean(false)
        // Despite its name, this counts failures upward from zero toward `total`.
        val remaining = AtomicInteger(0)
        val total = matched.size
        for ((provider, unitId) in matched) {
            loader(
                provider,
                unitId,
                { adInfo ->
                    if (resolved.compareAndSet(false, true)) {
                        onSuccess(adInfo)
                    }
                },
                { _, _ ->
                    val count = remaining.incrementAndGet()
                    // For example, with three providers where A fails, B succeeds and C fails, the
                    // count stops at 2, so no failure is sent. Only three failures, with no
                    // success, report code 0 and a generic message. The `resolved` check also
                    // covers a success that arrived earlier.
                    if (count == total && !resolved.get()) {
                        onFailure(0, "Backfill provider ad load failed")
                    }
                }
            )
        }
    }

    /* ── Interstitial path ── */

    private fun loadFullscreenFromProviders(
        matched: List<Pair<BackfillNetwork, String>>,
        loader: (BackfillNetwork, String, (Pair<AdInfo, Any>) -> Unit, (Int, String) -> Unit) -> Unit,
        onSuccess: (Pair<AdInfo, Any>) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // The single-provider path and first-success fan-out here match `loadFromProviders`; only
        // the result type differs.
        if (matched.size == 1) {
            val (provider, unitId) = matched.first()
            loader(provider, unitId, onSuccess, onFailure)
            return
        }
        val resolved = AtomicBoolean(false)
        val remaining = AtomicInteger(0)
        val total = matched.size
        for ((provider, unitId) in matched) {
            loader(
                provider,
                unitId,
                { result ->
                    if (resolved.compareAndSet(false, true)) {
                        onSuccess(result)
                    }
                },
                { _, _ ->
                    val count = remaining.incrementAndGet()
                    if (count == total && !resolved.get()) {
                        onFailure(0, "Backfill provider ad load failed")
                    }
                }
            )
        }
    }

    /* ── Rewarded path ── */

    private fun loadRewardedFromProviders(
        matched: List<Pair<BackfillNetwork, String>>,
        loader: (BackfillNetwork, String, (Pair<AdInfo, Any>) -> Unit, (Int, String) -> Unit) -> Unit,
        onSuccess: (Pair<AdInfo, Any>) -> Unit,
        onFailure: (Int, String) -> Unit
    ) {
        // Mirrors the interstitial fan-out exactly: the first success wins, and failure is sent
        // only once the failure count reaches the number of providers.
        if (matched.size == 1) {
            val (provider, unitId) = matched.first()
            loader(provider, unitId, onSuccess, onFailure)
            return
        }
        val resolved = AtomicBoolean(false)
        val remaining = AtomicInteger(0)
        val total = matched.size
        for ((provider, unitId) in matched) {
            loader(
                provider,
                unitId,
                { result ->
                    if (resolved.compareAndSet(false, true)) {
                        onSuccess(result)
                    }
                },
                { _, _ ->
                    val count = remaining.incrementAndGet()
                    if (count == total && !resolved.get()) {
                        onFailure(0, "Backfill provider ad load failed")
                    }
                }
            )
        }
    }
}
