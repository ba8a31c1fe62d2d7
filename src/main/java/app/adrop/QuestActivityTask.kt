/*
 * Does UI work for an AdropZingActivity as a Runnable. Mode 0 shows a short toast with the quest
 * loading-failed string. Any other mode switches the views as noted below.
 */
package app.adrop

import android.view.View
import android.widget.Toast
import com.zenrenia.timestamp.R
import io.adrop.ads.zing.AdropZingActivity

class QuestActivityTask(private val activity: AdropZingActivity, private val mode: Int) : Runnable {
    override fun run() {
        if (this.mode == 0) {
            Toast.makeText(this.activity, R.string.adrop_quest_loading_failed, 0).show()
        } else {
            // Hides the progress bar once the web view is ready.
            this.activity.progressBar.setVisibility(View.GONE)
            this.activity.webView.setVisibility(View.VISIBLE)
        }
    }
}
