// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core, not served by any registry): a popup shown in an android.app.Dialog.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

/** The options an [com.lxj.xpopup.XPopup.Builder] hands to its popup (XPopup's defaults). */
class PopupInfo {
    var shadowBgColor = 0x7F000000
    var hasShadowBg = true
    var popupWidth = 0
    var dismissOnBackPressed = true
    var dismissOnTouchOutside = true
    var isRequestFocus = true
    var isDestroyOnDismiss = false
    var enableDrag = true
    var autoOpenSoftInput = false
    var isMoveUpToKeyboard = true
}

/**
 * The popup is this FrameLayout; it holds [popupContentView], a container for the layout of
 * [getImplLayoutId] ([popupImplView]). On the first show (and again after a destroy) the layout is
 * inflated and onCreate() runs; every show runs onShow(), every dismiss onDismiss().
 */
abstract class BasePopupView internal constructor(context: Context?, private val popupGravity: Int) :
    FrameLayout(context) {

    constructor(context: Context?) : this(context, Gravity.CENTER)

    internal var popupInfo = PopupInfo()
    private var created = false

    init {
        val width = if (popupGravity == Gravity.BOTTOM) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        addView(FrameLayout(context), LayoutParams(width, LayoutParams.WRAP_CONTENT, popupGravity))
    }

    /** The dialog that shows this popup; null until the first show. */
    var dialog: Dialog? = null
        private set

    val popupContentView: View
        get() = getChildAt(0)

    val popupImplView: View
        get() = (popupContentView as ViewGroup).getChildAt(0)

    val isShow: Boolean
        get() = dialog?.isShowing == true

    protected open fun getImplLayoutId(): Int = 0

    /** Largest width in px the popup may take; 0 means no limit. */
    protected open fun getMaxWidth(): Int = 0

    /** Runs once before the first show, after the layout is inflated. */
    protected open fun onCreate() {}

    protected open fun onShow() {}

    protected open fun onDismiss() {}

    protected open fun onDestroy() {}

    /** Puts the impl layout into the content container; subclasses may place it themselves. */
    internal open fun initPopupContent() {
        val container = popupContentView as ViewGroup
        if (container.childCount == 0 && getImplLayoutId() != 0) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), container, true)
        }
    }

    open fun show(): BasePopupView {
        if (isShow) return this
        val info = popupInfo
        val d = dialog ?: Dialog(context).also { dialog = it; setUpDialog(it, info) }
        if (!created) {
            created = true
            initPopupContent()
            onCreate()
        }
        d.show()
        if (info.isRequestFocus) {
            isFocusableInTouchMode = true
            requestFocus()
        }
        if (info.autoOpenSoftInput) openSoftInput(this)
        onShow()
        return this
    }

    open fun dismiss() {
        dialog?.dismiss()
    }

    private fun setUpDialog(d: Dialog, info: PopupInfo) {
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        (parent as? ViewGroup)?.removeView(this)
        d.setContentView(this)
        d.setCancelable(info.dismissOnBackPressed)
        d.setCanceledOnTouchOutside(info.dismissOnTouchOutside)
        d.setOnDismissListener { onDismissed() }
        d.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(popupGravity)
            val width = if (info.popupWidth > 0) info.popupWidth
            else if (popupGravity == Gravity.BOTTOM) WindowManager.LayoutParams.MATCH_PARENT
            else WindowManager.LayoutParams.WRAP_CONTENT
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            if (info.hasShadowBg) {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setDimAmount(Color.alpha(info.shadowBgColor) / 255f)
            } else {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            setSoftInputMode(
                if (info.isMoveUpToKeyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            )
        }
    }

    private fun onDismissed() {
        onDismiss()
        if (popupInfo.isDestroyOnDismiss) {
            onDestroy()
            created = false
            (popupContentView as ViewGroup).removeAllViews()
            dialog = null
        }
    }

    private fun openSoftInput(view: View): Boolean {
        if (view is EditText) {
            view.requestFocus()
            dialog?.window?.apply {
                setSoftInputMode(attributes.softInputMode or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            return true
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) if (openSoftInput(view.getChildAt(i))) return true
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val max = getMaxWidth()
        val size = MeasureSpec.getSize(widthMeasureSpec)
        val spec = if (max > 0 && (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max))
            MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST) else widthMeasureSpec
        super.onMeasure(spec, heightMeasureSpec)
    }
}
