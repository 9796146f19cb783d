package com.garrilix.common_ui.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * "Paid out" popup: the amount and the account it went to (payKind 0 Alipay, 1 WeChat). Confirm
 * runs onConfirm; any close runs the close callback. adPosition/showBottomAd name the ad slot at
 * its bottom (no ad is drawn here); title, detail and confirmText replace the default texts.
 */
@SuppressLint("ViewConstructor")
class MakePaymentDialog(
    activity: FragmentActivity,
    private val money: String,
    private val payKind: Int,
    private val tip: String,
    adPosition: String,
    showBottomAd: Boolean,
    private val title: String?,
    private val detail: String?,
    private val confirmText: String?,
    private val onConfirm: () -> Unit,
) : CenterPopupView(activity) {

    private var closeCallback: (() -> Unit)? = null

    fun setCloseCallback(callback: () -> Unit) {
        closeCallback = callback
    }

    override fun getImplLayoutId() = R.layout.dialog_make_payment

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<TextView>(R.id.paymentMoney).text = context.getString(R.string.make_payment_money, money)
        contentView.findViewById<TextView>(R.id.paymentType).text = context.getString(
            R.string.make_payment_type,
            context.getString(if (payKind == 0) R.string.make_payment_alipay else R.string.make_payment_wechat)
        )
        title?.let { contentView.findViewById<TextView>(R.id.paymentTitle).text = it }
        (detail ?: tip).takeIf { it.isNotEmpty() }?.let {
            contentView.findViewById<TextView>(R.id.paymentDetail).apply { text = it; visibility = View.VISIBLE }
        }
        val confirm = contentView.findViewById<TextView>(R.id.paymentConfirm)
        confirmText?.let { confirm.text = it }
        // Dismissed first: the close callback (it runs once the popup has closed) still finds the page behind.
        confirm.setOnClickListener {
            dismiss()
            onConfirm()
        }
        contentView.findViewById<View>(R.id.paymentClose).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        closeCallback?.invoke()
    }
}
