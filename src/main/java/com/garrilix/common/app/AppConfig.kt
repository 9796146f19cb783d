package com.garrilix.common.app

/** Fixed app settings. */
object AppConfig {
    /** The page id the tracking events are sent under. */
    const val PAGE_ID = "feed"

    /** Width in dp of the withdraw dialogs. */
    @JvmStatic
    var screenSize = 300
}
