package unnamed

/**
 * Holds the current app config (AppConfigManager's callers use this one). BaseApp sets it from
 * the backend at start; the home page may load it again.
 */
object AppConfigHolder {
    @JvmStatic
    lateinit var appConfig: AppConfigBean
}
