/*
 * Returns, per call, a saved-state view model factory for the activity when variant is 0,
 * otherwise a string resource.
 */
package app.albums

import androidx.lifecycle.SavedStateViewModelFactory
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.main.PhotoActivity

class PhotoActivityProvider(
    private val activity: PhotoActivity,
    private val variant: Int
) : () -> Any {
    override fun invoke(): Any = when (variant) {
        0 -> SavedStateViewModelFactory(activity.application, activity, null)
        else -> activity.getString(R.string.key_timestamp)
    }
}
