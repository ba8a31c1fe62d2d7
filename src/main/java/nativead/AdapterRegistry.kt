/*
 * Process-wide list of AdMob adapter listeners. It is copy-on-write, so it can be iterated while
 * others register.
 */
package nativead

import admob.AdmobAdapterListener
import java.util.concurrent.CopyOnWriteArrayList

/** The adapter listeners registered with each backfill network. */
object AdapterRegistry {
    val adapters = CopyOnWriteArrayList<AdmobAdapterListener>()
}
