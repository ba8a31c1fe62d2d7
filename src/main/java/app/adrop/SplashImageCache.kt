/*
 * Holds a splash ad's per-unit state flags and tracker, maps image keys to cache files, and
 * decides whether the unit may be shown.
 */
package app.adrop

import android.os.Environment
import splash.SplashController
import io.adrop.ads.splash.AdropSplashAdActivity
import java.io.File
import java.util.Timer
import java.util.zip.CRC32

internal class SplashImageCache(private val activity: AdropSplashAdActivity, internal val unitId: String, private val timeoutMillis: Long) {
    var loaded = false
    var timer: Timer? = null
    var finished = false
    var started: Boolean = true
    var failed = false

    internal val tracker: SplashController = SplashController(activity, unitId)

    /**
     * 이름이 images인 폴더를 생성하고 이미지를 저장할 파일을 반환합니다.
     */
    fun imageFileFor(s: String): File? {
        return try {
            val destination = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images")
            if (!destination.exists()) destination.mkdirs()

            // CRC32 of the UTF-8 bytes makes the name stable, so the same key always maps to the
            // same file, though distinct keys can collide.
            val crc32Hasher = CRC32().apply {
                update(s.toByteArray(Charsets.UTF_8))
            }
            File(destination, "adrop_ad_${crc32Hasher.value}.png")
        } catch (ignore: Exception) {
            null
        }
    }

    /**
     * 광고 단위가 비활성 상태이면 관련 작업을 실행하고 true를 반환합니다.
     */
    fun validateUnitId(): Boolean {
        // A test unit id or an active session makes the result false.
        val canShow = AdropInitializer.initialized && !AdropSdk.sdkHolder.getInstance().sessionManager.active && !unitId.contains("PUBLIC_TEST_UNIT_ID")

        if (canShow) {
            AdropSdk.sdkHolder.getInstance().taskRunner.launch(AdCacheCleanupLambda(tracker, 0))
        }

        return canShow
    }
}
