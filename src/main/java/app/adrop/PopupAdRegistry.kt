/*
 * Weak references let a closed activity be garbage-collected even while its entry is still in the
 * map.
 */
package app.adrop

import io.adrop.ads.popupAd.AdropPopupAdActivity
import java.lang.ref.WeakReference

/** The popup activity showing for each unit id, while it is on screen. */
object PopupAdRegistry {
    @JvmField
    val units = HashMap<String, WeakReference<AdropPopupAdActivity>>()
}
