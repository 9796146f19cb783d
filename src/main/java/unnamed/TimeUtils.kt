package unnamed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date and time helpers; DateUtils is another name for it. */
object TimeUtils {

    @JvmStatic
    fun nowMillis(): Long = System.currentTimeMillis()

    /** Whether the moment [millis] falls on today's calendar date (local time zone). */
    @JvmStatic
    fun isToday(millis: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        val now = Calendar.getInstance()
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }

    /** Today as yyyy-MM-dd. */
    @JvmStatic
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
}

typealias DateUtils = TimeUtils
