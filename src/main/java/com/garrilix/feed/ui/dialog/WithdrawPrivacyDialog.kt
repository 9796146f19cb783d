/*
 * A centered popup on the given activity whose two buttons are wired once in onCreate(): both
 * close it, and only confirm calls back.
 */
package com.garrilix.feed.ui.dialog

import android.app.Activity
import android.view.View
import com.garrilix.feed.R
import com.lxj.xpopup.core.CenterPopupView

/** Asks before withdrawing the privacy consent; confirming closes it and runs [onConfirm]. */
class WithdrawPrivacyDialog(activity: Activity, private val onConfirm: () -> Unit) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_withdraw_privacy

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<View>(R.id.tvPrivacyCancel).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tvPrivacyConfirm).setOnClickListener {
            // dismiss() is called first, so onConfirm runs with the popup already closing.
            dismiss()
            onConfirm()
        }
    }
}
