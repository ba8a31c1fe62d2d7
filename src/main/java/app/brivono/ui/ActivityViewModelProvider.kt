package app.brivono.ui

import android.os.Bundle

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
            0 -> return activity.defaultViewModelProviderFactory
            1 -> return activity.viewModelStore
            else -> return activity.intent.extras ?: Bundle()
        }
    }
}
