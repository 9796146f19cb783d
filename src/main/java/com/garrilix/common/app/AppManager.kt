/*
 * Keeps a single list of activities, fed by the lifecycle callbacks that BaseApp registers, in
 * which the most recently created or resumed activity is last. topActivity reads that last entry
 * and throws if the list is empty. Destroyed activities are taken out.
 */
package com.garrilix.common.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Keeps the started activities in order; the last one resumed is on top. */
class AppManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    /** The activity on top; there must be one. */
    val topActivity: Activity
        get() = activities.lastOrNull() ?: throw IllegalStateException("no activity is open")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Removing before adding keeps each activity in the list once and moves it to the end. For
        // example, [A, B] with A resumed again becomes [B, A].
        activities.remove(activity)
        activities.add(activity)
    }

    /**
     * Resuming reuses the create step, so the resumed activity becomes the top one.
     */
    override fun onActivityResumed(activity: Activity) = onActivityCreated(activity, null)

    override fun onActivityDestroyed(activity: Activity) {
        // Without this removal, a destroyed activity could still be returned as topActivity.
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getInstance(): AppManager = instance
    }
}
