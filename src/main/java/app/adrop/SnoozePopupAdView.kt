/*
 * Builds the popup ad's snooze controls (close, hide-for-today and CTA) from an inflated layout
 * and wires each container to its callback. The visibility setters show a spacer only when
 * hide-for-today is the one visible control. applyStyles sets a transparent background, white text
 * tones and horizontal padding.
 */
package app.adrop

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrenia.timestamp.R
import app.dispatch.DispatchClickListener
import io.adrop.ads.popupAd.AdropPopupAdActivity

class SnoozePopupAdView(
    activity: AdropPopupAdActivity,
    onCloseClick: PopupAdActionCallback,
    onHideForTodayClick: PopupAdActionCallback,
    onCtaClick: PopupAdActionCallback
) : LinearLayout(activity) {

    val closeTextView: TextView
    val hideForTodayTextView: TextView
    val ctaTextView: TextView
    val closeContainer: FrameLayout
    val hideForTodayContainer: FrameLayout
    val ctaContainer: FrameLayout
    val spaceView: View
    val container: LinearLayout

    /**
     * Inflating with attachToRoot false and then adding the view makes the layout root this view's
     * single child, which the findViewById calls below search.
     */
    init {
        addView(LayoutInflater.from(activity).inflate(R.layout.layout_adrop_popup_ad_snooze, this, false))
        closeTextView = findViewById(R.id.adrop_popup_ad_close)
        hideForTodayTextView = findViewById(R.id.adrop_popup_ad_not_again_today)
        ctaTextView = findViewById(R.id.adrop_popup_ad_cta)
        closeContainer = findViewById(R.id.adrop_popup_ad_close_container)
        hideForTodayContainer = findViewById(R.id.adrop_popup_ad_not_again_today_container)
        ctaContainer = findViewById(R.id.adrop_popup_ad_cta_container)
        spaceView = findViewById(R.id.adrop_popup_ad_spacer)
        container = findViewById(R.id.adrop_popup_ad_snooze)

        // Each container takes the click, not its text view, and is paired with its own callback
        // and code.
        closeContainer.setOnClickListener(DispatchClickListener(onCloseClick, 16))
        hideForTodayContainer.setOnClickListener(DispatchClickListener(onHideForTodayClick, 17))
        ctaContainer.setOnClickListener(DispatchClickListener(onCtaClick, 18))
    }

    fun applyStyles() {
        // Divides 16 by density and truncates: density 2.0 gives 8 px, and density 3.0 gives 5.
        val textPadding = (16.0f / context.resources.displayMetrics.density).toInt()
        // Color 0 is fully transparent.
        findViewById<LinearLayout>(R.id.adrop_popup_ad_snooze).setBackgroundColor(0)
        // Alpha 229 is already in range and gives white at about 90% opacity, which passes the
        // setter's non-zero check.
        setCloseTextColor(Color.argb(229.coerceIn(0, 255), 255, 255, 255))
        closeTextView.setPadding(textPadding, 0, textPadding, 0)
        // Alpha 178 gives white at about 70% opacity, shared by the hide-for-today and CTA labels.
        val subtleTextColor = Color.argb(178.coerceIn(0, 255), 255, 255, 255)
        setHideForTodayTextColor(subtleTextColor)
        hideForTodayTextView.setPadding(textPadding, 0, textPadding, 0)
        setCTATextColor(subtleTextColor)
        ctaTextView.setPadding(textPadding, 0, textPadding, 0)
    }

    fun setCloseVisibility(visibility: Int) {
        closeContainer.visibility = visibility
        // The spacer shows only if hide-for-today is VISIBLE and both other containers are GONE;
        // INVISIBLE counts as present. ctaContainer's state is read as it stands now, since only
        // these two setters recompute the spacer.
        spaceView.visibility = if (hideForTodayContainer.visibility == View.VISIBLE && closeContainer.visibility == View.GONE && ctaContainer.visibility == View.GONE) View.VISIBLE else View.GONE
    }

    fun setHideForTodayVisibility(visibility: Int) {
        hideForTodayContainer.visibility = visibility
        spaceView.visibility = if (hideForTodayContainer.visibility == View.VISIBLE && closeContainer.visibility == View.GONE && ctaContainer.visibility == View.GONE) View.VISIBLE else View.GONE
    }

    fun setSnoozeBg(background: Int) {
        // Zero is treated as unset, so the current background stays.
        if (background != 0) {
            findViewById<ViewGroup>(R.id.adrop_popup_ad_snooze).setBackgroundColor(background)
        }
    }

    fun setCloseTextColor(color: Int) {
        // Zero means unset here too, so the text keeps its color.
        if (color != 0) {
            closeTextView.setTextColor(color)
        }
    }

    fun setHideForTodayTextColor(color: Int) {
        if (color != 0) {
            hideForTodayTextView.setTextColor(color)
        }
    }

    fun setCTATextColor(color: Int) {
        if (color != 0) {
            ctaTextView.setTextColor(color)
        }
    }

    fun setCTAText(text: String) {
        ctaTextView.text = text
    }
}
