/*
 * A bottom text-input popup for the chat group that reports each text change and sends trimmed,
 * non-empty text through callbacks. The companion show dismisses any visible earlier instance,
 * builds the popup with XPopup, and keeps the new one in a static field that onDestroy clears. On
 * creation the view binds its layout and wires the text watcher, the send key and the send button
 * to sendMessage. It also registers a window layout listener that dismisses the popup once the
 * keyboard's height drops under 100 dp. Sending clears the text and dismisses, and with
 * destroy-on-dismiss that also unregisters the layout listener.
 */
package com.garrilix.feed.chat_group.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.garrilix.common.helper.ToastHelper
import com.garrilix.feed.R
import com.garrilix.feed.databinding.ChatGroupDialogInputBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import unnamed.DensityUtils
import unnamed.LogUtils
import unnamed.click

@SuppressLint("ViewConstructor")
class ChatGroupInputDialog private constructor(
    private val activity: Activity,
    private val afterTextChangedListener: (String) -> Unit,
    private val sendListener: (String) -> Unit
) : BottomPopupView(activity) {

    companion object {
        private var popupView: BasePopupView? = null
        fun show(
            activity: Activity?,
            afterTextChangedListener: (String) -> Unit,
            sendListener: (String) -> Unit
        ): BasePopupView {
            // Keeps at most one visible input dialog by closing the previous one first.
            popupView?.let {
                if (it.isShow) it.dismiss()
            }
            val builder = XPopup.Builder(activity).apply {
                isRequestFocus(false)
                dismissOnBackPressed(true)
                isDestroyOnDismiss(true)
                hasShadowBg(false)
                enableDrag(false)
                dismissOnTouchOutside(true)
                autoOpenSoftInput(true)
                moveUpToKeyboard(true)
            }
            ChatGroupInputDialog(
                activity!!,
                { afterTextChangedListener(it) },
                { sendListener(it) }
            ).let {
                builder.asCustom(it)
                popupView = it
            }
            popupView?.show()
            return popupView!!
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.chat_group_dialog_input
    }

    private var binding: ChatGroupDialogInputBinding? = null
    /**
     * Held in a field so onDestroy can remove the exact instance that initEvent added.
     */
    private val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener { dismissIfKeyboardHidden() }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        initEvent()
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        LogUtils.d("ChatGroupInputDialog", "actionId_is_${actionId}")
        // Only the send action is consumed; returning false leaves other editor actions to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage()
            return true
        }
        return false
    }

    private fun dismissIfKeyboardHidden() {
        // Example: if the visible frame covers the whole decor view height, the difference is 0 dp
        // and the popup closes, while a keyboard several hundred dp tall keeps it open.
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val heightDifference = rect.bottom - rect.top  // 可见高度
        // 屏幕高度 - 可见高度 = 输入法高度
        DensityUtils.px2dp(activity.window.decorView.height - heightDifference).let { hideKeyboardHeight ->
            if (hideKeyboardHeight < 100) {
                dismiss()
            }
        }
    }

    private fun sendMessage() {
        // A missing binding or missing content yields an empty string, so it falls into the toast
        // branch below.
        val content = binding?.content?.trim() ?: ""
        if (TextUtils.isEmpty(content)) {
            ToastHelper.show(context.getString(R.string.chat_group_what_you_say))
            return
        }
        sendListener(content)
        binding?.content = ""
        dismiss()
    }

    private fun initEvent() {
        binding?.apply {
            etContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // The button state ignores trimming, so whitespace-only text activates it even
                    // though sendMessage rejects it.
                    binding?.tvSend?.isActivated = s.isNullOrEmpty().not()
                    afterTextChangedListener(s.toString())
                }
            })
            etContent.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(v, actionId, event)
            }
            tvSend.click {
                sendMessage()
            }
        }
        // This listener runs on every layout pass of the activity window; it is added each time
        // the popup is created and removed when the popup is destroyed on dismiss.
        activity.window.decorView.viewTreeObserver?.addOnGlobalLayoutListener(keyboardListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        activity.window.decorView.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        // Clears the static reference only when it still points at this instance, so a newer
        // dialog from show is not lost.
        if (popupView === this) popupView = null
    }
}
