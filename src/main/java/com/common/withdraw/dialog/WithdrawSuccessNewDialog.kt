/*
 * Shows a dimmed, centered success popup with the amount, a payment icon, a title and an HTML
 * detail line. onCreate darkens the window behind the popup and fills the bound views. onShow,
 * which runs afterwards, forces the content height. Both buttons dismiss the popup before
 * reporting to resultCallback, so the caller acts on a closed dialog.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.AppConfig
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtil

/**
 * Tells the user that money went to payType (2 Alipay, else WeChat), with a title and an HTML
 * detail line; cancel reports 0 and confirm reports 1 to resultCallback.
 */
@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog(
    activity: Activity,
    private val payType: Int,
    private val money: Float,
    private val titleText: String?,
    private val detailText: String?,
    private val resultCallback: (Int) -> Unit
) : CenterPopupView(
    activity
) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_success_new
    }

    override fun getMaxWidth(): Int {
        return ScreenUtil.dp2px(AppConfig.screenSize)
    }

    override fun onShow() {
        super.onShow()
        val layoutParams: ViewGroup.LayoutParams = popupContentView.layoutParams
        // This runs on every show and overrides the layout's height; the extra 100 is in raw
        // pixels, added after the conversion.
        layoutParams.height = ScreenUtil.toHeightPx(AppConfig.screenSize) + 100
        popupContentView.layoutParams = layoutParams
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // When dialog is null, dimming is skipped; when a dialog exists without a window, the
        // window!! calls throw.
        dialog?.let {
            val lp: WindowManager.LayoutParams =
                it.window!!.attributes
            // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added below; 0.7
            // darkens what lies behind to 70 percent black.
            lp.dimAmount = 0.7f
            it.window!!.attributes = lp
            it.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(contentView)?.apply {
            Log.e("devtag", "moneyTv:$moneyTv")
            // This uses Kotlin's Float formatting, so 1.5f shows as "+1.5" and 10f as "+10.0".
            moneyTv.text = "+$money"
            // The icon goes in the start slot only, and the zeros clear any end, top or bottom
            // drawables.
            typeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType == 2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx,
                0,
                0,
                0
            )
            // The text before the <br> tag reads "received a new withdrawal task". The tag puts
            // detailText on its own line, and Html.fromHtml renders any tags in detailText. A null
            // detailText shows as the word "null".
            val detail = "收到一个新的提现任务<br>$detailText"
            val spanned: Spanned = Html.fromHtml(detail)
            detailTv.text = spanned
            // A null titleText leaves the title empty.
            titleTv.text = titleText
            cancelBtn.setOnClickListener {
                dismiss()
                resultCallback.invoke(0)
            }

            confirmBtn.setOnClickListener {
                dismiss()
                resultCallback.invoke(1)
            }
        }
    }
}
