package unnamed

/**
 * Hours are not capped at 24; e.g. 3,825,000 ms gives 01:03:45, and 100 hours gives 100:00:00.
 */
fun formatDuration(milliseconds: Long, spacerChar: String = ":"): String {
    val hours = milliseconds / (1000 * 60 * 60)
    val minutes = milliseconds % (1000 * 60 * 60) / (1000 * 60)
    val seconds = milliseconds % (1000 * 60) / 1000

    // Uses the default locale, so digits may follow device formatting.
    val hh = String.format("%02d", hours)
    val mm = String.format("%02d", minutes)
    val ss = String.format("%02d", seconds)

    return hh + spacerChar + mm + spacerChar + ss
}
