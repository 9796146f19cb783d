package unnamed

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object ActivityUtils {
    /** True while the activity is on screen (started and not finishing). */
    fun isForeground(activity: Activity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) return false
        return (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: true
    }
}
