/*
 * Serves the onboarding screen in two roles, both acting on the activity given at construction. As
 * an insets listener, it lifts a view's bottom margin above the system insets. As an
 * activity-result callback, it records onboarding as completed and opens the main screen.
 */
package app.onboarding

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.TSApp
import com.zenrenia.timestamp.view.main.MainActivity
import com.zenrenia.timestamp.view.onboarding.OnboardingActivity
import prefs.PreferenceStore

class OnboardingListener(
    val activity: OnboardingActivity
) : ActivityResultCallback<ActivityResult>, OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // bit mask of the inset types to read
        val types = 519
        windowInsets.getInsets(types).let { insets ->
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The margin is the inset bottom plus a fixed dimension, so a 48 px inset and a 16
                // px dimension give 64 px.
                bottomMargin = insets.bottom +
                    activity.resources.getDimensionPixelSize(R.dimen.onboarding_button_margin_bottom)
            }
        }

        // The insets are returned unchanged, so they are not consumed here.
        return windowInsets
    }

    /**
     * The result is never inspected, so any return from the launched flow counts as completed
     * onboarding.
     */
    override fun onActivityResult(result: ActivityResult) {
        activity.logEvent("onboarding_completed")
        TSApp.prefs
        PreferenceStore.putBoolean("IS_ONBOARDING_COMPLETED", true)
        activity.startActivity(
            Intent(activity, MainActivity::class.java).apply {
                // CLEAR_TOP removes activities stacked above an existing main activity in its
                // task.
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        )

        // Finishing here takes onboarding off the back stack, so Back from the main screen does
        // not return to it.
        activity.finish()
    }
}
