package com.garrilix.feed.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.garrilix.feed.R

/**
 * Offers to bind Alipay after the lottery's Alipay bind was left: confirm binds, cancel gives up.
 * Closed without a choice (back), it runs the onShow callback (the lottery behind closes when isAdReady).
 */
class NineLotteryGoldDialogFragment : DialogFragment() {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    var isAdReady = false
    private var listener: Listener? = null
    private var onShow: (() -> Unit)? = null

    companion object {
        fun newInstance() = NineLotteryGoldDialogFragment()
    }

    fun setOnShow(onShow: () -> Unit) {
        this.onShow = onShow
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_nine_lottery_gold, container, false).apply {
            findViewById<View>(R.id.goldConfirm).setOnClickListener {
                dismissAllowingStateLoss()
                listener?.onConfirm()
            }
            findViewById<View>(R.id.goldCancel).setOnClickListener {
                dismissAllowingStateLoss()
                listener?.onCancel()
            }
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onShow?.invoke()
        onShow = null
    }
}
