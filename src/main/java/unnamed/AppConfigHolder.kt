package unnamed

import com.garrilix.common.network.Backend

/**
 * Holds the current app config (AppConfigManager's callers use this one): the installed
 * backend's config, fetched on first use; the home page may load it again.
 */
object AppConfigHolder {
    private var config: AppConfigBean? = null
    private var source: Backend? = null

    @JvmStatic
    var appConfig: AppConfigBean
        get() {
            if (source !== Backend.instance) appConfig = Backend.instance.appConfig()
            return config!!
        }
        set(value) {
            config = value
            source = Backend.instance
        }
}
