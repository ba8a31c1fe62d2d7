/*
 * Implements a one-argument function whose branch is fixed by kind. Each call casts the argument
 * to that branch's type and returns its result, with Unit returned by branches that only act.
 * Branches pick thread-context elements, check remote config for non-premium users and stop ad
 * refresh timers once their targets are released. Others make calls naming JSON element types, log
 * a DataStore corruption or read item values.
 */
package app.coroutine

import android.util.Log
import androidx.datastore.core.CorruptionException
import app.albums.InterestItem
import app.dispatch3.ConstantProvider
import app.onboarding.OnboardingInterestItem
import com.google.android.gms.appset.AppSetIdInfo
import com.inmobi.media.B1
import com.inmobi.media.I2
import com.inmobi.media.Jh
import com.inmobi.media.Lg
import com.inmobi.media.Se
import com.inmobi.media.Vg
import com.inmobi.media.Wg
import com.inmobi.media.Wj
import com.inmobi.media.ci_2
import com.inmobi.media.d6_2
import com.inmobi.media.ki_2
import com.inmobi.media.r7
import com.inmobi.media.w3_2
import ads.BillingManager
import io.adrop.ads.nativeAd.AdropNativeAdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import banner.BannerAdView2
import io.adrop.adrop_ads_backfill.refresh.BannerRefreshTarget
import io.adrop.adrop_ads_backfill.refresh.NativeAdRefreshTarget
import kotlinx.coroutines.ThreadContextElement
import nativead.NativeAd2
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import org.json.JSONObject

class UnaryDispatcher(@JvmField val kind: Int) : (Any?) -> Any? {

    // Always dispatches to kind 16; the argument is not used.
    constructor(source: oj.a_2) : this(16)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (this.kind) {
        0 -> {
            val element = arg as CoroutineContext.Element
            // Returns null for anything that is not a ThreadContextElement.
            element.takeIf { it is ThreadContextElement<*> }
        }

        // Defaults to true. Only a non-premium user whose remote value for splash_popup_test is 1
        // or 3 gets false, and any exception leaves the default of true.
        1 -> {
            var result = true
            try {
                if (!BillingManager.isPremiumUser) {
                    val freeToUse =
                        FirebaseRemoteConfig.getInstance().getValue("splash_popup_test").asLong()
                    if (freeToUse == 1L || freeToUse == 3L) {
                        result = false
                    }
                }
            } catch (e: Exception) {
            }
            result
        }

        // Kinds 2 to 15 only cast the argument to the helper's parameter type and return whatever
        // the helper returns.
        2 -> B1.a(arg as AppSetIdInfo)
        3 -> Jh.a(arg as I2)
        4 -> Lg.a(arg as String)
        5 -> Lg.b(arg as String)
        6 -> Se.a(arg as Map.Entry<*, *>)
        7 -> Vg.a(arg as Wg)
        8 -> Wj.a(arg as I2)
        9 -> ci_2.b(arg as ki_2)
        10 -> ci_2.a(arg as ki_2)
        11 -> ci_2.c(arg as ki_2)
        12 -> ci_2.a(arg as JSONObject)
        13 -> d6_2.a(arg as Int)
        14 -> r7.a(arg as ci_2)
        15 -> w3_2.a(arg as I2)
        // Overwrites field b with a new empty list. The secondary constructor always routes here.
        16 -> {
            (arg as qj.a_2).b = emptyList()
            Unit
        }

        // Tries nk.a_2.u first. oj.d_2 is used only when that yields null and sj.z0.g accepts the
        // class; otherwise the result is null.
        17 -> {
            val kClass = arg as KClass<Any>
            nk.a_2.u(kClass) ?: if (sj.z0.g(kClass)) oj.d_2(kClass) else null
        }

        // Same lookup as kind 17, with a non-null result passed through com.bumptech.glide.f_2.i.
        18 -> {
            val kClass = arg as KClass<Any>
            (nk.a_2.u(kClass) ?: if (sj.z0.g(kClass)) oj.d_2(kClass) else null)
                ?.let { com.bumptech.glide.f_2.i(it) }
        }

        19 -> {
            // Stops the refresh timer once the banner has been released.
            val target = arg as BannerRefreshTarget
            // True means the banner is gone. A null timer is skipped, and true is still returned.
            if ((target.bannerRef.get() as BannerAdView2?) == null) {
                target.timer?.cancel()
                true
            } else {
                false
            }
        }

        20 -> {
            // Stops the refresh timer once the ad or its view has been released.
            val target = arg as NativeAdRefreshTarget
            // Refresh continues only while both the ad and its view are still referenced. Losing
            // either one cancels the timer and returns true.
            if ((target.nativeAdRef.get() as NativeAd2?) != null && (target.viewRef.get() as AdropNativeAdView?) != null) {
                false
            } else {
                target.timer?.cancel()
                true
            }
        }

        // Calls qj.a_2.a five times on the same argument, once per name. Each call gets a
        // ConstantProvider wrapped by tj.p_2, with provider kinds running 23 to 27 in the order
        // shown.
        21 -> {
            (arg as qj.a_2).let {
                qj.a_2.a(
                    it,
                    "JsonPrimitive",
                    tj.p_2(ConstantProvider(23))
                )
                qj.a_2.a(
                    it,
                    "JsonNull",
                    tj.p_2(ConstantProvider(24))
                )
                qj.a_2.a(
                    it,
                    "JsonLiteral",
                    tj.p_2(ConstantProvider(25))
                )
                qj.a_2.a(
                    it,
                    "JsonObject",
                    tj.p_2(ConstantProvider(26))
                )
                qj.a_2.a(
                    it,
                    "JsonArray",
                    tj.p_2(ConstantProvider(27))
                )
            }
            Unit
        }

        22 -> {
            val entry = arg as Map.Entry<String, tj.m_2>
            val key = entry.key
            val value = entry.value
            // The let block ends with append(':'), which returns the builder, so value is appended
            // to the same text after the key and the colon.
            StringBuilder().let {
                uj.y_2.a(it, key)
                it.append(':')

            }.append(value).toString()
        }

        // Logs the corruption at warning level with its stack trace and returns yd.h_2.b instead
        // of rethrowing.
        23 -> {
            val exception = arg as CorruptionException
            Log.w(
                "FirebaseSessions",
                "CorruptionException in session configs DataStore",
                exception
            )

            yd.h_2.b
        }

        24 -> {
            // Kind 24 and every kind outside 0 to 24 read value from two different item types. A
            // wrong type throws ClassCastException.
            val it = arg as InterestItem
            it.value
        }

        else -> {
            val it = arg as OnboardingInterestItem
            it.value
        }
    }
}
