/*
 * Mediation adapter that loads Google Mobile Ads banner and native ads. Each load reads the ad
 * unit ID from the server parameter named "parameter" and rejects it if it is empty or not shaped
 * like ca-app-pub-<digits>/<digits>. It then builds an AdView or an AdLoader, stores it on a
 * loader-state object, and starts the load with a fresh AdRequest, using listeners that wrap that
 * state. Failures before or during setup go to the callback with error code 0.
 */
package com.zenrenia.timestamp.mediation.admob.adapter

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper

import nativeads.NativeAdListener

import app.ads.loader.AdEventForwarder

import java.util.regex.Pattern

import adloader.BannerAdLoaderState
import adloader.NativeAdLoaderState

class AdmobAdapter : Adapter() {

    companion object {}

    override fun getSDKVersionInfo(): VersionInfo {
        // AdMob SDK version in major.minor.micro format: 24, 7, 0
        return VersionInfo(24, 7, 0)
    }

    /**
     * Each part maps to an Int, or 0 if it is not numeric, and getOrElse fills missing positions
     * with 0: "1.0.0" gives 1, 0, 0, and "2" would give 2, 0, 0.
     */
    override fun getVersionInfo(): VersionInfo {
        // Parse version string "1.0.0" -> major.minor.micro
        val versionString = "1.0.0"
        val versionParts: List<Int> = versionString.split(".").map { it.toIntOrNull() ?: 0 }
        val major = versionParts.getOrElse(0) { 0 }
        val minor = versionParts.getOrElse(1) { 0 }
        val micro = versionParts.getOrElse(2) { 0 }
        return VersionInfo(major, minor, micro)
    }

    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        // 여기서는 성공만 반환
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        val loader = BannerAdLoaderState(adConfiguration, callback)
        val adUnitId = adConfiguration.serverParameters.getString("parameter")
        
        if (adUnitId.isNullOrEmpty()) {
            Log.e("AdmobBannerAdLoader", "AdMob ad unit ID가 설정되지 않았습니다")
            callback.onFailure(com.google.android.gms.ads.AdError(0, "Missing ad unit ID", "com.google.android.gms.ads"))
            return
        }
        
        // AdMob 광고 유닛 ID 형식 검증 (ca-app-pub-XXXXX/YYYYY)
        val admobPattern = Pattern.compile("^ca-app-pub-\\d+/\\d+$")
        // The anchored pattern must match the whole ID: "ca-app-pub-123/456" passes, while
        // "ca-app-pub-123/456x" or an ID with no slash fails with "Invalid ad unit ID format".
        if (!admobPattern.matcher(adUnitId).matches()) {
            Log.e("AdmobBannerAdLoader", "유효하지 않은 AdMob ad unit ID 형식: $adUnitId")
            callback.onFailure(com.google.android.gms.ads.AdError(0, "Invalid ad unit ID format", "com.google.android.gms.ads"))
            return
        }
        
        val context = adConfiguration.context
        Log.d("AdmobBannerAdLoader", "AdMob 배너 광고 로드 시작: adUnitId=$adUnitId")
        
        // Exceptions from building the view or starting the load are logged and turned into a
        // failure with code 0.
        try {
            // The size comes from the mediation request, and the size and unit ID are both set
            // before loadAd, which AdView requires.
            loader.adView = AdView(context).apply {
                setAdSize(adConfiguration.adSize)
                setAdUnitId(adUnitId)
                adListener = AdEventForwarder(loader, 4)
            }
            
            val adRequest = AdRequest.Builder().build()
            // Safe call on the nullable property; it was assigned just above, so the load runs
            // unless construction threw.
            loader.adView?.loadAd(adRequest)
        } catch (e: Exception) {
            Log.e("AdmobBannerAdLoader", "AdMob 배너 광고 초기화 실패", e)
            callback.onFailure(com.google.android.gms.ads.AdError(0, "AdMob initialization failed: ${e.message}", "com.google.android.gms.ads"))
        }
    }

    override fun loadNativeAdMapper(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>
    ) {
        val loader = NativeAdLoaderState(adConfiguration, callback)
        val adUnitId = adConfiguration.serverParameters.getString("parameter")
        
        if (adUnitId.isNullOrEmpty()) {
            Log.e("AdmobNativeAdLoader", "AdMob ad unit ID가 설정되지 않았습니다")
            callback.onFailure(com.google.android.gms.ads.AdError(0, "Missing ad unit ID", "com.google.android.gms.ads"))
            return
        }
        
        // AdMob 광고 유닛 ID 형식 검증 (ca-app-pub-XXXXX/YYYYY)
        val admobPattern = Pattern.compile("^ca-app-pub-\\d+/\\d+$")
        // Same format check as the banner path; the pattern is compiled again on every call.
        if (!admobPattern.matcher(adUnitId).matches()) {
            Log.e("AdmobNativeAdLoader", "유효하지 않은 AdMob ad unit ID 형식: $adUnitId")
            callback.onFailure(com.google.android.gms.ads.AdError(0, "Invalid ad unit ID format", "com.google.android.gms.ads"))
            return
        }
        
        val context = adConfiguration.context
        Log.d("AdmobNativeAdLoader", "AdMob 네이티브 광고 로드 시작: adUnitId=$adUnitId")
        
        try {
            // The builder wires NativeAdListener for the loaded native ad and AdEventForwarder for
            // load events, both wrapping the same state object.
            loader.loader = AdLoader.Builder(context, adUnitId)
                .forNativeAd(NativeAdListener(loader))
                .withAdListener(AdEventForwarder(loader, 5))
                .build()
            
            val adRequest = AdRequest.Builder().build()
            // Starts a single native ad request; the handler below also covers exceptions thrown
            // by the builder above.
            loader.loader?.loadAd(adRequest)
        } catch (e: Exception) {
            Log.e("AdmobNativeAdLoader", "AdMob 네이티브 광고 초기화 실패", e)
            callback.onFailure(com.google.android.gms.ads.AdError(0, "AdMob initialization failed: ${e.message}", "com.google.android.gms.ads"))
        }
    }
}
