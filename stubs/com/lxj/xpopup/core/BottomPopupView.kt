// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup.core, not served by any registry): a popup at the bottom of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent

open class BottomPopupView(context: Context) : BasePopupView(context, Gravity.BOTTOM) {

    private var downY = 0f

    /** With enableDrag, a drag down by more than a third of the popup's height dismisses it. */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.rawY
            MotionEvent.ACTION_UP -> if (popupInfo.enableDrag && ev.rawY - downY > height / 3f) dismiss()
        }
        return super.dispatchTouchEvent(ev)
    }
}
