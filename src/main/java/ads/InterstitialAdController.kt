package ads

import android.os.Handler
import android.os.Looper
import android.util.Log
import callbacks.AdLoadCallback
import com.zenrenia.timestamp.view.main.MainActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import interstitial.InterstitialAd2
import java.text.SimpleDateFormat
import java.util.Locale
import prefs.PreferenceStore

/**
 * Decides whether to start loading an interstitial ad and keeps the per-day records that decision
 * uses. A day starts at 4 AM, so todayKey, formatDayKey and weekdayIndex move times before 4 AM to
 * the previous calendar day; PhotoSessionTracker reuses the same keys. showInterstitialAd checks
 * the group, premium status, an existing or in-flight load and the last-shown day before it loads.
 * recordShown writes the key that wasShownToday later compares. The group comes from remote config
 * once and is then cached in preferences.
 */
object InterstitialAdController {

    var interstitialAd: InterstitialAd2? = null

    /**
     * Set to true just before a load starts. While it is true, or interstitialAd is non-null,
     * showInterstitialAd starts no new load.
     */
    var isInterstitialLoading = false

    val mainHandler = Handler(Looper.getMainLooper())

    val interstitialGroup: InterstitialGroup
        get() {
            val prefs = PreferenceStore.preferences()

            // SharedPreferences에서 그룹 불러오기 (안정적)
            val savedGroupName = prefs.getString("INTERSTITIAL_GROUP", "") ?: ""
            // Once a non-empty name is cached, it is returned without reading remote config again.
            // An empty remote value falls back to "A" before it is cached.
            if (savedGroupName.isNotEmpty()) {
                return InterstitialGroup.from(savedGroupName)
            }

            // Firebase에서 가져오기
            val groupName = FirebaseRemoteConfig.getInstance().getString("interstitial_test").ifEmpty { "A" }

            // 결과 캐싱
            PreferenceStore.putString("INTERSTITIAL_GROUP", groupName)

            return InterstitialGroup.from(groupName)
        }

    fun group(): InterstitialGroup = interstitialGroup

    /** Records a showing: today's 4 AM-shifted key, the date shown and the running count. */
    fun recordShown() {
        // Both date keys get the same value, and wasShownToday reads only the LAST_SHOWN key. The
        // count is read with a default of 0 and written back one higher.
        PreferenceStore.putString("INTERSTITIAL_LAST_SHOWN_DATE", todayKey())
        PreferenceStore.putString("INTERSTITIAL_SHOWN_DATE", todayKey())
        PreferenceStore.preferences().edit().putInt("INTERSTITIAL_SHOWN_COUNT", PreferenceStore.preferences().getInt("INTERSTITIAL_SHOWN_COUNT", 0) + 1).apply()
    }

    fun todayKey(): String {
        return formatDayKey(System.currentTimeMillis())
    }

    fun formatDayKey(timeMillis: Long): String {
        val cal = java.util.Calendar.getInstance().apply { this.timeInMillis = timeMillis }
        // 새벽 4시 이전이면 전날로 처리 (3시 59분까지 전날, 4:00AM부터 새로운 날)
        if (cal.get(java.util.Calendar.HOUR_OF_DAY) < 4) {
            // A time of 03:59 yields the previous day's key and 04:00 yields the same day's key.
            // Because the keys use yyyyMMdd, comparing them as strings orders them by date.
            cal.add(java.util.Calendar.DAY_OF_YEAR, -1)
        }
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.time)
    }

    // 1=Mon ... 7=Sun 로 반환 (새벽 4시 이전은 전날 요일)
    fun weekdayIndex(timeMillis: Long): Int {
        val cal = java.util.Calendar.getInstance().apply { this.timeInMillis = timeMillis }
        if (cal.get(java.util.Calendar.HOUR_OF_DAY) < 4) {
            cal.add(java.util.Calendar.DAY_OF_YEAR, -1)
        }
        val dow = cal.get(java.util.Calendar.DAY_OF_WEEK)
        // Sunday at 02:00 counts as Saturday and returns 6. Valid DAY_OF_WEEK values never reach
        // the else branch.
        return when (dow) {
            java.util.Calendar.MONDAY -> 1
            java.util.Calendar.TUESDAY -> 2
            java.util.Calendar.WEDNESDAY -> 3
            java.util.Calendar.THURSDAY -> 4
            java.util.Calendar.FRIDAY -> 5
            java.util.Calendar.SATURDAY -> 6
            java.util.Calendar.SUNDAY -> 7
            else -> 1
        }
    }

    fun wasShownToday(): Boolean {
        val lastShownDate = PreferenceStore.preferences().getString("INTERSTITIAL_LAST_SHOWN_DATE", "") ?: ""
        val today = todayKey()
        return lastShownDate == today
    }

    fun logSkip(reason: String) {
        Log.d("InterstitialAdController", "전면광고 스킵: $reason")
    }

    fun showInterstitialAd(activity: MainActivity) {
        // 그룹 체크: A그룹이면 광고 스킵
        val group = interstitialGroup
        // At this step, only InterstitialGroup.NONE stops the load.
        if (group == InterstitialGroup.NONE) {
            Log.d("InterstitialAdController", "A그룹 - 광고 로드 스킵")
            return  // 광고 로드하지 않음
        }
        if (BillingManager.isPremiumUser) {
            Log.d("InterstitialAdController", "프리미엄 사용자 - 광고 로드 스킵")
            return  // 광고 로드하지 않음
        }
        // 이미 로드됨 또는 로딩 중이면 스킵
        if (interstitialAd != null || isInterstitialLoading) {
            Log.d("InterstitialAdController", "이미 로드됨 또는 로딩 중")
            return
        }

        if (wasShownToday()) {
            Log.d("InterstitialAdController", "오늘 이미 광고를 표시함 - 로드 스킵")
            return
        }

        isInterstitialLoading = true
        val ad = InterstitialAd2(activity)
        // The callback receives the chosen group along with 21.
        ad.listener = AdLoadCallback(group, 21)
        ad.load()
    }
}
