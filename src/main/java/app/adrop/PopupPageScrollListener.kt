/*
 * Updates the popup ad's page indicator when a scroll settles. It maps the first visible position
 * onto the ad list, shows that page number, and passes the index to the activity's restartVideo
 * and updateCta.
 */
package app.adrop

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R
import io.adrop.ads.popupAd.AdropPopupAdActivity

class PopupPageScrollListener(
    val activity: AdropPopupAdActivity,
    val adList: ArrayList<*>
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Modulo folds positions past the list back onto ads: with 3 ads, position 7 gives
            // index 1, shown as page 2. An empty list throws ArithmeticException.
            val currentPosition = activity.firstVisiblePosition() % adList.size
            val currentPageTextView = activity.findViewById<TextView>(R.id.adrop_popup_ad_current)
            currentPageTextView.text = (currentPosition + 1).toString()

            activity.restartVideo(currentPosition)
            activity.updateCta(currentPosition)
        }
    }
}
