// Stand-in for the TitleBar library's OnTitleBarListener (com.hjq.bar, not served by any registry).
package com.hjq.bar

interface OnTitleBarListener {
    /** The back view at the left of the bar was clicked. */
    fun onLeftClick(titleBar: TitleBar) {}
}
