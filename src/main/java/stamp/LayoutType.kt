package stamp

import java.text.SimpleDateFormat
import java.util.Locale

// The stamp layouts in palette order; StampLayout keys its sizes and labels by this order. key is
// the value stored under "STAMP_TYPE".
enum class LayoutType(val key: String, private val timePattern: String) {
    Classic("classic", "HH:mm"),
    Simple("simple", "HH:mm"),
    Mini("mini", "HH:mm"),
    Big("big", "HH:mm"),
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
    Neon("neon", "hh:mm"),
    Headline("headline", "HH:mm"),
    Camera("camera", "HH:mm"),
    Anniversary("anniversary", "HH:mm"),
    Polaroid("polaroid", "HH:mm"),
    Postmark("postmark", "HH:mm");

    /** The time label's format. */
    fun dateFormat(): SimpleDateFormat = SimpleDateFormat(timePattern, Locale.US)

    companion object {
        /** The layout stored under key; the first layout when none matches. */
        fun fromString(key: String?): LayoutType = values().firstOrNull { it.key == key } ?: Classic
    }
}
