/*
 * Keeps finished photo sessions as JSON in preferences, grouped under the 4 AM-shifted day keys
 * from InterstitialAdController. It combines that history with the in-progress session counter to
 * report today's sessions and photos. saveCurrentSession appends the current session to its day's
 * entry and drops days older than a week. getHistory parses the stored list and wipes it if
 * parsing fails. The remaining functions are standalone math helpers (normal CDF, Poisson PMF,
 * sample standard deviation) and an Analytics logger for prediction values supplied by callers.
 */
package ads

import android.util.Log
import androidx.core.os.bundleOf
import com.zenrenia.timestamp.core.PhotoSessionTracker.DailyPhotoSession
import com.zenrenia.timestamp.core.PhotoSessionTracker.Session
import com.zenrenia.timestamp.TSApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.pow
import prefs.PreferenceStore

/**
 * 사진 세션 데이터 추적
 */
object PhotoSessionTracker {
    val gson = Gson()

    fun getHistory(): List<DailyPhotoSession> {
        TSApp.prefs
        val json = PreferenceStore.preferences().getString("PHOTO_SESSION_HISTORY", "") ?: ""
        // An empty stored string means no history. A parse error clears the key, so the next save
        // starts a new list.
        if (json.isEmpty()) return emptyList()
        return try {
            val type = object : TypeToken<List<DailyPhotoSession>>() {}.type
            val sessions: List<DailyPhotoSession>? = gson.fromJson(json, type)
            
            // 로드된 각 세션의 값을 한 번씩 읽음
            sessions?.forEach { daily ->
                daily.sessions.forEach { session ->
                    session.startTime
                    session.photoCount
                    session.endTime
                }
            }
            
            // Gson returns null for JSON such as the literal null, and that case is returned as an
            // empty list.
            sessions ?: emptyList()
        } catch (e: Exception) {
            Log.e("PhotoSessionTracker", "히스토리 파싱 실패, 데이터 초기화", e)
            // 파싱 실패 시 데이터 초기화
            TSApp.prefs
            PreferenceStore.putString("PHOTO_SESSION_HISTORY", "")
            emptyList()
        }
    }

    /**
     * 오늘 세션 수 받기
     */
    fun getTodaySessionCount(): Int {
        val today = InterstitialAdController.todayKey()
        val history = getHistory()
        // Only sessions saved under today's key count. The running session adds one more only if
        // it has at least one photo.
        val completedSessions = history.find { it.date == today }?.sessions?.size ?: 0
        
        // 현재 진행 중인 세션도 포함
        TSApp.prefs
        val currentSessionPhotos = PreferenceStore.currentSessionPhotoCount()
        val currentSessionCount = if (currentSessionPhotos > 0) 1 else 0
        
        return completedSessions + currentSessionCount
    }

    /**
     * 오늘 사진 수 받기 (완료된 세션 + 현재 진행 중인 세션)
     */
    fun getTodayPhotoCount(): Int {
        val today = InterstitialAdController.todayKey()
        val history = getHistory()
        // Sums photoCount over today's saved sessions. A day with no saved entry contributes 0.
        val completedPhotos = history.find { it.date == today }?.sessions?.sumOf { it.photoCount } ?: 0
        
        // 현재 진행 중인 세션 사진도 포함
        TSApp.prefs
        val currentSessionPhotos = PreferenceStore.currentSessionPhotoCount()
        
        return currentSessionPhotos + completedPhotos
    }

    /**
     * 현재 세션을 히스토리에 저장
     */
    fun saveCurrentSession() {
        TSApp.prefs
        val sessionStartTime = PreferenceStore.preferences().getLong("CURRENT_SESSION_START_TIME", 0L)
        TSApp.prefs
        val sessionPhotoCount = PreferenceStore.currentSessionPhotoCount()
        TSApp.prefs
        val lastPhotoTime = PreferenceStore.preferences().getLong("LAST_PHOTO_TIME", 0L)
        // With no start time or no photos there is nothing to store, so the saved history stays as
        // it was.
        if (sessionStartTime == 0L || sessionPhotoCount == 0) {
            return
        }
        val newSession = Session(sessionStartTime, sessionPhotoCount, lastPhotoTime)

        // The day key and weekday come from the session's start time, not from the save time. A
        // session started at 03:30 is therefore filed under the previous day, even if it is saved
        // after 4 AM.
        val today = InterstitialAdController.formatDayKey(sessionStartTime)
        val weekdayInt = InterstitialAdController.weekdayIndex(sessionStartTime)
        val history = getHistory().toMutableList()
        // The found entry is the same object that history holds, so adding to its sessions changes
        // the list that gets serialized below.
        val dailyHistory = history.find { it.date == today } ?: run {
            val new = DailyPhotoSession(today, weekdayInt, ArrayList())
            history.add(new)
            new
        }

        dailyHistory.sessions.add(newSession)
        // 7일보다 오래된 기록 제거
        val actualTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
        val actualStartTime = InterstitialAdController.formatDayKey(actualTime)
        // Day keys compare as dates. Days whose key is earlier than the key for seven days ago are
        // removed, and that boundary day is kept.
        history.removeAll { it.date < actualStartTime }

        TSApp.prefs
        val json = gson.toJson(history)
        PreferenceStore.putString("PHOTO_SESSION_HISTORY", json)
        
        Log.d("PhotoSessionTracker", "세션 저장: date=$today, sessions=${dailyHistory.sessions.size}, photos=$sessionPhotoCount")

    }

    /**
     * 스마트 타이밍 예측 결과를 Analytics 이벤트로 기록
     */    
    fun logPredictionEvent(
        timeProb: Double,
        sessionProb: Double,
        photoProb: Double,
        finalProb: Double,
        threshold: Double,
        shouldLoad: Boolean,
        reason: String
    ) {
        // Each probability is logged as a whole percent, truncated toward zero, so 0.756 becomes
        // 75. Any exception from Analytics is logged and not rethrown.
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(TSApp.instance)
            val params = bundleOf(
                "time_prob" to (timeProb * 100).toInt(),
                "session_prob" to (sessionProb * 100).toInt(),
                "photo_prob" to (photoProb * 100).toInt(),
                "final_prob" to (finalProb * 100).toInt(),
                "threshold" to (threshold * 100).toInt(),
                "shown" to shouldLoad,
                "type" to reason
            )
            firebaseAnalytics.logEvent("smart_timing_prediction", params)
        } catch (e: Exception) {
            Log.e("PhotoSessionTracker", "예측 이벤트 로깅 실패", e)
        }
    }
    
    /**
     * 표준정규 분포 누적분포함수 (Normal CDF)
     */
    fun normalCdf(z: Double): Double {
        // Outside ±8 the result is fixed at 0 or 1. Inside that range, a polynomial in t gives the
        // tail beyond |z|, which is subtracted from 1 for positive z. For example, z = 0 gives t =
        // 1 and p ≈ 0.5.
        if (z < -8.0) return 0.0
        if (z > 8.0) return 1.0
        val t = 1.0 / (1.0 + 0.2316419 * kotlin.math.abs(z))
        val d = 0.3989423 * kotlin.math.exp(-z * z / 2.0)
        var p = d * t * (0.3193815 + t * (-0.3565638 + t * (1.781478 + t * (-1.821256 + t * 1.330274))))
        if (z > 0) p = 1.0 - p
        return p
    }
    
    /**
     * 포아송 분포 PMF (Poisson Probability Mass Function)
     */
    fun poissonPmf(k: Int, lambda: Double): Double {
        if (k < 0 || lambda <= 0.0) return 0.0
        // A lambda of 0 or less returns 0, even for k = 0. Above k = 20 the value is built in log
        // space so that lambda^k and k! cannot overflow. Otherwise it is computed directly: k = 2
        // and lambda = 1 give e^-1 / 2 ≈ 0.184.
        if (k > 20) {
            var logPmf = k * kotlin.math.ln(lambda) - lambda
            for (i in 2..k) { logPmf -= kotlin.math.ln(i.toDouble()) }
            return kotlin.math.exp(logPmf)
        }
        val pmf = lambda.pow(k) * kotlin.math.exp(-lambda)
        var factorial = 1.0
        for (i in 2..k) { factorial *= i.toDouble() }
        return pmf / factorial
    }
    /**
     * 표준편차 계산
     */
    fun standardDeviation(numbers: ArrayList<Int>): Double {
        // An empty or one-item list returns 1.0, not 0. Otherwise the sum of squares is divided by
        // n - 1. For example, [2, 4] has mean 3, squared sum 2 and result sqrt(2) ≈ 1.414.
        if (numbers.size <= 1) return 1.0 // 기본값 반환
        val mean = numbers.average()
        val sumSquared = numbers.sumOf { (it - mean).pow(2) }
        return kotlin.math.sqrt(sumSquared / (numbers.size - 1))
    }
}
