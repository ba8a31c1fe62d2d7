/*
 * Each stamp layout pairs its stored key with a time pattern and a layout resource. A saved key
 * comes back through fromString, then dateFormat supplies the time text and layoutResId the view.
 * dateFormat builds a new SimpleDateFormat on every call, so each caller gets its own formatter.
 * It fixes Locale.US, so digits and AM/PM markers don't follow the device language.
 */
package stamp

import com.zenrenia.timestamp.R
import java.text.SimpleDateFormat
import java.util.Locale

// The stamp layouts in palette order; StampLayout keys its sizes and labels by this order. key is
// the value stored under "STAMP_TYPE".
enum class LayoutType(val key: String, private val timePattern: String) {
    Classic("classic", "HH:mm"),
    Simple("simple", "HH:mm"),
    Mini("mini", "HH:mm"),
    Big("big", "HH:mm"),
    /**
     * "h:mm a" gives 12-hour time with a marker, so 14:05 prints as "2:05 PM", unlike the 24-hour
     * "HH:mm" that most layouts use.
     */
    Clock("clock", "h:mm a"),
    Tall("tall", "HH:mm"),
    Letter("letter", "HH:mm"),
    Month("month", "HH:mm"),
    Diary("diary", "HH:mm"),
    Note("note", "HH:mm"),
    Journal("journal", "HH:mm"),
    Calendar("calendar", "HH:mm"),
    Memo("memo", "HH:mm"),
    Ticket("ticket", "HH:mm"),
    Film("film", "HH:mm"),
    Poster("poster", "HH:mm"),
    Receipt("receipt", "HH:mm"),
    Digital("digital", "HH:mm"),
    Mono("mono", "HH:mm"),
    Retro("retro", "HH:mm"),
    /**
     * "hh:mm" is 12-hour and zero-padded with no AM/PM marker, so 14:05 prints as "02:05", the
     * same text as 02:05 in the morning.
     */
    Neon("neon", "hh:mm"),
    Headline("headline", "HH:mm"),
    Camera("camera", "HH:mm"),
    Anniversary("anniversary", "HH:mm"),
    Polaroid("polaroid", "HH:mm"),
    Postmark("postmark", "HH:mm");

    /** The time label's format. */
    fun dateFormat(): SimpleDateFormat = SimpleDateFormat(timePattern, Locale.US)

    /** The stamp's layout, drawn over the photo and in the palette preview. */
    fun layoutResId(): Int = when (this) {
        // This when is an expression over the enum with no else branch, so a new constant won't
        // compile until it gets a layout here.
        Classic -> R.layout.stamp_classic
        Simple -> R.layout.stamp_simple
        Mini -> R.layout.stamp_mini
        Big -> R.layout.stamp_big
        Clock -> R.layout.stamp_clock
        Tall -> R.layout.stamp_tall
        Letter -> R.layout.stamp_letter
        Month -> R.layout.stamp_month
        Diary -> R.layout.stamp_diary
        Note -> R.layout.stamp_note
        Journal -> R.layout.stamp_journal
        Calendar -> R.layout.stamp_calendar
        Memo -> R.layout.stamp_memo
        Ticket -> R.layout.stamp_ticket
        Film -> R.layout.stamp_film
        Poster -> R.layout.stamp_poster
        Receipt -> R.layout.stamp_receipt
        Digital -> R.layout.stamp_digital
        Mono -> R.layout.stamp_mono
        Retro -> R.layout.stamp_retro
        Neon -> R.layout.stamp_neon
        Headline -> R.layout.stamp_headline
        Camera -> R.layout.stamp_camera
        Anniversary -> R.layout.stamp_anniversary
        Polaroid -> R.layout.stamp_polaroid
        Postmark -> R.layout.stamp_postmark
    }

    companion object {
        /** The layout stored under key; the first layout when none matches. */
        fun fromString(key: String?): LayoutType = values().firstOrNull { it.key == key } ?: Classic
    }
}
