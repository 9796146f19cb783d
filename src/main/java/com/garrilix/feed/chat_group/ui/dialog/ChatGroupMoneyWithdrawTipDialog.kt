/*
 * A centered tip popup that shows an amount and how many other people have withdrawn, with one
 * continue action. The companion show replaces any visible earlier tip, builds a fixed-width popup
 * that back presses and outside touches cannot close, and stores it statically until onDestroy
 * clears it. The click handler bound into the layout dismisses the popup and then calls the
 * optional continue listener.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.databinding.DataBindingUtil
import com.garrilix.feed.R
import com.garrilix.feed.databinding.ChatGroupDialogMoneyWithdrawTipBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import unnamed.LogUtils
import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class ChatGroupMoneyWithdrawTipDialog private constructor(
    activity: Activity,
    private val amount: Int?,
    private val count: Int?,
    private val continueListener: () -> Unit?
) : CenterPopupView(activity) {

    companion object {
        private var popupView: BasePopupView? = null
        private val tag = javaClass.kotlin.simpleName
        fun show(
            activity: Activity?,
            amount: Int? = 0,
            count: Int? = 0,
            continueListener: (() -> Unit)? = null
        ) {
            // A null activity makes show return without showing anything.
            activity ?: return
            popupView?.let {
                if (it.isShow) it.dismiss()
            }
            val builder = XPopup.Builder(activity)
                .apply {
                    isRequestFocus(false)
                    dismissOnBackPressed(false)
                    isDestroyOnDismiss(true)
                    dismissOnTouchOutside(false)
                    shadowBgColor(Color.parseColor("#B3000000"))
                    // Example: on a 1080 px wide screen where 40 dp converts to 120 px, the popup
                    // is 960 px wide.
                    popupWidth(ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 40f))
                }
            // Wrapping the nullable listener turns a missing listener into a no-op call.
            val view: BasePopupView = ChatGroupMoneyWithdrawTipDialog(activity, amount, count) {
                continueListener?.invoke()
            }
            builder.asCustom(view)
            view.show()
            popupView = view
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.chat_group_dialog_money_withdraw_tip
    }

    override fun onCreate() {
        super.onCreate()
        // Setting clickHandler here is what lets the layout call ClickHandler.onClick; if bind
        // returns null, nothing is set.
        binding = DataBindingUtil.bind<ChatGroupDialogMoneyWithdrawTipBinding>(popupImplView)?.apply {
            clickHandler = ClickHandler()
            amountStr = amount
            otherPeopleWithdrawalCount = count
        }
    }

    private var binding: ChatGroupDialogMoneyWithdrawTipBinding? = null

    override fun onDestroy() {
        super.onDestroy()
        // Only clears the static reference if it still refers to this dialog.
        if (popupView === this) popupView = null
    }

    inner class ClickHandler {

        /**
         * Closes the dialog, then runs the caller's continue listener.
         */
        fun onClick() {
            LogUtils.d(ChatGroupMoneyWithdrawTipDialog.tag, "continue_take_red")
            dismiss()
            continueListener()
        }

    }

}
