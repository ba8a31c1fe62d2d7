package ads

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import android.app.Activity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import nativead.NativeAd2

/**
 * Observes its owner's lifecycle so loading follows the screen: a resume cancels any pending job
 * and loads again, a pause cancels it.
 */
class AdService2(
    private val activity: Activity,
    private val adContainer: FrameLayout,
    private val mainNavigation: View
) : LifecycleEventObserver {

    private val scope = CoroutineScope(Dispatchers.Main)
    private var job: Job? = null
    // The ad's web view holds it only weakly, so the last loaded ad is kept here until the next
    // load replaces it.
    private var nativeAd: NativeAd2? = null

    var lifecycleState: Lifecycle.State = Lifecycle.State.INITIALIZED
    private var refreshIntervalMs: Long =
        FirebaseRemoteConfig.getInstance().getValue("ad_refresh").asLong()

    /**
     * A remote value of 2999 becomes 7000, while exactly 3000 is kept as it is.
     */
    init {
        // Remote intervals below 3 s fall back to 7 s
        if (refreshIntervalMs < 3000L) {
            refreshIntervalMs = 7000L
        }
    }

    fun loadAd() {
        // Premium 유저 체크
        if (BillingManager.isPremiumUser) {
            adContainer.visibility = View.GONE
            return
        }

        loadTabBarNativeWithAdrop()
    }

    private fun loadTabBarNativeWithAdrop() {
        val activityRef = activity
        val container = adContainer
        val nav = mainNavigation

        val unitId = AdPlacement.TabBar.unitId()
        Log.d("AdService", "탭바 네이티브 광고 로드 시작 (Adrop)")

        // The second callback reloads the same placement, so each time it fires while the screen is
        // resumed a fresh request is made with the same unit id.
        nativeAd = NativeAd2(
            activityRef,
            unitId
        ).apply {
            listener = TabBarNativeListener(
                activityRef,
                container,
                nav,
                { },
                {
                    if (lifecycleState == Lifecycle.State.RESUMED) {
                        loadTabBarNativeWithAdrop()
                    }
                },
                1
            )
            load()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Cancelling before loading keeps at most one job alive across repeated resumes.
            Lifecycle.Event.ON_RESUME -> {
                lifecycleState = Lifecycle.State.RESUMED
                job?.cancel(null)
                job = null
                loadAd()
            }

            Lifecycle.Event.ON_PAUSE -> {
                lifecycleState = Lifecycle.State.INITIALIZED
                job?.cancel(null)
                job = null
            }

            else -> {}
        }
    }
}
