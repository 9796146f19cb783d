/*
 * Converts between dp and px by the system display density, rounding half up: 10 dp at density
 * 2.75 gives 28 px.
 */
package unnamed

import android.content.res.Resources

fun dp2px(dp: Int): Int {
    val scale: Float = Resources.getSystem().getDisplayMetrics().density
    return (dp * scale + 0.5f).toInt()
}

fun px2dp(px: Int): Int {
    val scale: Float = Resources.getSystem().getDisplayMetrics().density
    return (px / scale + 0.5f).toInt()
}
