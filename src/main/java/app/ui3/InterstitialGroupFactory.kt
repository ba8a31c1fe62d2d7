/*
 * Gathers small implementations of many unrelated callback interfaces in one open class, shared
 * through the INSTANCE singleton: tab-indicator and card-shadow geometry, media codec queries,
 * bitmap allocation, preference summaries, settings parsing from JSON, database-helper and loader
 * construction, and an Apollo adapter that writes ScreenSize. The class has no instance fields, so
 * every call works only from its arguments and platform lookups. tabBounds feeds
 * updateIndicatorBounds, and updateCardPadding reads the card's flags to refresh its background
 * and then its shadow padding.
 */
package app.ui3

import ads.InterstitialGroup
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.text.TextUtils
import android.view.View
import android.webkit.WebViewClient
import androidx.cardview.widget.CardView
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.OrientationHelper
import androidx.work.p_2
import anim.Interpolation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableDoubleAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import app.adrop.MraidController
import bitmap.BitmapSource
import callback.KeyDigestUpdater
import callback.OpenHelperCallback
import card.CardBackgroundDrawable
import card.CardPadding
import cardview.CardViewHolder
import checks.NullChecks
import clock.CurrentTimeProvider
import codec.CodecListSource
import com.zenrenia.timestamp.R
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.session.SessionManager
import db.OpenHelper
import db.OpenHelperFactory
import dbconfig.OpenHelperConfig
import dbframework.FrameworkOpenHelper
import flags.FeatureFlags
import inject.InstanceProvider
import inputs.ScreenSize
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.UrlModel
import loader.WrappingLoader
import menu.MenuCallback
import menu.MenuModel
import org.json.JSONException
import org.json.JSONObject
import pool.ObjectFactory
import pooled.PooledEntry
import settings.SettingsData
import settings.SettingsTransform
import snap.SnapEdges
import summary.SummarySource
import tabs.TabContentView
import timing.TimeMapper
import units.DisplayUnits
import java.io.InputStream
import java.security.MessageDigest
import kotlin.math.ceil

open class InterstitialGroupFactory : CodecListSource, SuccessContinuation<Void?, Boolean>, BitmapSource,
    InstanceProvider, TimeMapper, SummarySource, KeyDigestUpdater, Adapter<Any?>, SettingsTransform<CurrentTimeProvider>, LoaderFactory,
    MenuCallback, OpenHelperFactory, ObjectFactory, SnapEdges, MraidController {

    companion object {
        @JvmField
        var sharedInstance: InterstitialGroupFactory? = null

        @JvmField
        val INSTANCE = InterstitialGroupFactory()

        @JvmStatic
        fun tabBounds(tabLayout: TabLayout, view: View?): RectF = when {
            view == null -> RectF()
            // The content-sized indicator applies only when the indicator is not full width and the view is a
            // TabContentView; otherwise the whole view's bounds are used.
            !tabLayout.isTabIndicatorFullWidth && view is TabContentView -> {
                var width = view.contentWidth
                val height = view.contentHeight
                // The indicator is never narrower than 24dp.
                val minWidth = DisplayUnits.dpToPx(24, view.context).toInt()
                if (width < minWidth) width = minWidth
                // Integer midpoint, so odd spans round down.
                val centerX = (view.right + view.left) / 2
                val centerY = (view.bottom + view.top) / 2
                RectF(
                    (centerX - width / 2).toFloat(),
                    (centerY - height / 2).toFloat(),
                    (width / 2 + centerX).toFloat(),
                    (centerX / 2 + centerY).toFloat()
                )
            }
            else -> RectF(
                view.left.toFloat(),
                view.top.toFloat(),
                view.right.toFloat(),
                view.bottom.toFloat()
            )
        }

        @JvmStatic
        fun findByValue(value: String): InterstitialGroup =
            InterstitialGroup.all.find { it.value == value } ?: InterstitialGroup.NONE
    }

    /**
     * Both steps read the holder's background as a CardBackgroundDrawable and its cardView as a
     * CardView, so another type throws ClassCastException.
     */
    fun updateCardPadding(holder: CardViewHolder, cornerRadius: Float) {
        val background = holder.background as CardBackgroundDrawable
        val card = holder.cardView as CardView
        val useCompatPadding = card.getUseCompatPadding()
        val preventCornerOverlap = card.getPreventCornerOverlap()
        // The background is rebuilt only when the radius or either padding flag differs from what
        // it already holds, which avoids needless redraws.
        if (cornerRadius != background.cornerRadius
            || background.useCompatPadding != useCompatPadding
            || background.preventCornerOverlap != preventCornerOverlap
        ) {
            background.cornerRadius = cornerRadius
            background.useCompatPadding = useCompatPadding
            background.preventCornerOverlap = preventCornerOverlap
            // Bounds are recomputed before invalidating so the redraw uses the new geometry.
            background.updateBounds(null)
            background.invalidateSelf()
        }
        // Without compat padding no room is reserved for the shadow, so all four insets are zero.
        if (!card.getUseCompatPadding()) {
            holder.setShadowPadding(0, 0, 0, 0)
            return
        }
        val drawable = holder.background as CardBackgroundDrawable
        val cornerRadius2 = drawable.cornerRadius
        val elevation = drawable.elevation
        val preventCornerOverlap2 = card.getPreventCornerOverlap()
        // Rounding up keeps the inset from falling short of the computed padding, for example 3.2
        // becomes 4.
        val paddingHorizontal = ceil(CardPadding.horizontalPadding(cornerRadius2, elevation, preventCornerOverlap2))
        val paddingVertical = ceil(CardPadding.verticalPadding(cornerRadius2, elevation, preventCornerOverlap2))
        holder.setShadowPadding(
            paddingHorizontal.toInt(),
            paddingVertical.toInt(),
            paddingHorizontal.toInt(),
            paddingVertical.toInt()
        )
    }

    fun updateIndicatorBounds(
        tabLayout: TabLayout,
        tabA: View?,
        tabB: View?,
        fraction: Float,
        indicator: Drawable
    ) {
        // A null tab yields an empty rectangle from tabBounds, so its edges are zero.
        val startBounds = tabBounds(tabLayout, tabA)
        val endBounds = tabBounds(tabLayout, tabB)
        // Only left and right are derived from fraction via Interpolation.lerp; top and bottom
        // come from the drawable's current bounds, so the indicator moves only horizontally.
        indicator.setBounds(
            Interpolation.lerp(
                fraction,
                startBounds.left.toInt(),
                endBounds.left.toInt()
            ),
            indicator.bounds.top,
            Interpolation.lerp(
                fraction,
                startBounds.right.toInt(),
                endBounds.right.toInt()
            ),
            indicator.bounds.bottom
        )
    }

    override fun onMenuClosed(
        menu: MenuModel,
        allMenusAreClosing: Boolean
    ) {
    }

    override fun codecInfoAt(index: Int): MediaCodecInfo =
        MediaCodecList.getCodecInfoAt(index)

    override fun updateCacheKey(
        keyBytes: ByteArray,
        value: Any?,
        digest: MessageDigest
    ) {
    }

    /**
     * A new bitmap is allocated on each call; getDirtyBitmap does the same.
     */
    override fun getBitmap(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap = Bitmap.createBitmap(width, height, config)

    /**
     * Returned bitmaps are recycled at once instead of being kept for reuse.
     */
    override fun putBitmap(
        bitmap: Bitmap
    ): Unit = bitmap.recycle()

    override fun create(): Any = PooledEntry()

    /**
     * Times pass through unchanged.
     */
    override fun adjustTime(timeUs: Long): Long = timeUs

    /**
     * The SessionManager singleton is passed to NullChecks.requireProvided before being returned.
     */
    override fun get(): Any {
        val instance = SessionManager.getInstance()
        NullChecks.requireProvided(instance)
        return instance
    }

    override fun onSubMenuOpened(menu: MenuModel): Boolean = false

    override fun provideSummary(preference: Preference): CharSequence? {
        // Only a ListPreference is accepted here; any other preference throws ClassCastException.
        val listPreference = preference as ListPreference
        // TextUtils.isEmpty treats null and empty alike, so both show the not_set string.
        if (TextUtils.isEmpty(listPreference.entry)) {
            return listPreference.context.getString(R.string.not_set)
        }
        return listPreference.entry
    }

    /**
     * Only secure playback for video/avc counts as supported; capabilities are not consulted.
     */
    override fun isFeatureSupported(
        feature: String?,
        mimeType: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean = "secure-playback" == feature && "video/avc" == mimeType

    /**
     * End edge is start plus measured size, for example 40 + 120 = 160.
     */
    override fun decoratedEnd(
        targetView: View,
        helper: OrientationHelper
    ): Int = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView)

    override fun isFeatureRequired(
        feature: String,
        capabilities: MediaCodecInfo.CodecCapabilities?
    ): Boolean = false

    override fun codecCount(): Int = MediaCodecList.getCodecCount()

    override fun trimMemory(level: Int) {
    }

    override fun clearMemory() {
    }

    override fun setWebViewClient(
        client: WebViewClient
    ) {
    }

    override fun build(
        registry: LoaderRegistry
    ): Loader =
        WrappingLoader(registry.loaderFor(UrlModel::class.java, InputStream::class.java), 1)

    @Throws(JSONException::class)
    override fun parseConfig(
        clock: CurrentTimeProvider,
        json: JSONObject
    ): SettingsData {
        json.optInt("settings_version", 0)
        // Each optional key falls back to its default when absent: 3600 seconds of cache, 10
        // uploads a minute, backoff base 1.2 and a 60-second step.
        val cacheDuration = json.optInt("cache_duration", 3600)
        val uploadRatePerMinute = json.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val backoffBase = json.optDouble("on_demand_backoff_base", 1.2)
        val backoffStepSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60)
        val sessionData = if (json.has("session")) {
            val maxEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8)
            p_2(maxEvents, 2)
        } else {
            // A missing session object is read as an empty one, so max_custom_exception_events
            // takes its default of 8.
            val maxEvents = JSONObject().optInt("max_custom_exception_events", 8)
            p_2(maxEvents, 2)
        }
        // Unlike the optional keys, a missing features object makes getJSONObject throw
        // JSONException.
        val features = json.getJSONObject("features")
        val collectReports = features.optBoolean("collect_reports", true)
        val collectAnrs = features.optBoolean("collect_anrs", false)
        val collectBuildIds = features.optBoolean("collect_build_ids", false)
        val featureFlags = FeatureFlags(collectReports, collectAnrs, collectBuildIds)
        val expiresAt = if (json.has("expires_at")) {
            json.optLong("expires_at")
        } else {
            // Without an explicit expiry, the cache duration in seconds is turned into
            // milliseconds from now; the default 3600 gives now plus 3,600,000 ms.
            cacheDuration * 1000L + System.currentTimeMillis()
        }
        return SettingsData(expiresAt, sessionData, featureFlags, uploadRatePerMinute, backoffBase, backoffStepSeconds)
    }

    override fun startOffset(
        helper: OrientationHelper
    ): Int = helper.getStartAfterPadding()

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): Any =
        throw IllegalStateException("Input type used in output position")

    /**
     * The incoming result is ignored and an already completed task holding true is returned.
     */
    override fun then(result: Void?): Task<Boolean> = Tasks.forResult(true)

    override fun getDirtyBitmap(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap = Bitmap.createBitmap(width, height, config)

    override fun createOpenHelper(
        config: OpenHelperConfig
    ): OpenHelper {
        // Each field is cast to its expected type, so a null or differently typed value throws
        // instead of building a helper.
        return FrameworkOpenHelper(
            config.context as Context,
            config.name as String,
            config.callback as OpenHelperCallback,
            config.noBackup
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: Any?
    ) {
        // value must be a ScreenSize; anything else throws ClassCastException.
        val typedValue = value as ScreenSize
        val heightOption = typedValue.h
        val widthOption = typedValue.w
        // Only Present values are written, w before h; an absent field adds no key at all, while a
        // present null is written through the nullable adapter.
        if (widthOption is Optional.Present<Double?>) {
            writer.name("w")
            NullableDoubleAdapter.present().toJson(
                writer,
                customScalarAdapters,
                widthOption
            )
        }
        if (heightOption is Optional.Present<Double?>) {
            writer.name("h")
            NullableDoubleAdapter.present().toJson(
                writer,
                customScalarAdapters,
                heightOption
            )
        }
    }

    /**
     * Always false, like isFeatureRequired.
     */
    override fun isSecureDecoderExplicit(): Boolean = false
}
