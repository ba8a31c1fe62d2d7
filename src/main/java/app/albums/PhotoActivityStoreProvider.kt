package app.albums

import com.zenrenia.timestamp.view.main.PhotoActivity

class PhotoActivityStoreProvider(
    private val activity: PhotoActivity,
    private val variant: Int
) : () -> Any {
    /**
     * Variant 0 yields the activity's view model store; any other value yields its default
     * creation extras: the intent's extras.
     */
    override fun invoke(): Any = when (variant) {
        0 -> activity.viewModelStore
        else -> activity.intent.extras ?: android.os.Bundle()
    }
}
