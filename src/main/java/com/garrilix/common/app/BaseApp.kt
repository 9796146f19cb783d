package com.garrilix.common.app

import android.app.Application
import android.content.Context
import com.garrilix.common.network.Backend
import com.garrilix.common.network.LocalBackend

/**
 * The application: keeps the application context for the code that reads it statically,
 * installs the backend and tracks the activities (AppManager).
 */
open class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        Backend.instance = LocalBackend()
        registerActivityLifecycleCallbacks(AppManager.getInstance())
    }

    companion object {
        @JvmStatic
        lateinit var context: Context
    }
}
