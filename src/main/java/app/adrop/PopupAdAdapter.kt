/*
 * RecyclerView adapter for the endless popup pager; binding reattaches a cached web view and lays
 * a clickable overlay over it.
 */
package app.adrop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R

/**
 * Pages of the popup: each position shows the preloaded web view of creative position % size in
 * its item container, under a transparent layer that reports a tap through [onClick]. The count is
 * Int.MAX_VALUE so the pages turn round without end. [onPlaying] (true stops the rotation, false
 * starts it) is not called here: PopupTouchListener already does that while a page is held.
 */
internal class PopupAdAdapter(
    private val creatives: List<PopupAd>,
    val onClick: (Any?) -> Unit,
    private val onPlaying: (Any?) -> Unit
) : RecyclerView.Adapter<PopupAdViewHolder>() {

    /**
     * An empty list gives zero items, which also keeps position % size from dividing by zero.
     */
    override fun getItemCount(): Int = if (creatives.isEmpty()) 0 else Int.MAX_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupAdViewHolder =
        PopupAdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_adrop_popup_ad, parent, false))

    override fun onBindViewHolder(holder: PopupAdViewHolder, position: Int) {
        // With 3 creatives, position 7 shows creative 1.
        val ad = creatives[position % creatives.size]
        val container = holder.itemContainer
        // A recycled holder is cleared first, so it holds at most one web view and one overlay.
        container.removeAllViews()
        AdWebViews.getWebView(ad.adId)?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            container.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Added last, the overlay sits on top and takes the taps.
        container.addView(View(container.context).apply {
            setOnClickListener { onClick(ad) }
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
