/*
 * Makes the premium guide visible as its animation begins, so a hidden guide shows from the first
 * frame.
 */
package editor

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.zenrenia.timestamp.view.upload.EditorActivity

// Shows the premium guide when its fade-in starts.
class IapGuideAnimatorListener(val activity: EditorActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        activity.iapGuide.visibility = View.VISIBLE
    }
}
