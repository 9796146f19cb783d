/*
 * Shows a dialog with the amount being withdrawn and the pay method's name. When it is dismissed,
 * it runs the action given to setOnAdClosed. showAd stores the amount and the method before
 * show(), because onCreateView reads them to build the text. The adLoaded flag links showAd to
 * onDismiss, so the closing action runs once per showAd.
 */
package com.common.withdraw.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.common.withdraw.R

/** The ad dialog shown while a withdrawal is paid out; closing it runs the setOnAdClosed action. */
class AtmWithDrawADDialogFragment : DialogFragment() {

    /**
     * Kept only in fields and filled by showAd; a dialog shown through plain show() keeps the
     * empty amount and WeChat.
     */
    private var money = ""
    private var alipay = false
    private var adLoaded = false
    private var onAdClosed: Runnable? = null

    /** True while the dialog and its ad are up. */
    fun isAdLoaded(): Boolean = adLoaded

    fun showAd(manager: FragmentManager, tag: String, money: String, alipay: Boolean) {
        this.money = money
        this.alipay = alipay
        // Set before show(), so the flag is already true by the time any dismissal reaches
        // onDismiss.
        adLoaded = true
        show(manager, tag)
    }

    fun setOnAdClosed(action: Runnable) {
        onAdClosed = action
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_atm_withdraw_ad, container, false)
        // The pay name is picked from the alipay flag, then put into the amount string together
        // with money.
        val payName = getString(if (alipay) R.string.withdraw_alipay else R.string.withdraw_wechat)
        view.findViewById<TextView>(R.id.atmMoneyTv).text = getString(R.string.withdraw_ad_money, money, payName)
        view.findViewById<View>(R.id.atmCloseBtn).setOnClickListener { dismiss() }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The check and reset make the close action run once: a second dismiss, or one without
        // showAd, runs nothing.
        if (adLoaded) {
            adLoaded = false
            onAdClosed?.run()
        }
    }

    companion object {
        fun newInstance(): AtmWithDrawADDialogFragment = AtmWithDrawADDialogFragment()
    }
}
