// Stand-in for XPopup's XPopup.Builder (com.lxj.xpopup, not served by any registry): collects popup options for a custom popup.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo

class XPopup {

    /** Options are kept here and handed to the popup by [asCustom]; the popup applies them when shown. */
    class Builder(context: Context?) {
        private val info = PopupInfo()

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.popupInfo = info
            return popupView
        }

        /** The colour behind the popup (its alpha sets how dark the window behind gets). */
        fun shadowBgColor(color: Int): Builder = apply { info.shadowBgColor = color }

        /** The popup's width in px. */
        fun popupWidth(width: Int): Builder = apply { info.popupWidth = width }

        fun dismissOnBackPressed(dismiss: Boolean): Builder = apply { info.dismissOnBackPressed = dismiss }

        fun dismissOnTouchOutside(dismiss: Boolean): Builder = apply { info.dismissOnTouchOutside = dismiss }

        /** The popup takes focus when shown. */
        fun isRequestFocus(requestFocus: Boolean): Builder = apply { info.isRequestFocus = requestFocus }

        /** A dismissed popup is destroyed and built again on the next show. */
        fun isDestroyOnDismiss(destroy: Boolean): Builder = apply { info.isDestroyOnDismiss = destroy }

        /** Dims the window behind the popup. */
        fun hasShadowBg(hasShadow: Boolean): Builder = apply { info.hasShadowBg = hasShadow }

        /** A bottom popup may be dragged down to dismiss it. */
        fun enableDrag(enable: Boolean): Builder = apply { info.enableDrag = enable }

        /** Focuses the popup's first input field and opens the keyboard. */
        fun autoOpenSoftInput(open: Boolean): Builder = apply { info.autoOpenSoftInput = open }

        /** The popup window resizes above the keyboard. */
        fun moveUpToKeyboard(moveUp: Boolean): Builder = apply { info.isMoveUpToKeyboard = moveUp }
    }
}
