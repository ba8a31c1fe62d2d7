/*
 * Serves three MainActivity controls, with the behaviour chosen by action: 0 launches the camera,
 * 1 opens BrivoNoActivity, and any other value hides the banner container and stores a true flag
 * in preferences under YEAR_REVIEW_2025_SAVED.
 */
package app.albums

import android.content.Intent
import android.view.View

import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.brivono.BrivoNoActivity

class MainClickListener(activity: MainActivity, val action: Int) :
    View.OnClickListener {
    val activity: MainActivity

    init {
        this.activity = activity
    }

    override fun onClick(view: View?) {
        when (action) {
            0 -> activity.launchCamera()
            1 -> activity.startActivity(Intent(activity, BrivoNoActivity::class.java))
            else -> {
                // 2025 Year Review 저장
                activity.brivoNoBannerContainer.visibility = View.GONE
                
                
                TSApp.preferences.putBoolean(
                    "YEAR_REVIEW_2025_SAVED",
                    true
                )
            }
        }
    }
}
