/*
 * Hosts a native ad inside a WebView and ties it to a NativeAd2 that is held only weakly, so once
 * that native ad is released every listener callback is skipped. requestAd either hands the
 * request to a registered native loader or runs the enabled, initialized and inactive checks
 * before loading. setAd takes the result, stores the AdInfo, and either reports VALID at once or
 * queues a rendering task. Every outcome goes through dispatchEvent as an AdCallbackTask on the
 * SDK's config executor, and handleAdEvent maps events to the native ad's listener. The getters
 * read the stored AdInfo with empty defaults, and flags gate clicks and touches per request.
 */
package app.adrop

import ad.callback.AdCallbackTask
import adrequest.AdRequestHelper
import ads.backfill.WebViewTask
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.app.Activity
import java.lang.ref.WeakReference
import model.AdErrorCode
import model.AdInfo
import torrevik.CreativeSize
import mediacodec.MediaCodecFactory
import nativead.AdProfile
import nativead.NativeAd2
import org.json.JSONObject

/**
 * Abstract base for the ad WebViews; subclasses supply the controller through createController.
 */
abstract class AdropWebView(context: Context) : WebView(context, null) {

    var controller: MraidController? = null

    init {
        // Alpha 00 makes the background fully transparent, so whatever lies behind the view shows
        // through the page.
        setBackgroundColor(Color.parseColor("#00ffffff"))
    }

    public final override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)

    }

    override fun setWebViewClient(client: WebViewClient) {
        // controller is replaced on every call, so a client set twice leaves only the newest
        // controller; it gets the client before the WebView itself does.
        createController().also { controller = it }.setWebViewClient(client)
        super.setWebViewClient(client)
    }

    abstract fun createController(): MraidController
}

/**
 * Adrop 광고 웹뷰 라이브러리 클래스
 */
internal class AdWebView(activity: Activity, nativeAd: NativeAd2): AdropWebView(activity) {
    /** 광고 모델 */
    var ad: AdInfo? = null
    /**
     * Weak so this view does not keep the native ad alive; the nativeAd getter returns null once
     * destroy clears it or it is collected, and each use here checks for that.
     */
    private val nativeAdRef: WeakReference<NativeAd2> = WeakReference(nativeAd)
    private val nativeAd: NativeAd2? get() = nativeAdRef.get()

    /** true이면 터치 이벤트를 처리하지 않는다 (클릭 차단) */
    internal var preventClick = false
    /** 전체 클릭 활성화 여부 */
    var entireClick = false

    /**
     * Reset to false by requestAd at the start of every request.
     */
    var impressionSent = false

    /**
     * 클릭 횟수 추적 플래그 (중복 방지)
     *
     * 조건:
     * - 한 번의 광고 요청당 한 번만 클릭 처리
     * - requestAd() 호출 시 초기화
     */
    private var clickSent = false
    /**
     * Empty when the native ad is gone, and requestAd then passes that empty id to loadAdUnit.
     */
    private val unitId: String get() = nativeAd?.unitId ?: ""

    companion object {
        /**
         * If the weak reference is empty, nothing is logged or called. INVALID with a null error
         * reports ERROR_CODE_AD_NO_FILL, AD_RENDER only logs, and unlisted events are ignored.
         */
        fun handleAdEvent(adEvent: AdEvent, adDelegate: AdWebView, error: AdErrorCode?) {
            when (adEvent) {
                AdEvent.INVALID     -> {
                    adDelegate.nativeAd?.let { nativeAd ->
                        Log.e("AdService", "Adrop 네이티브 광고 로드 실패: ${error ?: AdErrorCode.ERROR_CODE_AD_NO_FILL}")
                        nativeAd.listener?.onAdFailedToReceive(nativeAd, error ?: AdErrorCode.ERROR_CODE_AD_NO_FILL)
                    }
                }
                AdEvent.AD_RENDER   -> {
                    adDelegate.nativeAd?.let { nativeAd ->
                        Log.d("AdService", "Adrop 네이티브 광고 노출")
                    }
                }
                AdEvent.VALID       -> adDelegate.nativeAd?.let { nativeAd ->
                    // 광고 로드 성공
                    nativeAd.listener?.onAdReceived(nativeAd)
                }
                AdEvent.AD_CLICK    -> adDelegate.nativeAd?.let { nativeAd ->
                    Log.d("AdService", "Adrop 네이티브 광고 클릭")
                    nativeAd.listener?.onAdClicked(nativeAd)
                }
                AdEvent.AD_IMPR     -> adDelegate.nativeAd?.let { nativeAd ->
                    nativeAd.listener?.onAdImpression(nativeAd)
                }
                else                -> { }
            }
        }

        /**
         * Exposes the private unitId to callers outside the instance.
         */
        fun unitIdOf(adDelegate: AdWebView): String = adDelegate.unitId
    }

    /**
     * Each call builds a new MediaCodecFactory, so setWebViewClient installs a fresh controller
     * every time.
     */
    override fun createController(): MraidController = MediaCodecFactory()

    /**
     * 광고 링크 열기 함수
     *
     * @param url 열 URL (지정하지 않으면 광고의 목적지 URL 사용)
     */
    fun openLink(url: String? = null) {
        // Without a stored ad that has a txId, the call does nothing; this covers a view after
        // destroy or after a failed setAd.
        val adInfo = this.ad ?: return
        if (adInfo.txId == null) return

        // With no url argument the ad's destination is used, and that is an empty string when the
        // ad has none.
        val targetUrl = url ?: destinationURL
        // browserTarget 0, which is also the default when no ad value is set, tries an ACTION_VIEW
        // intent with NEW_TASK and falls back to AppUtils.openUrl if startActivity throws. Any
        // other value goes straight to AppUtils.openUrl.
        val useCustomTabs = browserTarget == 0

        if (useCustomTabs) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            } catch (e: Exception) {
                AppUtils.openUrl(context, targetUrl)
            }
        } else {
            AppUtils.openUrl(context, targetUrl)
        }
    }

    /**
     * WebView 파괴 시 정리
     */
    override fun destroy() {
        // The reference is cleared first, so later handleAdEvent calls find no native ad and fire
        // no listener. The view is then removed from AdWebViews.webViews under its txId, and the
        // ad is dropped before WebView teardown.
        nativeAdRef.clear()
        ad?.let { adInfo ->
            adInfo.txId?.let { adId -> AdWebViews.webViews.remove(adId) }
        }
        ad = null
        super.destroy()
    }

    /**
     * 이벤트 전송
     * SDK의 실행기에서 이벤트를 처리한다
     */
    fun dispatchEvent(event: AdEvent, errorCode: AdErrorCode?) {
        // Events are never delivered inline: the task is queued on the config manager's executor,
        // so listener calls happen later.
        AdSdk.getInstance().configManager.execute(AdCallbackTask(event, this, errorCode, 6))
    }

    /**
     * 광고 적재 여부를 설정한다. 백필 광고는 유효한 광고로 쳐준다.
     */
    fun setAd(ad: AdInfo?, error: AdErrorCode?) {
        // Accepts only a non-null ad with a non-empty txId and no error. For example, a txId of ""
        // counts as a failure, and INVALID is sent with the given error; a null error there
        // becomes NO_FILL in handleAdEvent.
        if (ad != null && ad.txId?.isNotEmpty() == true && error == null) {
            // Stored before the backfill check because isBackfill reads this.ad. Backfill ads and
            // ads without a creative are VALID at once; the others go to a WebViewTask on the
            // config executor.
            this.ad = ad
            if (isBackfill || ad.creative.isNullOrEmpty()) {
                dispatchEvent(AdEvent.VALID, null)
            } else {
                val adEvent = WebViewTask(9, ad, this)
                AdSdk.getInstance().configManager.execute(adEvent)
            }
        } else {
            this.ad = null
            dispatchEvent(AdEvent.INVALID, error)
        }
    }

    /**
     * 플레이어 표시 상태 통지
     */
    fun notifyPlayerVisibility(isActive: Boolean) {
        // The script calls adPlayerVisibilityCallback only if the page defined it, with isActive
        // inlined as a true or false literal. post runs the task on the view's UI thread.
        val safeUrl = """
            javascript:(function() {
                if (typeof window.adPlayerVisibilityCallback === 'function') {
                    window.adPlayerVisibilityCallback($isActive)
                }
            })()
            """.trimIndent()

        val runnable = WebViewTask(10, this, safeUrl)
        post(runnable)
    }

    /**
     * These getters read the current ad on each access and fall back to empty strings, zero sizes
     * or empty JSON objects when no ad is stored.
     */
    val txId: String get() = ad?.txId ?: ""
    /**
     * Touches nativeAd but always returns an empty string, and requestAd passes that string to
     * loadAdUnit.
     */
    val contextId: String get() {
        nativeAd
        return ""
    }
    /**
     * Keeps the part after the first colon, or the whole id if there is none: "a:b" gives "b", and
     * "abc" gives "abc".
     */
    val campaignId: String get() = ad?.campaignId?.let { id -> id.substringAfter(":", id) } ?: ""
    /**
     * Takes the txId before the first colon, then the part after the first underscore, or empty if
     * there is none: "backfill_123:9" gives "123", and "abc:1" gives "".
     */
    val creativeId: String get() = ad?.txId?.let { id -> id.substringBefore(":").substringAfter("_", "") } ?: ""
    val accountTag: JSONObject get() = JSONObject()
    val creativeTag: JSONObject get() = JSONObject()
    /**
     * Builds a new JSONObject copy of the ad's extra map on every access.
     */
    val extra: JSONObject get() = ad?.extra?.let { it -> JSONObject().apply { it.forEach { (k, v) -> put(k, v) } } } ?: JSONObject()

    /**
     * Name and icon fall back to the advertiser and icon getters, and the tag falls back to an
     * empty string.
     */
    val profile: AdProfile get() = AdProfile(name = ad?.profileName ?: advertiser, icon = ad?.profileIcon ?: icon, tag = ad?.profileTag ?: "")
    val creativeSize: CreativeSize get() {
        val w = ad?.creativeWidth ?: 0.0
        val h = ad?.creativeHeight ?: 0.0
        return CreativeSize(w, h)
    }
    val browserTarget: Int get() = ad?.browserTarget ?: 0
    val destinationURL: String get() = ad?.destinationURL ?: ""
    val advertiserURL: String get() = ad?.advertiserURL ?: ""
    val advertiser: String get() = ad?.advertiser ?: ""
    val icon: String get() = ad?.icon ?: ""
    val headline: String get() = ad?.headline ?: ""
    val body: String get() = ad?.body ?: ""
    val cover: String get() = ad?.cover ?: ""
    val callToAction: String get() = ad?.callToAction ?: ""
    val creative: String get() = ad?.creative ?: ""
    val asset: String get() = ad?.asset ?: ""

    /**
     * 광고 클릭 처리
     *
     * 백필 광고가 아닐 때만 동작한다.
     * 1. 클릭 이벤트 전달
     * 2. 클릭 작업 실행 (광고 요청당 한 번)
     */
    fun performAdClick() {
        // Needs a stored ad with a txId and ignores backfill ads. AD_CLICK is dispatched on every
        // call, but AdEventSuspendLambda runs only for the first click after requestAd resets
        // clickSent.
        val adInfo = ad ?: return
        val adId = adInfo.txId ?: return

        if (isBackfill) return

        /** 이벤트 전달 */
        dispatchEvent(AdEvent.AD_CLICK, null)

        // 첫 번째 클릭 시에만 실행
        if (!clickSent) {
            // Set before launching, so a second tap during the task cannot launch another one.
            clickSent = true

            val sdk = AdSdk.getInstance()

            sdk.taskRunner.launch(AdEventSuspendLambda(sdk, adId, this, 0))
        }
    }

    /**
     * 백필 광고 여부
     *
     * ## 반환값
     * - true: 백필 광고 (backfill_ 으로 시작)
     * - false: 정상 광고
     */
    val isBackfill: Boolean
        get() = ad?.txId?.let { adId -> adId.startsWith("backfill_", false) } ?: false

    /** 전체 클릭이 아니고 네이티브 광고가 남아 있는지 */
    val isActive: Boolean get() {
        // True only while entireClick is off and the native ad is still referenced;
        // isEntireClickActive covers the entireClick-on case.
        val canShowNativeAd = !entireClick && nativeAd != null

        if (canShowNativeAd) return true

        return false
    }

    /** 네이티브 광고 참조가 해제되었는지 */
    val isNativeAdMissing: Boolean get() {
        if (nativeAd == null) return true
        return false
    }

    /** 전체 클릭이고 네이티브 광고가 남아 있는지 */
    val isEntireClickActive: Boolean get() {
        if (entireClick && nativeAd != null) {
            return true
        }
        return false
    }

    /**
     * 광고 요청
     *
     * 1. 상태 플래그 초기화
     * 2. 네이티브 광고 로더가 있으면 그쪽으로 요청
     * 3. 없으면 서비스·초기화·비활성 여부를 확인한 뒤 직접 광고 로드
     */
    fun requestAd() {
        // Both flags reset here, so impression and click tracking start fresh for this request.
        impressionSent = false

        // 새로운 광고 요청 시 클릭 추적 상태 초기화
        clickSent = false

        /**
         * 1단계: 네이티브 광고 로더 확인
         */
        val onBackfillProvider = AdRequestHelper.nativeLoader
        val currentNativeAd = nativeAd
        val koin = AdSdk

        // With a native loader registered and the native ad alive, the request goes to the loader
        // with dispatcher mode 0 and is recorded, skipping every check below.
        if (onBackfillProvider != null && currentNativeAd != null) {
            onBackfillProvider.invoke(currentNativeAd, AdActionDispatcher(this, 0))
            koin.getInstance().sessionManager.recordRequest()

            return
        }

        /**
         * 2단계: 서비스 활성화 확인
         */
        val adserviceEnabled = koin.getInstance().enabled
        // The checks run in a fixed order, and the first failure decides the error: a disabled
        // service gives NOT_TARGET_COUNTRY, an uninitialized SDK gives INITIALIZE, and an inactive
        // session gives AD_INACTIVE.
        if (!adserviceEnabled) {
            dispatchEvent(AdEvent.INVALID, AdErrorCode.ERROR_CODE_NOT_TARGET_COUNTRY)
            return
        }

        /**
         * 3단계: SDK 초기화 확인
         */
        val sdkInitialized = koin.getInstance().isInitialized
        if (!sdkInitialized) {
            dispatchEvent(AdEvent.INVALID, AdErrorCode.ERROR_CODE_INITIALIZE)
            return
        }

        /**
         * 4단계: 비활성 단위 확인
         */
        val inactive = AdsInitializer.initialized && !koin.getInstance().sessionManager.active && !unitId.contains("PUBLIC_TEST_UNIT_ID")

        // A request is inactive only after AdsInitializer.initialize has run, the session is not
        // active, and the unit id lacks PUBLIC_TEST_UNIT_ID, so test units are never blocked here.
        if (inactive) {
            dispatchEvent(AdEvent.INVALID, AdErrorCode.ERROR_CODE_AD_INACTIVE)
            return
        }

        /**
         * 5단계: 현재 지면의 광고 로드
         */
        koin.getInstance().loadAdUnit(unitId, contextId, AdActionDispatcher(this, 1))
        // The request is recorded only after loadAdUnit has been called with dispatcher mode 1.
        koin.getInstance().sessionManager.recordRequest()
    }

    /**
     * With preventClick set, touches are neither intercepted nor handled here, so they pass to the
     * parent and no click reaches the page.
     */
    override fun onInterceptTouchEvent(
        ev: MotionEvent
    ): Boolean { return if (preventClick) false else super.onInterceptTouchEvent(ev) }

    override fun onTouchEvent(event: MotionEvent) = if (preventClick) false else super.onTouchEvent(event)
}
