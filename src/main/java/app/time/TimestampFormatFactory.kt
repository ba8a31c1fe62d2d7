/*
 * Each call returns a fresh hour, minute, second and millisecond formatter that uses Locale.ROOT.
 */
package app.time

import java.text.SimpleDateFormat
import java.util.Locale

class TimestampFormatFactory : () -> SimpleDateFormat {
    override fun invoke() =
        SimpleDateFormat("HH:mm:ss.SSS", Locale.ROOT)
}
