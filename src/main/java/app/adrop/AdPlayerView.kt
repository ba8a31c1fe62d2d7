/*
 * Shows one banner ad inside a web view and carries it from request to display, impression and
 * click. requestAd either runs the parent's custom handler or checks SDK state, reuses an ad that
 * markUnitLoaded left in AdCache, or asks the SDK to load one; the result comes back through
 * loadAd, which stores currentAd and reports the outcome. injectScriptsAndLoad builds the page
 * HTML from the session template, adding the carousel and, for video, the locally stored player
 * script. reportEvent hands events to a task, and notifyListener turns them into calls on the
 * parent's listener.
 */
package app.adrop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import ad.callback.AdCallbackTask
import ads.backfill.WebViewTask
import ads.adrop.DelayedActionCoroutine
import app.wrapper.TypedWrapper
import com.zenrenia.timestamp.R
import adrequest.AdRequestHelper
import java.lang.ref.WeakReference
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import mediacodec.MediaCodecFactory
import banner.BannerAdView2
import model.AdErrorCode
import model.AdInfo
import torrevik.CreativeSize
import ui.ViewToggleTask

/**
 * 광고 플레이어 뷰
 */
class AdPlayerView(
    context: Context,
    private val parentRef: WeakReference<BannerAdView2>
) : AdropWebView(context) {
    /**
     * Read through the weak parent reference on every access, so it becomes empty once the parent
     * is collected or destroy has run.
     */
    private val unitId
        get() = parentAd()?.unitId.orEmpty()
    private val contextId
        get() = parentAd()?.contextId.orEmpty()
    private var currentAd: AdInfo? = null
    var clickUrl: String? = null
    private val impressionTracked = hashMapOf<String, Boolean>() // 광고별 노출 추적
    private var loadingScripts = false // 중복 로딩 방지 플래그
    private val _cache = hashMapOf<String, Any>()
    val clickedAdUnits = hashMapOf<String, Boolean>() // 클릭이 전송된 광고
    val adInfo: AdInfo? get() = currentAd

    /**
     * Null after destroy, which makes every parent-dependent path in this class quietly do
     * nothing.
     */
    private fun parentAd(): BannerAdView2? = parentRef.get()

    fun requestAd() {
        // 로딩 상태 초기화 및 다시 로드 가능하게 설정
        loadingScripts = false

        val handler = AdRequestHelper.handler
        val instance = AdSdk.getInstance()
        val unit = parentAd()
        // The SDK checks below apply only when no custom handler is set or the parent is gone; if
        // none of them matches, the code falls through to the cache and then to the SDK request.
        if (handler == null || unit == null) {
            when {
                // SDK 활성화 상태 체크 (국가 제한 등)
                !instance.enabled -> {
                    reportEvent(
                        event = AdEvent.INVALID,
                        error = AdErrorCode.ERROR_CODE_NOT_TARGET_COUNTRY
                    )
                    return
                }

                // SDK 초기화 상태 체크
                !instance.isInitialized -> {
                    reportEvent(
                        event = AdEvent.INVALID,
                        error = AdErrorCode.ERROR_CODE_INITIALIZE
                    )
                    return
                }

                // 콘솔 매체 활성화 상태 체크
                AdsInitializer.initialized &&
                        !instance.sessionManager.mediumActivated &&
                        !unitId.contains("PUBLIC_TEST_UNIT_ID") -> {

                    reportEvent(
                        event = AdEvent.INVALID,
                        error = AdErrorCode.ERROR_CODE_AD_INACTIVE
                    )
                    return
                }
            }

            // 캐시에 광고가 있는지 확인
            if (AdCache.map[unitId] == true) {
                // A cached ad is consumed exactly once: both cache entries are removed before
                // VALID is reported, and no network request or reception report follows.
                AdCache.lruCache.get(unitId)?.let { cachedAd ->
                    currentAd = cachedAd as AdInfo
                    AdCache.map.remove(unitId)
                    AdCache.lruCache.remove(unitId)

                    reportEvent(event = AdEvent.VALID, error = null)
                    return
                }
            }

            instance.loadAdUnit(unitId, contextId, BidResultHandler(this))
            instance.sessionManager.reportReception()
        } else {
            handler(unit, BidResultHandler(this))
            instance.sessionManager.reportReception()
        }
    }

    override fun destroy() {
        parentRef.clear()
        super.destroy()
    }

    override fun createController() = MediaCodecFactory()

    fun reportEvent(event: AdEvent, error: AdErrorCode?) {
        AdSdk.getInstance().configManager.execute(
            AdCallbackTask(event, this, error, 9)
        )
    }

    /**
     * The whole template goes through the task as one string, so the placeholder must be present
     * in the template or the content is never inserted.
     */
    fun injectScriptsAndLoad(content: String) {
        // 이미 로딩중이면 중복 실행 방지
        if (loadingScripts) return
        loadingScripts = true
        val example = PageFinishedClient(this)
        example.urlListener = TypedWrapper(this, 12)

        val sdk = AdSdk.getInstance()

        // 캐러셀 스크립트 로드 (실패 시 빈 문자열)
        val carouselScript = try {
            sdk.application.resources.openRawResource(R.raw.embla_carousel)
                .bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            ""
        }
        
        // 프로토콜 템플릿 로드 후 스크립트 주입
        var html = sdk.sessionManager.protocolTemplate.replace(
            sdk.sessionManager.protocolPlaceholder,
            "<script>$carouselScript</script>$content"
        )

        // 비디오가 있는 경우 ad-player.bundled.min.js 스크립트 추가
        if (AdPlayerBundle.containsVideoMarkup(content)) {
            val bundledScript = AdPlayerBundle.readBundledScript(
                context = sdk.application,
                version = sdk.sessionManager.version
            )
            val bundledScriptString = bundledScript.orEmpty().let { script ->
                if (script.isEmpty()) {
                    ""
                } else {
                    "<script>$script</script>"
                }
            }

            // Without a stored bundle the page is left untouched, so any external player tag in
            // the content stays and is loaded instead.
            if (bundledScriptString.isNotEmpty()) {
                html = html.replace(
                    "</head>",
                    "$bundledScriptString</head>"
                )

                // 외부 CDN 스크립트 태그 제거 (다운로드된 버전 사용)
                val scriptPattern = Pattern.compile(
                    "<script\\s+[^>]*ad-player\\.bundled\\.min\\.js[^>]*>\\s*</script>"
                )
                val matcher = scriptPattern.matcher(html)
                html = matcher.replaceAll("")
            }
        }

        sdk.configManager.execute(
            AdCallbackTask(this, example, Ref.ObjectRef<String>().also { it.element = html }, 10)
        )
    }

    fun trackImpression() {
        // Backfill ads, whose txId starts with "backfill_", are never tracked or clicked here.
        if (isBackfill()) {
            return
        }

        // 현재 광고 ID 확인
        val adId = currentAd?.txId ?: return

        // unitId로 노출 추적
        if (unitId.isNotEmpty()) {
            // 이미 추적된 광고인지 확인
            if (impressionTracked[adId] != true) {
                // 새로운 광고 추적
                impressionTracked[adId] = true
                val sdk = AdSdk.getInstance()
                sdk.taskRunner.launch(
                    AdEventCoroutine(1, sdk, this, adId)
                )
                reportEvent(event = AdEvent.AD_IMPR, error = null)
            }
        }
    }

    fun handleClick() {
        if (isBackfill()) return
        val ad = currentAd ?: return
        val adId = ad.txId ?: return
        val sdk = AdSdk.getInstance()

        // With a custom click the parent opens nothing, but the click is still sent and reported
        // below.
        val useCustomClick = parentAd()?.useCustomClick
            ?: false
        if (!useCustomClick) {
            val context = context
            val destinationUrl = getDestinationURL()

            // Target 0 tries an external ACTION_VIEW intent first; NEW_TASK lets the intent start
            // from a non-Activity context, and any failure falls back to AppUtils.openUrl.
            if (getBrowserTarget() == 0) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(destinationUrl)).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.openUrl(
                        context = context,
                        url = destinationUrl
                    )
                }
            } else {
                AppUtils.openUrl(context, destinationUrl)
            }
        }

        sdk.taskRunner.launch(
            AdEventCoroutine(0, sdk, this, adId)
        )
        reportEvent(event = AdEvent.AD_CLICK, error = null)
    }

    /**
     * 배너 광고 - 가시성 변경 알림 (JavaScript 전용)
     */
    fun notifyVisibility(isVisible: Boolean) {
        // The typeof check keeps the script silent on pages that define no callback.
        val jsCode = """
            javascript:(function() {
                if (typeof window.adPlayerVisibilityCallback === 'function') {
                    window.adPlayerVisibilityCallback(${isVisible})
                }
            })()
            """.trimIndent()

        post(
            WebViewTask(
                12,
                this,
                jsCode
            )
        )
    }

    fun markUnitLoaded() {
        val unit = unitId
        val ad = currentAd ?: return
        // Flags and stores the ad only once per unit, so a second call before requestAd consumes
        // the entry changes nothing.
        if (AdCache.map[unit] != true) {
            AdCache.map[unit] = true
            AdCache.lruCache.put(unit, ad)
            AdSdk.getInstance().taskRunner.launch(
                DelayedActionCoroutine(unit, 2)
            )
        }
    }

    fun getCreativeId(): String {
        // Example: txId "ab_123:x" gives "ab_123", then "123"; a txId without an underscore gives
        // "".
        return currentAd?.txId?.let { it.substringBefore(":").substringAfter("_", "") }.orEmpty()
    }

    fun getTxId(): String {
        return currentAd?.txId.orEmpty()
    }

    fun getCampaignId(): String {
        val campaignId = currentAd?.campaignId.orEmpty()
        // Example: "c:42" gives "42"; with no colon the whole id is returned.
        return campaignId.substringAfter(":", campaignId)
    }

    fun getDestinationURL(): String {
        // A clickUrl set on the view overrides the ad's own destination.
        return clickUrl ?: currentAd?.destinationUrl.orEmpty()
    }

    fun getCreativeSize(): CreativeSize {
        // Both sides are 0 when no ad is loaded.
        return CreativeSize(
            currentAd?.width ?: 0.toDouble(),
            currentAd?.height ?: 0.toDouble()
        )
    }

    fun getBrowserTarget(): Int =
        currentAd?.browserTarget ?: 0

    fun setTrackingBlocked(blocked: Boolean) {
        val trackingControlScript = if (blocked) {
            "window.adTrackingControl.unblock();"
        } else {
            "window.adTrackingControl.block();"
        }

        evaluateJavascript(
            trackingControlScript,
            ScriptResultCallback(1)
        )

        val embplayerControlScript = """
            javascript:(function() {
                if (typeof emblaApi !== 'undefined' && emblaApi) {
                    var plugins = emblaApi.plugins();
                    
                    if (plugins && plugins.autoplay) {
                        if (!${blocked}) {
                            plugins.autoplay.stop();
                        } else {
                            var isAlreadyPlaying = plugins.autoplay.isPlaying();
                            
                            if (!isAlreadyPlaying) {
                                plugins.autoplay.play();
                            }
                        }
                    }
                } else {
                    // Fallback: try to find embla in other ways
                    if (!${blocked}) {
                        // Clear all intervals as fallback
                        for (var i = 1; i < 50; i++) {
                            window.clearInterval(i);
                        }
                    }
                }
            })();
            """.trimIndent()

        evaluateJavascript(
            embplayerControlScript,
            ScriptResultCallback(1)
        )
    }

    fun isBackfill(): Boolean {
        return currentAd?.txId?.startsWith("backfill_") == true
    }

    fun loadAd(ad: AdInfo?, errorCode: AdErrorCode?) {
        // A null ad or an empty txId hides the view and reports INVALID with the given error code.
        currentAd = ad

        post(
            ViewToggleTask(
                this,
                ad?.txId.orEmpty().isNotEmpty(),
                5
            )
        )

        reportEvent(
            event = when ((ad?.txId.orEmpty().isNotEmpty())) {
                true -> AdEvent.VALID
                else -> AdEvent.INVALID
            },
            error = errorCode
        )
    }

    fun unitIdOf(): String = unitId

    /**
     * Static helpers give outside code access to the private parent reference.
     */
    companion object {

        @JvmStatic
        fun parentAdOf(view: AdPlayerView): BannerAdView2? = view.parentAd()

        fun notifyListener(
            adAction: AdEvent,
            primary: AdPlayerView,
            errorCode: AdErrorCode?
        ) {
            val unit = primary.parentAd()

            // 배너 광고 처리
            val listener = unit?.listener ?: return
            when (adAction) {
                AdEvent.VALID -> listener.onAdReceived(unit)
                // A failure without a code is reported as no fill; other event types reach no
                // listener method.
                AdEvent.INVALID -> listener.onAdFailedToReceive(unit, errorCode ?: AdErrorCode.ERROR_CODE_AD_NO_FILL)
                AdEvent.AD_CLICK -> listener.onAdClicked(unit)
                AdEvent.AD_IMPR -> listener.onAdImpression(unit)
                else -> null
            }
        }

        fun applyVisibility(tertiary: AdPlayerView, isVisible: Boolean) {
            when {
                // not backFill 일 때만 VISIBLE로 설정
                isVisible && !tertiary.isBackfill() -> {
                    tertiary.visibility = View.VISIBLE

                    tertiary.parentAd()?.let { parent ->
                        // 현재 AdPlayerView를 제외한 다른 모든 자식 뷰 제거
                        for (index in parent.childCount - 1 downTo 0) {
                            val child = parent.getChildAt(index)
                            if (child != tertiary) {
                                parent.removeViewAt(index)
                            }
                        }
                    }
                }

                // backFill이거나 Visible이 아닐 때는 GONE
                else -> tertiary.visibility = View.GONE
            }
        }
    }

    @JavascriptInterface
    fun play() {}

    @JavascriptInterface
    fun pause() {}
}
