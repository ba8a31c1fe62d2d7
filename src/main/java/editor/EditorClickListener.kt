/*
 * Routes a click on one editor control to the matching EditorActivity action, chosen by the kind
 * fixed at construction, so one listener class serves all four controls.
 */
package editor

import android.view.View
import com.zenrenia.timestamp.view.BaseActivity
import com.zenrenia.timestamp.view.shop.SubscribeActivity
import com.zenrenia.timestamp.view.upload.EditorActivity

// Editor clicks by kind: 0 the premium guide opens the paywall (request 12), 1 back, 2 share, 3 save.
class EditorClickListener(val activity: EditorActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0, 1 or 2 falls through to save.
        when (kind) {
            0 -> BaseActivity.launchActivity(activity, SubscribeActivity::class.java, null, 12)
            1 -> activity.finish()
            2 -> activity.shareImage()
            else -> activity.saveImage()
        }
    }
}
