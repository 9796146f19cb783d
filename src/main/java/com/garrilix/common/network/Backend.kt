package com.garrilix.common.network

/**
 * The server the view models call. Each call answers at once from the server's state; the app
 * installs its implementation at start (BaseApp).
 */
interface Backend {

    // region withdraw

    // endregion withdraw

    // region chat

    // endregion chat

    // region lottery

    // endregion lottery

    // region home

    // endregion home

    companion object {
        @JvmStatic
        lateinit var instance: Backend
    }
}
