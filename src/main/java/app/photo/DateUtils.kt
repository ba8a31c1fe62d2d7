/*
 * Formats parts of a Date with the default Calendar: the English ordinal suffix for its day of
 * month, and its hour and minute as two-digit strings.
 */
package app.photo

import java.util.Calendar
import java.util.Date

object DateUtils {

  val INITIAL_VALUE = 0

  init {
    var value = INITIAL_VALUE
  }

  fun ordinalSuffix(date : Date) : String{
    val calendar = Calendar.getInstance()
    calendar.time = date
    val day = calendar.get(Calendar.DATE)
    // Days 11 to 13 take "th" even though they end in 1 to 3; day 22 instead gives 22 % 10 = 2, so
    // "nd".
    return if(day in 11 .. 13) {
      "th"
    } else {
      when(day % 10){
        1 -> "st"
        2 -> "nd"
        3 -> "rd"
        else -> "th"
      }
    }
  }

  fun twoDigitHour(date: Date): String {
    val calendar = Calendar.getInstance()
    calendar.time = date
    // Calendar.HOUR is the 12-hour field, 0 to 11, so 3 PM pads to "03" and noon gives "00".
    var hour = calendar.get(Calendar.HOUR).toString()
    if(hour.length == 1){
      hour = "0$hour"
    }
    return hour
  }

  fun twoDigitMinute(date: Date): String {
    val calendar = Calendar.getInstance()
    calendar.time = date
    var minute = calendar.get(Calendar.MINUTE).toString()
    if(minute.length == 1){
      minute = "0$minute"
    }
    return minute
  }

}
