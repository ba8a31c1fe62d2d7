package ads

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import appopen.AppOpenAd
import banner.BannerAdView2
import com.zenrenia.timestamp.TSApp
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.BannerLoadListener
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 통합 광고 서비스
 * 
 * 배너 광고 로드, App Open 광고, 실패한 배너 요청 목록을 관리합니다.
 */
object AdService {
    var appOpenAd: AppOpenAd? = null
    
    // placement별 배너 광고 queue
    val adQueues: HashMap<String, ArrayList<Any>> = hashMapOf(
        "albumTop" to arrayListOf<Any>(),
        "camera" to arrayListOf<Any>(),
        "editor" to arrayListOf<Any>(),
        "settings" to arrayListOf<Any>()
    )

    // placement별 로드된 배너 광고
    val loadedBanners: HashMap<String, ArrayList<Any>> = hashMapOf(
         "albumTop" to arrayListOf<Any>(),
         "camera" to arrayListOf<Any>(),
         "editor" to arrayListOf<Any>(),
         "settings" to arrayListOf<Any>()
    )

    // placement별 실패한 배너 요청
    val failedBannerRequests: HashMap<String, ArrayList<Any>> = hashMapOf(
        "albumTop" to arrayListOf(),
        "camera" to arrayListOf(),
        "editor" to arrayListOf(),
        "settings" to arrayListOf()
    )

    val gson = Gson()

    // 팝업 광고 슬롯 (앨범 화면이 읽음)
    var bannerLoader = BannerLoader(TSApp.instance)
    
    // 배너 미리 로드가 한 번만 실행되도록 하는 플래그
    val isBannerLoading = AtomicBoolean(false)

    /**
     * 해당 placement의 실패한 배너 요청 목록을 비웁니다.
     * @param placement 광고 위치
     */
    fun clearFailedBannerRequests(placement: AdPlacement) {
        // Locks on the map itself, so other callers that clear or add entries must lock the same
        // object.
        synchronized(failedBannerRequests) {
            val failed = failedBannerRequests[placement.key]
            // A placement with no key in the map, or with an empty list, is skipped and nothing is
            // logged.
            if (!failed.isNullOrEmpty()) {
                Log.w("AdService", "Clearing ${failed.size} failed banner requests for ${placement.key}")
                failed.clear()
            }
        }
    }

    /**
     * Runs on first access to this object, before the appAdManager initializer below, because
     * Kotlin runs initializers in declaration order.
     */
    init {
        // 한국어 로케일이 있거나 광고 요청 동의가 있으면 배너를 미리 로드
        val app = TSApp.instance
        val locales = TSApp.instance.resources.configuration.locales
        var hasKorean = false
        // Any Korean entry in the locale list is enough; it does not have to be the first one.
        for (i in 0 until locales.size()) {
            if (locales.get(i).language.equals("ko", ignoreCase = true)) {
                hasKorean = true
                break
            }
        }
        // Korean locale preloads banners even when consent information says ads cannot be
        // requested.
        if (hasKorean || UserMessagingPlatform.getConsentInformation(app).canRequestAds()) {
            preloadBanners()
        }
    }

    var appAdManager: AppAdManager = AppAdManager(TSApp.instance)

    /**
     * AppOpen 광고 초기화 및 로드
     */
    fun loadAppOpenAd() {
        appOpenAd?.destroy()
        val context = TSApp.instance
        appOpenAd = AppOpenAd(context)
        appOpenAd?.listener = AppOpenAdHandler()
        appOpenAd?.load()
    }

    /**
     * Skips a second call while the flag is set.
     */
    fun preloadBanners() {
        // 중복 요청 방지
        if (isBannerLoading.get()) {
            return
        }
        
        isBannerLoading.set(true)
        
        // SDK initialization goes to an IO coroutine, while the banner loads below start at once
        // on the calling thread without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            MobileAds.initialize(TSApp.instance, AdInitListener())
        }
        // Only three placements are preloaded; settings is not.
        loadBanners(TSApp.instance, AdPlacement.AlbumTop, count = 1)
        loadBanners(TSApp.instance, AdPlacement.Camera, count = 1)
        loadBanners(TSApp.instance, AdPlacement.Editor, count = 1)
    }

    /**
     * 배너 광고를 count개까지 로드합니다.
     * @param context 광고 뷰를 만들 Context
     * @param placement 광고 위치
     * @param loadRatio 로드 리스너에 전달되는 목록
     * @param count 로드할 광고 개수
     */
    fun loadBanners(
        context: Context,
        placement: AdPlacement,
        loadRatio: List<Int> = listOf(),
        count: Int = 1,
    ) {
        // The listener gets a weak reference so it does not keep the context alive.
        val weakContext = WeakReference(context)
        for (i in 0 until count) {
            val adUnitId = placement.adUnitId()
            // An empty ad unit id stops the whole loop, not just this iteration.
            if (adUnitId.isEmpty()) break

            val adView = BannerAdView2(context, adUnitId)
            // Full width and 50dp tall, converted to pixels; at density 2.75 that is 137.5,
            // truncated to 137.
            adView.setLayoutParams(ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    50f,
                    context.resources.displayMetrics
                ).toInt()
            ))
            // 광고 로딩 리스너 설정
            adView.setListener(BannerLoadListener(placement, weakContext, loadRatio, 10))
            synchronized(adQueues) { adQueues[placement.key]?.add(adView) }
            adView.load()
        }
    }

    /**
     * 로드된 배너가 있으면 바로 넘기고, 없으면 요청을 대기시킵니다. 어느 쪽이든 다음 배너를 미리 로드합니다.
     * @return true if [onBanner] got a banner at once
     */
    fun requestBanner(context: Context, placement: AdPlacement, onBanner: (View) -> Any?): Boolean {
        val banner = synchronized(loadedBanners) { loadedBanners[placement.key]?.removeFirstOrNull() }
        if (banner == null) {
            synchronized(failedBannerRequests) { failedBannerRequests[placement.key]?.add(onBanner) }
        }
        loadBanners(context, placement, count = 1)
        if (banner != null) {
            onBanner(banner as View)
            return true
        }
        return false
    }

    /** Drops a request that is still waiting, e.g. when its screen is destroyed. */
    fun cancelBannerRequest(placement: AdPlacement, onBanner: (View) -> Any?) {
        synchronized(failedBannerRequests) { failedBannerRequests[placement.key]?.remove(onBanner) }
    }

}
