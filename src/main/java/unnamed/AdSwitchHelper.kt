package unnamed

/** Whether ads are switched on for this build. */
object AdSwitchHelper {
    @JvmStatic
    fun isAdEnabled(): Boolean = true
}
