/*
 * Maps an integer mode, fixed at construction, to a zero-argument action so one class can stand in
 * for many different lambdas. Modes 0 through 21 forward to static calls on other classes and
 * return their results. Mode 22 runs a refresh pass over RefreshController and returns Unit. Modes
 * 23 through 27 return shared singleton instances, and mode 28 and any other value build a date
 * formatter.
 */
package app.dispatch3

import com.inmobi.media.h9_2
import com.inmobi.media.j4_2
import com.inmobi.media.n6_2
import com.inmobi.media.o6_2
import com.inmobi.media.ti_2
import com.inmobi.media.v9_2
import com.inmobi.media.vh_2
import com.inmobi.media.w3_2
import com.inmobi.media.x5_2
import com.inmobi.media.yb_2
import com.inmobi.media.za_2
import com.inmobi.media.zc_2
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import java.text.SimpleDateFormat
import java.util.Locale
import shared.SharedCache
import shared.SharedDefaults
import shared.SharedRegistry
import shared.SharedSettings
import shared.SharedStore

class ConstantProvider (val mode: Int) : () -> Any? {


    override  operator fun invoke(): Any? {

        // Each call evaluates its branch afresh, so mode 28 and the default branch, which also
        // catches negative modes, return a new SimpleDateFormat every time rather than a shared
        // one.
        return when (mode) {
            0 -> h9_2.a()
            1 -> j4_2.a()
            2 -> n6_2.a()
            3 -> o6_2.a()
            4 -> o6_2.c()
            5 -> o6_2.e()
            6 -> o6_2.b()
            7 -> o6_2.d()
            8 -> o6_2.f()
            9 -> ti_2.a()
            10 -> v9_2.b()
            11 -> vh_2.a()
            12 -> w3_2.b()
            13 -> x5_2.A()
            14 -> x5_2.b()
            15 -> x5_2.B()
            16 -> x5_2.c()
            17 -> x5_2.a()
            18 -> yb_2.a()
            19 -> za_2.a()
            20 -> zc_2.d()
            21 -> zc_2.b()
            // The purge runs before the interval checks and the emptiness test, so both act on the
            // target lists as the purge leaves them.
            22 -> {RefreshController.purgeDeallocated()
                for (target in RefreshController.bannerTargets) {
                    RefreshController.checkIntervalRefresh(target)
                }
                for (target in RefreshController.nativeTargets) {
                    RefreshController.checkNativeIntervalRefresh(target)
                }
                // The timer is cancelled and set to null only when neither list holds a target;
                // the safe call skips the cancel when no timer exists.
                if (RefreshController.bannerTargets.isEmpty() && RefreshController.nativeTargets.isEmpty()) {
                    RefreshController.timer?.cancel()
                    RefreshController.timer = null

                }
                Unit
            }
            23 -> SharedDefaults.instance
            24 -> SharedSettings.instance
            25 -> SharedCache.instance
            26 -> SharedRegistry.instance
            27 -> SharedStore.instance
            // Both formatters take the device's default locale at the moment of the call, not at
            // construction.
            28 -> SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
            else -> SimpleDateFormat("MMMMd", Locale.getDefault())
        }
    }
}
