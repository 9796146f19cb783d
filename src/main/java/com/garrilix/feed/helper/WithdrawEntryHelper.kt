package com.garrilix.feed.helper

import android.app.Activity
import androidx.fragment.app.Fragment
import com.common.withdraw.tixian.WithdrawDialogFragment
import unnamed.DismissListener

/** Opens the withdraw dialog over a page; [onDismiss] runs when it closes. */
class WithdrawEntryHelper private constructor() {

    /**
     * [money] is the balance, [totalNum]/[receivedNum] the red-envelope task; [groupType]/[groupName]
     * name the group the dialog sends the user to while the task is not done.
     */
    fun showWithdraw(
        activity: Activity,
        fragment: Fragment,
        money: Double,
        totalNum: Int,
        receivedNum: Int,
        groupType: Int = 0,
        groupName: String = "",
        onDismiss: () -> Unit = {},
    ) {
        if (activity.isFinishing || !fragment.isAdded) return
        val dialog = WithdrawDialogFragment.newInstance(money, totalNum, receivedNum, groupType, groupName)
        val callback = onDismiss
        dialog.setDismissListener(object : DismissListener {
            override fun onDismiss() = callback()
        })
        dialog.show(fragment.childFragmentManager, "WithdrawDialogFragment")
    }

    companion object {
        private val helper by lazy { WithdrawEntryHelper() }

        @JvmStatic
        fun getInstance(): WithdrawEntryHelper = helper
    }
}
