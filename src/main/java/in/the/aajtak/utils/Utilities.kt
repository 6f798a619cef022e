/*
 * Formats a date relative to the device clock.
 */
package `in`.the.aajtak.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object Utilities {

    // Within 12 hours shows the time of day, otherwise the date
    fun getTimeDiff(date: Date): String {
        val diff = Calendar.getInstance().timeInMillis - date.time
        // Hours are truncated, so 12 h 59 min counts as 12 and shows the time; a future date gives
        // a negative value and also shows the time.
        val hours = TimeUnit.MILLISECONDS.toHours(diff)

        return if (hours <= 12) {
            SimpleDateFormat("h:mm a", Locale.getDefault()).format(date)
        } else {
            SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(date)
        }
    }
}
