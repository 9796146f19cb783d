/*
 * Binding adapters scale sizes and margins written in design units to the screen in use. Each
 * binding recomputes both factors, each rounded to two decimals through a formatted string. It
 * multiplies each positive attribute by one of them and truncates the result. Zero or negative
 * values, which is how omitted attributes arrive, leave the current param unchanged.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.common.app.AppManager
import com.garrilix.common.app.BaseApp
import java.util.Locale

object LayoutBindings {

    // Usable screen height (without the status bar) against an 800-unit design height, rounded to two decimals.
    @JvmStatic
    fun heightScale(): Float {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(AppManager.getInstance().topActivity)
        return String.format(
            Locale.ROOT,
            "%.2f",
            (ScreenUtils.getScreenHeight(BaseApp.context) - statusBarHeight) * 1.0f / 800
        )
            .toFloat()
    }

    // Screen width against a 360-unit design width, rounded to two decimals.
    @JvmStatic
    fun widthScale(): Float {
        // A 1080 px wide screen gives 1080 / 360 = 3.00, so w_width 100 binds to 300 px.
        return String.format(Locale.ROOT, "%.2f", ScreenUtils.getScreenWidth(BaseApp.context) * 1.0f / 360)
            .toFloat()
    }

    @JvmStatic
    @BindingAdapter(
        value = ["w_width", "w_height", "h_height"],
        requireAll = false,
    )
    fun bindSizeParams(view: View, wWidth: Int, wHeight: Int, hHeight: Int) {
        val localParams = view.layoutParams
        val widthFactor = widthScale()
        val heightFactor = heightScale()

        if (wWidth > 0) {
            // Width-prefixed attributes use the width-based factor, height-prefixed ones the
            // height-based factor.
            localParams.width = (wWidth * widthFactor).toInt()
        }
        // w_height scales by the width factor; when h_height is also set, it runs later and
        // overwrites this height.
        if (wHeight > 0) {
            localParams.height = (wHeight * widthFactor).toInt()
        }
        if (hHeight > 0) {
            localParams.height = (hHeight * heightFactor).toInt()
        }
        // Reassigning the params makes the view request a new layout with the scaled size.
        view.layoutParams = localParams
    }

    @JvmStatic
    @BindingAdapter(
        value = ["w_top_margin", "h_top_margin", "h_bottom_margin", "h_margin"],
        requireAll = false,
    )
    fun bindMarginParams(
        view: View,
        wTopMargin: Int, hTopMargin: Int, hBottomMargin: Int, hMargin: Int
    ) {
        val layoutParams = view.layoutParams
        val widthFactor = widthScale()
        val heightFactor = heightScale()

        // Margins apply only when the params are MarginLayoutParams; any other params are left
        // untouched and not reassigned.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // h_margin takes precedence: it sets all four margins from the height factor and
            // returns, so the top and bottom attributes are ignored.
            if (hMargin > 0) {
                val margin = (hMargin * heightFactor).toInt()
                layoutParams.setMargins(margin, margin, margin, margin)
                view.layoutParams = layoutParams
                return
            } else {
                layoutParams.leftMargin = layoutParams.leftMargin
                layoutParams.rightMargin = layoutParams.rightMargin
            }

            // w_top_margin wins over h_top_margin when both are positive.
            if (wTopMargin > 0) {
                layoutParams.topMargin = (wTopMargin * widthFactor).toInt()
            } else {
                if (hTopMargin > 0) {
                    layoutParams.topMargin = (hTopMargin * heightFactor).toInt()
                } else {
                    layoutParams.topMargin = layoutParams.topMargin
                }
            }

            if (hBottomMargin > 0) {
                layoutParams.bottomMargin = (hBottomMargin * heightFactor).toInt()
            } else {
                layoutParams.bottomMargin = layoutParams.bottomMargin
            }
            view.layoutParams = layoutParams
        }
    }
}
