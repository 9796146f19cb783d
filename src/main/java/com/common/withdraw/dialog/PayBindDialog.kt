/*
 * Shows a centered popup saying a payout failed because the account is not yet bound to a payment
 * method. A payType of 2 picks the Alipay icon and wording, and any other value picks WeChat.
 * Confirm passes payType back to callback so the caller can start binding that method. Cancel runs
 * the optional cancelCallback. Both buttons then close the popup.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.AppConfig
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtil

@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: Activity, private val payType: Int,
    private val callback: (Int) -> Unit,
    private val cancelCallback: (() -> Unit)? = null,
) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_bind_pay
    }

    override fun getMaxWidth(): Int {
        return ScreenUtil.dp2px(AppConfig.screenSize)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // If bind yields null, the safe call skips all setup, so the icon and text stay as the
        // layout defines them and neither button gets a listener.
        val binding = DataBindingUtil.bind<DialogWithdrawBindPayBinding>(contentView)
        binding?.apply {
            iconImg.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            titleTv.text = "${if (payType == 2) "支付宝" else "微信"}打款失败"
            contentTv.text = "你的账号当前还未绑定${if (payType == 2) "支付宝" else "微信"} \n绑定成功后方可提现～"

            cancelBtn.setOnClickListener {
                // A null cancelCallback is allowed; in that case cancel only dismisses.
                cancelCallback?.invoke()
                dismiss()
            }
            confirmBtn.setOnClickListener {
                // The callback gets the same payType the dialog was built with, for example 2 for
                // Alipay.
                callback.invoke(payType)
                dismiss()
            }

        }

    }
}
