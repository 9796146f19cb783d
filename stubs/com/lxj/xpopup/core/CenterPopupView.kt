// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core, not served by any registry): a popup centred on the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class CenterPopupView(context: Context?) : BasePopupView(context) {

    /** The inflated layout of getImplLayoutId(), set before onCreate(). */
    protected lateinit var contentView: View

    override fun initPopupContent() {
        val container = popupContentView as ViewGroup
        if (container.childCount == 0) {
            contentView = LayoutInflater.from(context).inflate(getImplLayoutId(), container, false)
            container.addView(contentView)
        }
    }
}
