package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Status-bar helpers: content drawn behind a transparent status bar. WindowUtils is another name
 * for it. Null activities or windows are skipped.
 */
@Suppress("DEPRECATION")
object StatusBarUtils {

    @JvmStatic
    fun transparentStatusBar(window: Window?) {
        window ?: return
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setTranslucent(activity: Activity) = transparentStatusBar(activity.window)

    @JvmStatic
    fun immersive(activity: Activity?) = transparentStatusBar(activity?.window)

    /** Applies the immersive status bar again, e.g. after another page changed it. */
    @JvmStatic
    fun refreshStatusBar(activity: Activity?) = immersive(activity)

    /** Dark status-bar icons for light pages. */
    @JvmStatic
    fun lightStatusBar(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

typealias WindowUtils = StatusBarUtils
