package unnamed

import android.content.Context
import com.garrilix.common.app.BaseApp

/**
 * Screen sizes and dp/px conversion. ScreenUtil and DensityUtils are other names for it.
 * A null context falls back to the application context.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenHeight(context: Context?): Int =
        (context ?: BaseApp.context).resources.displayMetrics.heightPixels

    @JvmStatic
    fun getScreenWidth(context: Context?): Int =
        (context ?: BaseApp.context).resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /** dp to px with the system density (ScreenUtil's form). */
    @JvmStatic
    fun dp2px(dp: Int): Int = unnamed.dp2px(dp)

    /** The pixel height of a size given in dp (ScreenUtil's form). */
    @JvmStatic
    fun toHeightPx(dp: Int): Int = unnamed.dp2px(dp)

    /** px to dp with the system density (DensityUtils' form). */
    @JvmStatic
    fun px2dp(px: Int): Int = unnamed.px2dp(px)
}

typealias ScreenUtil = ScreenUtils
typealias DensityUtils = ScreenUtils
