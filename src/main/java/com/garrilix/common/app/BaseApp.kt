package com.garrilix.common.app

import android.app.Application
import android.content.Context
import com.garrilix.common.network.Backend
import com.garrilix.common.network.LocalBackend
import unnamed.AppConfigHolder

/**
 * The application: keeps the application context for the code that reads it statically,
 * installs the backend, loads the app config from it and tracks the activities (AppManager).
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        Backend.instance = LocalBackend()
        AppConfigHolder.appConfig = Backend.instance.appConfig()
        registerActivityLifecycleCallbacks(AppManager.getInstance())
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
    }
}
