/*
 * Per-screen popup state: three flags, plus an atomic slot holding the popup AdHolder built from
 * the given context for POPUP_UNIT_ID.
 */
package ads

import android.content.Context
import holder.AdHolder
import java.util.concurrent.atomic.AtomicReference

/**
 * The popup ad the albums screen preloads and shows once when the user comes back from the
 * upload or editor screens; a used loader is replaced by a fresh one.
 */
class BannerLoader(context: Context) {
    var isUsed = false
    var loadPending = true
    var popupShown = false
    val popupAdSlot = AtomicReference(AdHolder(context, POPUP_UNIT_ID))

    companion object {
        const val POPUP_UNIT_ID = "PUBLIC_TEST_UNIT_ID_POPUP_BOTTOM"
    }
}
