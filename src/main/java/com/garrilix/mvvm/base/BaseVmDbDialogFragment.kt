package com.garrilix.mvvm.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel

/**
 * Dialog page with a view model (1st type argument, from ViewModelProvider(this)) and a data
 * binding inflated from layoutId(). Once the view exists: initView, createObserver, initData.
 * isFullScreen() pages get a frameless, translucent window that fills the screen.
 * A direct dialog.dismiss() only hides the window and the page lives on (onStart shows it again);
 * the page closes through dismissDialog()/onDialogResult() or when the user cancels the dialog.
 */
abstract class BaseVmDbDialogFragment<VM : ViewModel, DB : ViewDataBinding> : DialogFragment() {

    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    lateinit var mActivity: AppCompatActivity
    private var showing = false
    private var closing = false

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    open fun createObserver() {}

    open fun isFullScreen(): Boolean = false

    /** The page is done with the given result: the dialog closes. */
    open fun onDialogResult(result: Any?) {
        dismissDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = createViewModel(mDatabind)
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onStart() {
        super.onStart()
        showing = dialog?.isShowing == true
    }

    override fun onCancel(dialog: DialogInterface) {
        closing = true
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        showing = false
        if (closing) super.onDismiss(dialog)
    }

    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun isDialogShowing(): Boolean = showing

    fun dismissDialog() {
        showing = false
        closing = true
        if (isAdded) dismissAllowingStateLoss()
    }

    /** True once the page cannot show anything any more: not added, finishing, or without a view. */
    fun isPageDestroyed(): Boolean = !isAdded || view == null || requireActivity().isFinishing
}
