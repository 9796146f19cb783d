package com.garrilix.feed.chat_group.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.garrilix.feed.R
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * "Red envelope arrived" dialog: the amount just received and the balance it brings, a withdraw
 * button and a close button. [targetTop] (the top of the page's money region, the end point of
 * the fly-in animation) is not used by this plain dialog.
 */
object ChatGroupRedArrivedDialog {

    fun show(
        activity: Activity?,
        curMoney: String,
        money: String,
        targetTop: Int,
        onDismiss: () -> Unit,
        onWithdraw: () -> Unit = {}
    ) {
        if (activity == null || activity.isFinishing) return
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.chat_group_dialog_red_arrived)
        val balance = (curMoney.toBigDecimalOrNull() ?: BigDecimal.ZERO) + (money.toBigDecimalOrNull() ?: BigDecimal.ZERO)
        dialog.findViewById<TextView>(R.id.tv_arrived_money).text = "+${money}元"
        dialog.findViewById<TextView>(R.id.tv_arrived_balance).text = "余额 ${balance.setScale(2, RoundingMode.HALF_UP).toPlainString()}元"
        dialog.findViewById<TextView>(R.id.tv_arrived_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tv_arrived_withdraw).setOnClickListener {
            dialog.dismiss()
            onWithdraw()
        }
        dialog.setOnDismissListener { onDismiss() }
        dialog.show()
    }
}
