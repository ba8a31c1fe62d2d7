/*
 * Process-wide copy-on-write list, so it can be iterated without a lock while holders are added or
 * removed.
 */
package nativeads

import backfill.NativeAdHolder
import java.util.concurrent.CopyOnWriteArrayList

/** Holders of the native backfill providers that are active. */
object NativeAdRegistry {
    val holders = CopyOnWriteArrayList<NativeAdHolder>()
}
