/*
 * Shows a centered popup where the user picks WeChat (payType 1) or Alipay (payType 2) for a
 * withdrawal. Tapping an option sets payType, marks that option selected, clears the other, and
 * shows only that option's info view. Confirm dismisses and reports the chosen type to callback.
 * Cancel dismisses and reports 0, so callers must treat 0 as "no choice".
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeCommonBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity,  money: Double, private val callback: (Int) -> Unit
) : CenterPopupView(activity) {

    /**
     * Starting at 2 makes Alipay the default, which matches the initial selection set in onCreate.
     */
    var payType = 2 // 1: wx 2: zfb

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_select_pay_type_common
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("devtag","onDestroy---")
    }

    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.bind<DialogWithdrawSelectPayTypeCommonBinding>(contentView)?.apply {
            cancelBtn.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }

            // Taken together, these four lines leave Alipay selected, WeChat unselected and Alipay
            // info shown; wechatInfo keeps whatever visibility the layout gives it.
            wechatOption.isSelected = true
            alipayOption.isSelected = true
            wechatOption.isSelected = false
            alipayInfo.visibility = View.VISIBLE
            wechatOption.setOnClickListener {
                payType = 1
                wechatOption.isSelected = true
                alipayOption.isSelected = false
                wechatInfo.visibility = View.VISIBLE
                alipayInfo.visibility = View.GONE
            }

            alipayOption.setOnClickListener {
                payType = 2
                alipayOption.isSelected = true
                wechatOption.isSelected = false
                alipayInfo.visibility = View.VISIBLE
                wechatInfo.visibility = View.GONE
            }
            // This reports 2 for Alipay and 1 for any other value; since only the option listeners
            // change payType, the result is 1 or 2. Dismiss runs before the callback, as it does
            // for cancel.
            confirmBtn.setOnClickListener {
                if (payType == 2) {
                    dismiss()
                    callback.invoke(2)
                } else {
                    dismiss()
                    callback.invoke(1)
                }
            }
        }
    }


    override fun onDismiss() {
        super.onDismiss()
        Log.e("devtag","onDismiss---")

    }

    fun setChecked(b: Boolean) {
    }
}
