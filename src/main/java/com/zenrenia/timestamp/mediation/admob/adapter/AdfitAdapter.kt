/*
 * Both load paths follow the same order. Each reads the AdFit ad unit ID from the server parameter
 * named "parameter" and fails the mediation callback with error code 0 if it is absent. It then
 * creates the AdFit loader object and starts the load with a listener that carries the
 * loader-state object. Exceptions thrown during setup become the same kind of failure.
 * Initialization reports success without any AdFit call.
 */
package com.zenrenia.timestamp.mediation.admob.adapter

import android.app.Activity
import android.content.Context
import android.util.Log

import com.google.android.gms.ads.AdError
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
import com.kakao.adfit.ads.ba.BannerAdView
import com.kakao.adfit.ads.na.AdFitNativeAdLoader
import com.kakao.adfit.ads.na.AdFitNativeAdRequest

import adfit.AdfitBannerLoader
import app.dispatch4.MultiTypeAdapter

import adloader.AdfitNativeAdListener
import adloader.AdfitNativeAdLoaderState

/**
 * AdMob의 미디에이션 시스템을 통해 AdFit 배너 및 네이티브 광고를 표시하기 위한 커스텀 어댑터입니다.
 */
class AdfitAdapter : Adapter() {

    companion object {}

    /**
     * Turns the hard-coded AdFit SDK version string into VersionInfo: "3.21.10" splits into 3, 21,
     * 10, and a missing or non-numeric part becomes 0.
     */
    override fun getSDKVersionInfo(): VersionInfo {
        val versionString = "3.21.10"
        val versionParts = versionString.split(".")
        val major = versionParts.getOrNull(0)?.toIntOrNull() ?: 0
        val minor = versionParts.getOrNull(1)?.toIntOrNull() ?: 0
        val micro = versionParts.getOrNull(2)?.toIntOrNull() ?: 0
        return VersionInfo(major, minor, micro)
    }

    /**
     * Same parsing as getSDKVersionInfo, giving 1, 0, 0 for the adapter's own version.
     */
    override fun getVersionInfo(): VersionInfo {
        // 어댑터 자체의 버전
        val versionString = "1.0.0"
        val versionParts = versionString.split(".")
        val major = versionParts.getOrNull(0)?.toIntOrNull() ?: 0
        val minor = versionParts.getOrNull(1)?.toIntOrNull() ?: 0
        val micro = versionParts.getOrNull(2)?.toIntOrNull() ?: 0
        return VersionInfo(major, minor, micro)
    }

    /**
     * Reports success at once without reading the context or the mediation configurations.
     */
    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>
    ) {
        initializationCompleteCallback.onInitializationSucceeded()
    }

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        val adLoader = AdfitBannerLoader(callback)
        val adUnitId = adConfiguration.serverParameters.getString("parameter")

        // isNullOrEmpty covers both a missing key and an empty value; the error carries code 0
        // with the AdFit package name as its domain.
        if (adUnitId.isNullOrEmpty()) {
            Log.e("AdfitBannerAdLoader", "AdFit ad unit ID가 설정되지 않았습니다")
            callback.onFailure(AdError(0, "Missing ad unit ID", "com.kakao.adfit"))
            return
        }

        val context = adConfiguration.context
        Log.d("AdfitBannerAdLoader", "AdFit 배너 광고 로드 시작: adUnitId=$adUnitId")

        // Any exception from creating or configuring the banner view is logged and reported as a
        // load failure instead of propagating to the mediation SDK.
        try {
            val bannerView = BannerAdView(context)
            bannerView.setClientId(adUnitId)
            bannerView.setAdListener(MultiTypeAdapter(adLoader, 5))
            // Assigned before loadAd, so the loader already holds the view when any listener
            // callback runs.
            adLoader.bannerView = bannerView
            bannerView.loadAd()
        } catch (e: Exception) {
            Log.e("AdfitBannerAdLoader", "AdFit 배너 광고 초기화 실패", e)
            callback.onFailure(AdError(0, "AdFit initialization failed: ${e.message}", "com.kakao.adfit"))
        }
    }

    override fun loadNativeAdMapper(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback>
    ) {
        val adLoader = AdfitNativeAdLoaderState(adConfiguration, callback)
        val adUnitId = adConfiguration.serverParameters.getString("parameter")

        if (adUnitId.isNullOrEmpty()) {
            callback.onFailure(AdError(0, "Missing ad unit ID", "com.kakao.adfit"))
            return
        }

        // AdFit 네이티브 광고는 Activity 컨텍스트가 필요
        val activity = adConfiguration.context as? Activity
        // A non-Activity context, such as an application context, fails the load here before any
        // AdFit object is created.
        if (activity == null) {
            callback.onFailure(AdError(0, "Context must be an Activity", "com.kakao.adfit"))
            return
        }

        try {
            // nativeAdLoader is nullable on the state object, hence the safe call below; the
            // listener receives both the state object and the activity.
            adLoader.nativeAdLoader = AdFitNativeAdLoader.create(activity, adUnitId)
            val request = AdFitNativeAdRequest.Builder().build()
            adLoader.nativeAdLoader?.loadAd(request, AdfitNativeAdListener(adLoader, activity))
        } catch (e: Exception) {
            callback.onFailure(AdError(0, "AdFit initialization failed: ${e.message}", "com.kakao.adfit"))
        }
    }
}
