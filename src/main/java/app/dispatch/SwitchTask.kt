/*
 * A zero-argument function whose kind selects one of many unrelated jobs, each using target and
 * arg cast to the types that kind expects. Several branches forward to ad or view helpers. Kind 7
 * registers a native ad for periodic refresh in the shared RefreshController collections. Kind 8
 * builds an enum descriptor, and kind 9 builds a map from alternative JSON names to element
 * indices. The branches share no state beyond the controller's collections and the fragment's
 * adapter.
 */
package app.dispatch

import ad.refresh.BackfillRefreshConfig
import ad.size.ElementDescriptor
import ad.size.IconSize
import app.albums.AlbumsFragment
import com.zenrenia.timestamp.view.upload.EditorActivity
import com.google.android.gms.ads.nativead.NativeAdView
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.Ao
import com.inmobi.media.s5_2
import com.inmobi.media.sn
import com.inmobi.media.tn
import com.inmobi.media.zo
import coroutines.ListCommitCallback
import io.adrop.ads.nativeAd.AdropNativeAdView
import ad.refresh.RefreshConfigSnapshot
import io.adrop.adrop_ads_backfill.refresh.NativeAdRefreshTarget
import io.adrop.adrop_ads_backfill.refresh.RefreshController
import android.content.Context
import android.view.View
import java.lang.ref.WeakReference
import json.JsonFormat
import json.JsonNames
import jsonsupport.DescriptorChecks
import kotlinx.serialization.json.internal.JsonException
import maps.EmptyMap
import maps.MapLookups
import nativead.NativeAd2
import serialization.EnumDescriptor
import serialization.EnumSerializer
import android.app.Dialog

/**
 * Each instance runs the same job every time it is invoked, and kind values without a branch fall
 * through to the albums list update.
 */
class SwitchTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // The dialog is wrapped in a DialogRunnable posted to the editor's UI thread, so this call
        // may return before that runnable runs.
        0 -> Unit.also {
            (target as EditorActivity).runOnUiThread(DialogRunnable(arg as Dialog, 0))
        }
        1 -> InMobiBanner.a(target as InMobiBanner, arg as ByteArray)
        2 -> Ao.a(target as View, arg as zo)
        3 -> com.inmobi.media.c_2.a(target as com.inmobi.media.c_2, arg as s5_2)
        4 -> com.inmobi.media.q_2.a(target as Context, arg as com.inmobi.media.k_2)
        5 -> tn.a(target as View, arg as sn)
        // The target is measured and laid out by hand to exactly the native view's current width
        // and height, placed at 0,0. If the native view has not been laid out yet, its size is 0
        // and the target gets zero size too.
        6 -> (arg as AdropNativeAdView).let { native ->
            (target as NativeAdView).apply {
                measure(
                    View.MeasureSpec.makeMeasureSpec(native.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(native.height, View.MeasureSpec.EXACTLY),
                )
                layout(0, 0, native.width, native.height)
            }
            Unit
        }
        // The native ad is registered only when an ad unit id was recorded under its identity hash
        // code. Otherwise this branch does nothing and returns Unit.
        7 -> (target as NativeAd2).let { nativeAd ->
            val nativeView = arg as AdropNativeAdView
            val adUnitId = RefreshController.adUnitIds.get(System.identityHashCode(nativeAd))
            if (!adUnitId.isNullOrEmpty()) {
                // Targets are matched by reference identity on the weakly held ad, so an equal but
                // distinct ad object counts as new.
                val existingTarget = RefreshController.nativeTargets.find { it.nativeAdRef.get() === nativeAd }
                if (existingTarget != null) {
                    // Already registered: only the state and the view are updated
                    existingTarget.viewRef = WeakReference(nativeView)
                    existingTarget.state.placementId = nativeAd.webView.txId
                    existingTarget.state.lastRefreshTime = System.currentTimeMillis()
                    existingTarget.state.loading = false
                    existingTarget.state.refreshed = true
                } else {
                    RefreshController.purgeDeallocated()
                    // The count covers both collections, checked after purgeDeallocated() runs.
                    val totalTargets = RefreshController.bannerTargets.size + RefreshController.nativeTargets.size
                    // At most 30 ads are tracked; beyond that the native ad is not registered
                    if (totalTargets < 30) {
                        val enabled = BackfillRefreshConfig.enabled
                        val interval = BackfillRefreshConfig.interval
                        val maxCount = BackfillRefreshConfig.maxCount
                        val snapshot = RefreshConfigSnapshot(interval, maxCount, enabled)
                        // Refresh must be enabled and allow at least one refresh. With maxCount 0,
                        // for example, no target is created, and the snapshot built above goes
                        // unused.
                        if (enabled && maxCount > 0) {
                            val newTarget = NativeAdRefreshTarget(nativeAd, nativeView, snapshot)
                            newTarget.state.adUnitId = adUnitId
                            newTarget.state.placementId = nativeAd.webView.txId
                            newTarget.state.lastRefreshTime = System.currentTimeMillis()
                            RefreshController.nativeTargets.add(newTarget)
                            // The new target's visibility timer is started before the shared
                            // ticker.
                            RefreshController.startVisibilityTimer(newTarget)
                            RefreshController.startTicker()
                        }
                    }
                }
            }
            Unit
        }
        // Builds an enum descriptor named by arg, with one element per entry of enum.values, in
        // that order.
        8 -> (target as EnumSerializer).let { enum ->
            val name = arg as String
            EnumDescriptor(name, enum.values.size).apply {
                enum.values.forEach { addElement(it.name, false) }
            }
        }
        // Collects alternative names from each element's JsonNames annotation into a map from name
        // to element index.
        9 -> (target as ElementDescriptor).let { desc ->
            val holder = arg as JsonFormat
            // When no element declares alternative names, the empty map is replaced by the shared
            // EmptyMap instance.
            LinkedHashMap<String, Int>().apply {
                // verify runs before any names are read, on every call.
                DescriptorChecks.verify(desc, holder)
                for (index in 0 until desc.getElementsCount()) {
                    val extraNames = desc.getElementAnnotations(index)
                        .filterIsInstance<JsonNames>()
                    // Names are taken only when an element has exactly one JsonNames annotation.
                    // With none or more than one, the element contributes nothing.
                    val suggestions = if (extraNames.size == 1) extraNames[0] else null
                    suggestions?.names()?.forEach { suggestion ->
                        val elementKind = if (desc.getKind() == IconSize.iconLarge) "enum value" else "property"
                        // A duplicate throws at once. For example, if element 0 declared id and
                        // element 2 declares id too, the message names both elements.
                        if (containsKey(suggestion)) {
                            throw JsonException(
                                "The suggested name '$suggestion' for $elementKind " +
                                        "${desc.getElementName(index)} is already one of the names for $elementKind " +
                                        "${desc.getElementName((MapLookups.getValue(suggestion, this) as Number).toInt())} in $desc"
                            )
                        }
                        put(suggestion, index)
                    }
                }
            }.ifEmpty { EmptyMap.INSTANCE }
        }
        else -> (target as AlbumsFragment).let { fragment ->
            val adapter = fragment.albumAdapter
            val albums = arg as List<Any>
            // The refreshing value may be null, and null counts as false.
            val selectionMode = fragment.albumViewModel.refreshing.getValue() as Boolean?
            adapter.ready = selectionMode ?: false
            // The new list goes to the adapter's differ together with a ListCommitCallback bound
            // to the adapter.
            adapter.differ.submitList(
                albums,
                ListCommitCallback(adapter, 3),
            )
            Unit
        }
    }
}
