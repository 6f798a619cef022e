/*
 * Checks where getTimeDiff switches formats: 12.5 hours ago shows as a clock time, and 13 hours
 * ago shows as a date, both in the default locale.
 */
package `in`.the.aajtak

import `in`.the.aajtak.utils.Utilities
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UtilitiesTest {

    private fun hoursAgo(hours: Double) = Date(System.currentTimeMillis() - (hours * 3_600_000).toLong())

    @Test
    fun showsTheTimeWithinTwelveHoursAndTheDateBeyond() {
        val late = hoursAgo(12.5)
        assertEquals(SimpleDateFormat("h:mm a", Locale.getDefault()).format(late), Utilities.getTimeDiff(late))
        val old = hoursAgo(13.0)
        assertEquals(SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(old), Utilities.getTimeDiff(old))
    }
}
