/*
 * Wraps a LayoutType as a Stamp of kind 31 and derives per-layout values from the type's ordinal:
 * a fixed float triple, three date labels, whether dates apply and whether the layout is gated
 * behind premium. Because every table is keyed by ordinal, reordering or inserting LayoutType
 * constants silently changes which row each layout gets.
 */
package stamp

import ads.BillingManager

import app.photo.DateUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// Branches below are keyed by the declaration order of LayoutType.
class StampLayout(val type: LayoutType) : Stamp() {

    override val kind: Int get() = 31

    val font: LayoutType get() = type
    val filterName: String get() = type.name

    /**
     * Ordinals outside 0..25 throw NoWhenBranchMatchedException, so a new LayoutType constant
     * needs its own row here. For ordinal 5, for example, only the third value (70) differs from
     * the first two (20).
     */
    fun getDimensions(): Triple<Float, Float, Float> {
        return when (type.ordinal) {
            0 -> Triple(20f, 20f, 20f)
            1 -> Triple(24f, 24f, 24f)
            2 -> Triple(14f, 14f, 14f)
            3 -> Triple(54f, 54f, 54f)
            4 -> Triple(18f, 18f, 18f)
            5 -> Triple(20f, 20f, 70f)
            6 -> Triple(40f, 40f, 40f)
            7 -> Triple(22f, 22f, 22f)
            8 -> Triple(12f, 12f, 54f)
            9 -> Triple(11f, 11f, 11f)
            10 -> Triple(12f, 12f, 62f)
            11 -> Triple(14f, 14f, 50f)
            12 -> Triple(11f, 11f, 11f)
            13 -> Triple(13f, 13f, 13f)
            14 -> Triple(24f, 24f, 37f)
            15 -> Triple(32f, 32f, 32f)
            16 -> Triple(12f, 12f, 20f)
            17 -> Triple(22f, 22f, 32f)
            18 -> Triple(19f, 19f, 19f)
            19 -> Triple(16f, 16f, 16f)
            20 -> Triple(25f, 25f, 118f)
            21 -> Triple(42f, 42f, 130f)
            22 -> Triple(40f, 40f, 40f)
            23 -> Triple(82f, 82f, 82f)
            24 -> Triple(40f, 40f, 40f)
            25 -> Triple(23f, 23f, 48f)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The first label is the year for Anniversary and empty for every other type. The second comes
     * from the per-ordinal pattern below plus post-processing. The third is type.dateFormat()
     * applied to the date.
     */
    fun buildLabels(date: Date): Triple<String, String, String> {
        val t = if (type == LayoutType.Anniversary) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.get(Calendar.YEAR).toString()
        } else {
            ""
        }
        val locale = Locale.getDefault()
        // Lowercasing with Locale.US keeps the ko/ja/zh comparison independent of the device's
        // casing rules.
        val lang = locale.language.lowercase(Locale.US)
        val format = when (type.ordinal) {
            3 ->
                SimpleDateFormat("yyyy\nMMMM d", Locale.US)
            4, 6 ->
                SimpleDateFormat("MMMM d, yyyy", Locale.US)
            7 ->
                SimpleDateFormat("MMMM d", Locale.US)
            // SimpleDateFormat copies the non-letter characters {0} through literally, which
            // leaves a placeholder for the substitution step.
            8, 9, 10, 12 ->
                SimpleDateFormat("MMMM d{0} yyyy", Locale.US)
            11 ->
                SimpleDateFormat("yyyy MMMM d", Locale.US)
            13 ->
                SimpleDateFormat("yyyy\nMMM d", Locale.US)
            14, 17, 21, 23, 25 ->
                SimpleDateFormat("yyyy.MM.dd", Locale.US)
            19 ->
                SimpleDateFormat("{0}yy.MM.dd", Locale.US)
            20 ->
                SimpleDateFormat("aa\nyyyy.MM.dd", Locale.US)
            22, 24 ->
                SimpleDateFormat("yy.MM.dd", Locale.US)
            else -> when (lang) {
                "ko" ->
                    SimpleDateFormat("yyyy\ub144 MMMM dd\uc77c (E)", locale)
                "ja",
                "zh" ->
                    SimpleDateFormat("yyyy\u5e74 MMMM dd\u65e5 (E)", locale)
                else ->
                    SimpleDateFormat("MMMM d, yyyy", locale)
            }
        }
        var tr = format.format(date)
        val ts = type.dateFormat().format(date)
        // Fills or decorates the formatted text per ordinal. For ordinal 19, "{0}yy.MM.dd" becomes
        // an apostrophe before the two-digit year. Ordinals 3 and 7 append the day's ordinal
        // suffix and uppercase the result. Ordinal 4 prefixes the type's own format output and a
        // comma.
        when (type.ordinal) {
            19 ->
                tr = tr.replace("{0}", "'")
            8, 9, 10, 12 ->
                tr = tr.replace("{0}", DateUtils.ordinalSuffix(date))
            4 ->
                tr = "$ts, $tr"
            3, 7 ->
                tr = (tr + DateUtils.ordinalSuffix(date)).uppercase(Locale.US)
            else -> { }
        }
        val te = type.dateFormat().format(date)
        return Triple(t, tr, te)
    }

    fun supportsDates(): Boolean {
        return when (type.ordinal) {
            // Exactly these six ordinals report no date support, and every other ordinal does.
            9, 16, 22, 25, 18, 19 -> false
            else -> true
        }
    }

    /**
     * Ordinals 0 through 6 are never restricted. Any later ordinal is restricted unless
     * BillingManager reports a premium user, so the result can change when that flag changes.
     */
    val isRestricted: Boolean get() {
        return !BillingManager.isPremiumUser && when (type.ordinal) {
            0, 1, 2, 3, 4, 5, 6 -> false
            else -> true
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is StampLayout
            && other.type == type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return "StampLayout(type=$type)"
    }

    companion object {
        /**
         * Built in LayoutType declaration order, so an entry's index equals its type's ordinal.
         */
        val all: List<StampLayout> = LayoutType.values().map { StampLayout(it) }
        val paletteItems: List<Stamp> get() = all

        /**
         * Parsing of the key, including a null one, is left to LayoutType.fromString.
         */
        fun fromName(key: String?): StampLayout = StampLayout(LayoutType.fromString(key))
    }

}
