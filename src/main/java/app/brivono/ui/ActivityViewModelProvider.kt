package app.brivono.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import com.zenrenia.timestamp.view.brivono.BrivoNoActivity

import kotlin.jvm.internal.Lambda

/**
 * Lazy source for the activity's view model parts: kind 0 the factory, 1 the store, anything else
 * the creation extras: the intent's extras.
 */
class ActivityViewModelProvider(
    val activity: BrivoNoActivity,
    val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Read on each call rather than cached, so the values come from the activity as it is at that
     * point.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                var defaultViewModelProviderFactory: ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
                return defaultViewModelProviderFactory
            }
            1 -> {
                var viewModelStore: ViewModelStore = activity.viewModelStore
                return viewModelStore
            }
            else -> {
                var defaultViewModelCreationExtras: Bundle = activity.intent.extras ?: Bundle()
                return defaultViewModelCreationExtras
            }
        }
    }
}
