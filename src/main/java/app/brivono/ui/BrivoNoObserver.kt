/*
 * Updates the BrivoNo screen's views from observed values, either a Boolean loading flag or a
 * BrivoNoStats object, depending on kind.
 */
package app.brivono.ui

import android.view.View

import com.zenrenia.timestamp.view.brivono.BrivoNoActivity

// kind 0 reacts to the loading flag, any other kind to new year review stats
class BrivoNoObserver(
    val activity: BrivoNoActivity,
    val kind: Int
) : Function1<Any?, Any> {
    override fun invoke(p: Any?): Any {
        when (kind) {
            0 -> {
                val loading = p as Boolean
                activity.binding.progressBar.setVisibility(if (loading) View.VISIBLE else View.GONE)
                // While loading, the card is INVISIBLE rather than GONE, so it keeps its place and
                // size in the layout.
                activity.binding.cardView.setVisibility(if (loading) View.INVISIBLE else View.VISIBLE)
                activity.binding.loadButton.setEnabled(!loading)
                return Unit
            }
            else -> {
                val stats = p as BrivoNoStats
                activity.binding.graphView.setData(stats)
                val photoCount: Int = stats.totalPhotos
                activity.binding.photosText.setText("$photoCount photos")
                activity.binding.daysText.setText("${stats.activeDays} days")
                // A photo count of zero shows the empty message, and any other count hides it; the
                // labels read like "12 photos" and "5 days".
                if (photoCount == 0) {
                    activity.binding.emptyText.setVisibility(View.VISIBLE)
                } else {
                    activity.binding.emptyText.setVisibility(View.GONE)
                }
                return Unit
            }
        }
    }
}
