/*
 * Shows a dimmed, centered popup explaining why a withdrawal cannot go ahead. A tipType of 0 means
 * the account's red-packet balance is too low. Any other value means today's "quick withdraw"
 * count is used up. It dims the window in onCreate and stretches the content height in onShow, the
 * same way as the success dialog. Both buttons dismiss the popup and report 0, so the caller
 * cannot tell them apart.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.AppConfig
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtil

@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    activity: Activity,
    private val tipType: Int,
    private val callback: (type: Int) -> Unit
) : CenterPopupView(
    activity
) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_tip
    }

    override fun getMaxWidth(): Int {
        return ScreenUtil.dp2px(AppConfig.screenSize)
    }

    override fun onShow() {
        super.onShow()
        val layoutParams: ViewGroup.LayoutParams = popupContentView.layoutParams
        // The height is re-applied on every show; the 100 is added in pixels after conversion.
        layoutParams.height = ScreenUtil.toHeightPx(AppConfig.screenSize) + 100
        popupContentView.layoutParams = layoutParams
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        dialog?.let {
            val lp: WindowManager.LayoutParams =
                it.window!!.attributes
            lp.dimAmount = 0.7f
            it.window!!.attributes = lp
            it.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogWithdrawTipBinding>(contentView)?.apply {
            // Only 0 selects the balance message; 1, -1 or any other value selects the daily-limit
            // message.
            titleTv.text = if (tipType == 0) "账户红包余额不足" else "可提现次数不足"
            contentTv.text =
                if (tipType == 0) "赚更多红包再来提现吧~" else "今日“极速提现”提现次数已\n用完，明日再来提现吧~"
            cancelBtn.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }
            // Confirm reports 0 just as cancel does, so the callback's type argument is the same
            // for either button.
            confirmBtn.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }
        }
    }

}
