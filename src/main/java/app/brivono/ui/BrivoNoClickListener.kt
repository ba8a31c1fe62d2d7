/*
 * Handles two buttons on the BrivoNo screen: one finishes the activity, the other starts a capture
 * of the card.
 */
package app.brivono.ui

import android.view.View
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.brivono.BrivoNoActivity

import capture.CaptureRoutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// kind 0 closes the screen, any other kind captures the card once it has been laid out
class BrivoNoClickListener(
    val activity: BrivoNoActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.finish()
            else -> {
                val cardView: CardView = activity.binding.cardView
                // A zero width or height means the card has not been laid out yet, so a short
                // toast appears instead (0 is Toast.LENGTH_SHORT).
                if (cardView.getWidth() == 0 || cardView.getHeight() == 0) {
                    Toast.makeText(activity, R.string.please_wait, 0).show()
                } else {
                    // The button is disabled before the capture is launched on the IO dispatcher,
                    // so repeated taps cannot start a second capture meanwhile.
                    activity.binding.loadButton.setEnabled(false)
                    activity.launch(Dispatchers.IO, block = CaptureRoutine(activity, cardView, null, 5))
                }
            }
        }
    }
}
