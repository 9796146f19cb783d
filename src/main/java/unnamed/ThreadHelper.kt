package unnamed

import android.os.Handler
import android.os.Looper

/** A task for [ThreadHelper.runOnMain]. */
abstract class MainTask : Runnable

/** Main-thread helpers; ThreadUtils is another name for it. */
object ThreadHelper {
    /** Runs the task now when on the main thread, else posts it there. */
    @JvmStatic
    fun runOnMain(task: MainTask) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }

    /** Posts the action to the main thread's queue, to run after the current work. */
    @JvmStatic
    fun post(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}

typealias ThreadUtils = ThreadHelper
