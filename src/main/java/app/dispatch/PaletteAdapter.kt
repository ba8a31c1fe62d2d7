/*
 * Backs two different RecyclerViews with one adapter class, and the constructor decides which.
 * Built from a PaletteFragment, it shows Stamp entries: color swatches for kind 32, or stamp
 * layouts whose preview is rendered offscreen into a bitmap and loaded with Glide. Built from a
 * b4.s_2 with titles and icons, it shows settings rows and collapses the rows that isItemEnabled
 * rejects. The untyped fields hold different things per mode, so every access casts by mode.
 */
package app.dispatch

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrenia.timestamp.R
import com.zenrenia.timestamp.view.widget.StampTextStyle
import com.zenrenia.timestamp.view.widget.StampTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import stamp.Stamp
import stamp.StampColor
import stamp.StampLayout
import app.photo.DateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.util.Calendar
import java.util.Date
import kotlin.math.min

// mode 0 lists stamp palette items, mode 1 lists player settings entries
class PaletteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    val mode: Int
    /**
     * In mode 0 this is the photo Uri shown under every stamp preview, set by PaletteFragment
     * after construction. In mode 1 it is the b4.s_2 that owns the rows and whose context inflates
     * them.
     */
    var source: Any? = null

    /**
     * In mode 0 this is a main-dispatcher CoroutineScope with a SupervisorJob, which
     * PaletteFragment uses to publish items. In mode 1 it is an array of row subtitles, one per
     * title, all null from construction.
     */
    val scope: Any

    /**
     * In mode 0 this is the list of Stamp entries, empty until the fragment's coroutine replaces
     * it. In mode 1 it is the array of row icons, indexed like the titles.
     */
    var items: Any
    /**
     * In mode 0 this is the PaletteFragment that built the adapter. In mode 1 it is the array of
     * row titles, whose size is the item count.
     */
    val data: Any

    constructor(fragment: PaletteFragment) {
        mode = 0
        data = fragment
        val job = SupervisorJob()
        scope = CoroutineScope(Dispatchers.Main.plus(job))
        items = mutableListOf<Stamp>()
    }

    constructor(ui: b4.s_2, trackTypeStrings: Array<out String>, trackIcons: Array<Drawable?>) {
        mode = 1
        source = ui
        data = trackTypeStrings
        scope = arrayOfNulls<String>(trackTypeStrings.size)
        items = trackIcons
    }

    /**
     * Every row is hidden while owner.j0 is null. Otherwise, row 0 needs f(13) to be true, row 1
     * needs both f(30) and f(29), and every later row is enabled.
     */
    fun isItemEnabled(index: Int): Boolean {
        val owner = source as b4.s_2
        val provider = owner.j0 ?: return false
        return when (index) {
            0 -> (provider as f0.q_2).f(13)
            1 -> (provider as f0.q_2).f(30) &&
                    (owner.j0 as f0.q_2).f(29)
            else -> true
        }
    }

    override fun getItemCount(): Int = when (mode) {
        0 -> (items as List<*>).size
        else -> (data as Array<*>).size
    }

    /**
     * In settings mode the stable id is the position itself, so row 3 has id 3.
     */
    override fun getItemId(position: Int): Long = when (mode) {
        1 -> position.toLong()
        else -> super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int = when (mode) {
        // The Stamp's kind becomes the view type. onCreateViewHolder treats 32 as a color swatch
        // and any other value as a stamp layout.
        0 -> (items as List<*>)[position].let { it as Stamp }.kind
        else -> super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                val obj = (items as List<*>)[position] as Stamp
                when (obj.kind) {
                    32 -> {
                        // A holder of the wrong class is left unbound rather than force-cast.
                        val h = if (holder is StampColorViewHolder) holder else null

                        h?.let { colorHolder ->
                            val color = obj as StampColor


                            colorHolder.colorView.setColorFilter(color.color.colorInt)

                            // The last argument is 0 for color entries and 1 for layout entries,
                            // below. Each listener is built with the bound position.
                            colorHolder.itemView.setOnClickListener(
                                PaletteItemClickListener(colorHolder.adapter, color, position, 0)
                            )
                        }
                    }
                    else -> {
                        val h = if (holder is StampLayoutViewHolder) holder else null

                        h?.let { stampHolder ->
                            val stamp = obj as StampLayout
                            val context = stampHolder.itemView.context

                            // Each stamp tile shows the fragment's photo under its preview, and
                            // the source Uri goes to Glide even when it is null.
                            Glide.with(stampHolder.photoView).asDrawable()
                                .load(stampHolder.adapter.source as Uri?)
                                .into(stampHolder.photoView)

                            val previewManager = Glide.with(stampHolder.previewView)

                            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            val now = Date()
                            // defaultSize is the screen width in pixels capped at 1080, and scale
                            // is defaultSize divided by 375. A 720 px screen gives scale 1.92, and
                            // any screen 1080 px or wider gives 2.88.
                            val defaultSize = min(Resources.getSystem().displayMetrics.widthPixels, 1080)
                            val scale = defaultSize / 375f

                            // render the stamp layout offscreen into a square bitmap for the preview
                            val bmp = let { view ->
                                RelativeLayout(context).apply {
                                    // The stamp's layout is inflated into a fresh RelativeLayout.
                                    // Each lookup below fills a view only if that layout contains
                                    // it, so a layout may hold any subset of these views.
                                    inflater.inflate(stamp.font.layoutResId(), this, true)
                                    val supportsDates = stamp.supportsDates()
                                    // Sizes and labels come from the stamp, and every label is
                                    // built from the single instant now, so all fields of the
                                    // preview agree.
                                    val (yearSize, dateSize, timeSize) = stamp.getDimensions()
                                    val (yearText, dateText, timeText) = stamp.buildLabels(now)

                                    findViewById<TextView>(R.id.yearTextView)?.let {
                                        StampTextStyle.apply(it, yearText, Color.WHITE, yearSize, scale, supportsDates)
                                    }
                                    findViewById<TextView>(R.id.dateTextView)?.let {
                                        StampTextStyle.apply(it, dateText, Color.WHITE, dateSize, scale, supportsDates)
                                    }
                                    findViewById<TextView>(R.id.timeTextView)?.let {
                                        StampTextStyle.apply(it, timeText, Color.WHITE, timeSize, scale, supportsDates)
                                    }
                                    findViewById<TextView>(R.id.timeTextViewHour)?.let {
                                        StampTextStyle.apply(it, DateUtils.twoDigitHour(now), Color.WHITE, timeSize, scale, supportsDates)
                                    }
                                    findViewById<TextView>(R.id.timeTextViewMinute)?.let {
                                        StampTextStyle.apply(it, DateUtils.twoDigitMinute(now), Color.WHITE, timeSize, scale, supportsDates)
                                    }
                                    findViewById<TextView>(R.id.timeTextViewMultiline)?.let {
                                        StampTextStyle.apply(
                                            it,
                                            "${DateUtils.twoDigitHour(now)}\n${DateUtils.twoDigitMinute(now)}",
                                            Color.WHITE, timeSize, scale, supportsDates
                                        )
                                    }
                                    findViewById<TextView>(R.id.timeTextViewDayNight)?.let {
                                        // The AM/PM label comes from a Calendar in the device's
                                        // default time zone and locale, set to now.
                                        val calendar = Calendar.getInstance()
                                        calendar.time = now
                                        StampTextStyle.apply(
                                            it,
                                            if (calendar.get(Calendar.AM_PM) == Calendar.AM) "AM" else "PM",
                                            Color.WHITE, dateSize, scale, supportsDates
                                        )
                                    }
                                    // The combined views join the labels differently. This one
                                    // puts date above time, the single-line view separates them
                                    // with two spaces, and the reverse view puts time first.
                                    findViewById<StampTextView>(R.id.stampTextView)?.let {
                                        StampTextStyle.apply(it, "$dateText\n$timeText", Color.WHITE, dateSize, scale, supportsDates)
                                    }
                                    findViewById<StampTextView>(R.id.stampTextViewDate)?.let {
                                        StampTextStyle.apply(it, dateText, Color.WHITE, dateSize, scale, supportsDates)
                                    }
                                    findViewById<StampTextView>(R.id.stampTextViewTime)?.let {
                                        StampTextStyle.apply(it, timeText, Color.WHITE, timeSize, scale, supportsDates)
                                    }
                                    findViewById<StampTextView>(R.id.stampTextViewSingleLine)?.let {
                                        StampTextStyle.apply(it, "$dateText  $timeText", Color.WHITE, dateSize, scale, supportsDates)
                                    }
                                    findViewById<StampTextView>(R.id.stampTextViewReverse)?.let {
                                        StampTextStyle.apply(it, "$timeText\n$dateText", Color.WHITE, dateSize, scale, supportsDates)
                                    }

                                    // The offscreen view is never attached to a window. It is
                                    // measured with AT_MOST and laid out as a defaultSize square
                                    // so that it has bounds to draw into the bitmap.
                                    layoutParams = RelativeLayout.LayoutParams(defaultSize, defaultSize)
                                    measure(
                                        View.MeasureSpec.makeMeasureSpec(defaultSize, View.MeasureSpec.AT_MOST),
                                        View.MeasureSpec.makeMeasureSpec(defaultSize, View.MeasureSpec.AT_MOST)
                                    )
                                    layout(0, 0, defaultSize, defaultSize)
                                }.let { view ->
                                    Bitmap.createBitmap(defaultSize, defaultSize, Bitmap.Config.ARGB_8888).also { bitmap ->
                                        view.draw(Canvas(bitmap))
                                    }
                                }
                            }

                            // The bitmap is rebuilt from the current time on every bind, and disk
                            // caching is turned off for it.
                            previewManager.asDrawable().load(bmp)
                                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(stampHolder.previewView)

                            stampHolder.itemView.setOnClickListener(
                                PaletteItemClickListener(stampHolder.adapter, stamp, position, 1)
                            )
                        }
                    }
                }
            }
            else -> {
                // Settings mode expects the b4.n_2 holders that onCreateViewHolder creates in this
                // mode.
                val h = holder as b4.n_2

                val enabled = isItemEnabled(position)
                // A disabled row stays in the adapter but gets 0×0 layout params. It takes no
                // space, while positions and ids stay unchanged.
                h.itemView.layoutParams = if (enabled) {
                    RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                } else {
                    RecyclerView.LayoutParams(0, 0)
                }

                val titleView = h.c
                val iconView = h.e
                val detailsView = h.d

                titleView.text = (data as Array<*>)[position] as String?

                val subtitle = (scope as Array<*>)[position]
                if (subtitle == null) detailsView.visibility = View.GONE else detailsView.text = subtitle as String

                val drawable = (items as Array<*>)[position] as Drawable?
                if (drawable == null) iconView.visibility = View.GONE else iconView.setImageDrawable(drawable)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                // View type 32 comes from a color Stamp's kind through getItemViewType, and every
                // other kind gets the stamp layout tile.
                if (viewType == 32) {
                    val view = inflater.inflate(R.layout.item_palette_color, parent, false)
                    StampColorViewHolder(this, view)
                } else {
                    val view = inflater.inflate(R.layout.item_palette_stamp, parent, false)
                    StampLayoutViewHolder(this, view)
                }
            }
            else -> {
                val owner = source as b4.s_2
                val view = LayoutInflater.from(owner.context)
                    .inflate(R.layout.exo_styled_settings_list_item, parent, false)
                b4.n_2(owner, view)
            }
        }
    }

}
