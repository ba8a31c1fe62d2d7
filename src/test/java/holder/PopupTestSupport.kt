/*
 * Builds a fixed popup creative and opens the popup activity on it under Robolectric, passing the
 * holder's receiver and unit id so the activity's answers reach that holder. showPopup returns
 * only after waitUntil sees the activity shown. waitUntil drives the paused main looper in 100 ms
 * steps until its condition holds or ten seconds pass.
 */
package holder

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.adrop.AdPosition
import app.adrop.AdType
import app.adrop.PopupAd
import app.adrop.PopupAlignment
import app.adrop.PopupOptions
import app.adrop.PopupTemplate
import io.adrop.ads.popupAd.AdropPopupAdActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A shown popup of one stand-in creative, and a wait that keeps the main looper running. */
object PopupTestSupport {
    const val UNIT = "PUBLIC_TEST_UNIT_ID_POPUP_BOTTOM"

    fun creative(template: PopupTemplate) = PopupAd(
        "tx_$UNIT", "<div>Stand-in ad</div>", AdType.POPUP_BOTTOM, "view_details", "http://127.0.0.1/landing",
        320.0, 480.0, PopupOptions(PopupAlignment.POPUP_BOTTOM, template, AdPosition.INSIDE_BOTTOM, true, false, true, 80),
        "cp_1", 0
    )

    /** Opens the popup activity the way PopupAdReceiver.startPopup does and lets its entry animation end. */
    fun showPopup(context: Context, holder: AdHolder, ad: PopupAd): AdropPopupAdActivity {
        val intent = Intent(context, AdropPopupAdActivity::class.java)
            .putExtra("popup_ad_result_receiver", holder.receiver)
            .putExtra("popup_ad_unit_id", holder.unitId)
            .putParcelableArrayListExtra("popup_ad_creatives", arrayListOf(ad))
        val activity = Robolectric.buildActivity(AdropPopupAdActivity::class.java, intent).setup().get()
        waitUntil { activity.isShown }
        return activity
    }

    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // The deadline is checked only while the condition is false, so a condition already
            // true returns at once, even with a zero timeout.
            check(System.currentTimeMillis() < end) { "timed out" }
            // The paused main looper runs nothing by itself; idleFor advances its clock so that
            // due animation frames and posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }
}
