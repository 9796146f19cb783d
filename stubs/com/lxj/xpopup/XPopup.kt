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

        /** asCustom */
        fun ჭ(popupView: BasePopupView): BasePopupView = asCustom(popupView)

        /** shadowBgColor: colour behind the popup (its alpha sets how dark the window behind gets) */
        fun ಶ(color: Int): Builder = apply { info.shadowBgColor = color }

        /** popupWidth in px */
        fun ᙈ(width: Int): Builder = apply { info.popupWidth = width }

        /** dismissOnBackPressed */
        fun ᇤ(dismiss: Boolean): Builder = apply { info.dismissOnBackPressed = dismiss }

        /** dismissOnTouchOutside */
        fun ᒛ(dismiss: Boolean): Builder = apply { info.dismissOnTouchOutside = dismiss }

        /** isRequestFocus: the popup takes focus when shown */
        fun ᗔ(requestFocus: Boolean): Builder = apply { info.isRequestFocus = requestFocus }

        /** isDestroyOnDismiss: a dismissed popup is destroyed and built again on the next show */
        fun ᨹ(destroy: Boolean): Builder = apply { info.isDestroyOnDismiss = destroy }

        /** hasShadowBg: dim the window behind the popup */
        fun ዢ(hasShadow: Boolean): Builder = apply { info.hasShadowBg = hasShadow }

        /** enableDrag: a bottom popup may be dragged down to dismiss it */
        fun ᐸ(enable: Boolean): Builder = apply { info.enableDrag = enable }

        /** autoOpenSoftInput: focus the popup's first input field and open the keyboard */
        fun ᖐ(open: Boolean): Builder = apply { info.autoOpenSoftInput = open }

        /** moveUpToKeyboard: the popup window resizes above the keyboard */
        fun ᢲ(moveUp: Boolean): Builder = apply { info.isMoveUpToKeyboard = moveUp }
    }
}
