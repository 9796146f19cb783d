package unnamed

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.garrilix.common.app.BaseApp

/** Drops repeated clicks: one click per key within the interval. */
object ClickUtils {
    private var lastClicks = HashMap<String, Long>()
    private var app: Any? = null

    /** True (and the click is recorded) when no valid click of [key] came within [interval] ms. */
    @JvmStatic
    fun isValidClick(key: String, interval: Long): Boolean {
        // The record belongs to one application instance; a new one starts with no clicks.
        if (app !== BaseApp.context) {
            app = BaseApp.context
            lastClicks = HashMap()
        }
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[key]
        if (last != null && now - last < interval) return false
        lastClicks[key] = now
        return true
    }
}

/** Click listener that ignores repeated clicks on this view within [interval] ms. */
fun View.click(interval: Long = 500L, action: (View) -> Unit) {
    setOnClickListener {
        if (ClickUtils.isValidClick("view_click_" + System.identityHashCode(it), interval)) action(it)
    }
}

fun View.setViewHeight(height: Int) {
    val lp = layoutParams
    if (lp == null) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
    } else {
        lp.height = height
        layoutParams = lp
    }
}
