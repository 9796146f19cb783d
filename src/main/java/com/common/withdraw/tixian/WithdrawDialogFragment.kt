/*
 * Shows the balance, the red-envelope task progress and a withdraw button, reading every value
 * from the arguments that newInstance packs. When the task is done, the button starts the
 * withdrawal in the shared view model. Before that, it closes the dialog and, if a group name was
 * given, opens that group. After a payout, the successResult observer takes the paid amount off
 * the shown balance.
 */
package com.common.withdraw.tixian

import android.os.Bundle
import androidx.core.os.bundleOf
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBinding
import com.garrilix.common.helper.ToastHelper
import unnamed.FeedNavigator
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The withdraw dialog of WithdrawEntryHelper: the balance, the red-envelope task progress and the
 * withdraw button. With the task done the button withdraws; before, it leads to the red envelopes.
 */
class WithdrawDialogFragment : BaseWithdrawDialogFragment<WithdrawBaseViewModel, DialogWithdrawBinding>() {

    private var balance: BigDecimal = BigDecimal.ZERO

    override fun layoutId(): Int = R.layout.dialog_withdraw

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val args = requireArguments()
        val total = args.getInt(KEY_TOTAL_NUM)
        val received = args.getInt(KEY_RECEIVED_NUM)
        // A task needing 0 envelopes counts as done at once, since 0 >= 0.
        val taskDone = received >= total
        // BigDecimal.valueOf uses the double's decimal text, so 12.345 becomes 12.35 with HALF_UP
        // rather than picking up binary noise.
        balance = BigDecimal.valueOf(args.getDouble(KEY_MONEY)).setScale(2, RoundingMode.HALF_UP)
        showBalance()
        mDatabind.progressBar.max = total
        // The bar is capped at max while the label is not: 12 received of 10 shows a full bar and
        // "12/10".
        mDatabind.progressBar.progress = minOf(received, total)
        mDatabind.progressTv.text = getString(R.string.withdraw_task_progress, received, total)
        mDatabind.withdrawBtn.setText(if (taskDone) R.string.withdraw_now else R.string.withdraw_go_take_red)
        // taskDone is fixed when the view is built; the button does not re-check the counts later.
        mDatabind.withdrawBtn.setOnClickListener {
            if (taskDone) {
                mViewModel.startWithdraw()
            } else {
                // The activity is taken before dismiss(), so the navigation still has it once the
                // dialog starts closing.
                val activity = requireActivity()
                val groupName = args.getString(KEY_GROUP_NAME).orEmpty()
                dismiss()
                // Opened from a chat group (no group given) the user is already where the red envelopes are.
                if (groupName.isNotEmpty()) FeedNavigator.open(activity, args.getInt(KEY_GROUP_TYPE), groupName)
            }
        }
        mDatabind.closeBtn.setOnClickListener { dismiss() }
    }

    override fun createObserver() {
        super.createObserver()
        // The paid string goes through BigDecimal(String), so it must be a plain number. The
        // result is floored at zero: a balance of 5.00 with 8 paid shows 0.
        mViewModel.getSuccessResult().observe(viewLifecycleOwner) { paid ->
            balance = (balance - BigDecimal(paid)).max(BigDecimal.ZERO)
            showBalance()
            ToastHelper.show(getString(R.string.withdraw_success, paid))
        }
    }

    private fun showBalance() {
        mDatabind.balanceTv.text = getString(R.string.withdraw_balance, balance.toPlainString())
    }

    companion object {
        private const val KEY_MONEY = "withdraw_money"
        private const val KEY_TOTAL_NUM = "withdraw_total_num"
        private const val KEY_RECEIVED_NUM = "withdraw_received_num"
        private const val KEY_GROUP_TYPE = "withdraw_group_type"
        private const val KEY_GROUP_NAME = "withdraw_group_name"

        /**
         * The values go into the arguments bundle rather than into fields, and initView reads them
         * back through requireArguments.
         */
        fun newInstance(money: Double, totalNum: Int, receivedNum: Int, groupType: Int, groupName: String) =
            WithdrawDialogFragment().apply {
                arguments = bundleOf(
                    KEY_MONEY to money, KEY_TOTAL_NUM to totalNum, KEY_RECEIVED_NUM to receivedNum,
                    KEY_GROUP_TYPE to groupType, KEY_GROUP_NAME to groupName
                )
            }
    }
}
