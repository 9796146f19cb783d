// Stand-in for the TitleBar library's TitleBar (com.hjq.bar, not served by any registry): a back view at the left and a centred title.
package com.hjq.bar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Ignores XML attributes such as the title, has no right view and never reports title clicks,
 * unlike the library's TitleBar.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val leftView = TextView(context).apply {
        text = "‹ 返回"
        gravity = Gravity.CENTER_VERTICAL
        setPadding(32, 0, 32, 0)
    }
    private val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 18f
    }
    private var listener: OnTitleBarListener? = null

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        leftView.setOnClickListener { listener?.onLeftClick(this) }
    }

    fun setTitle(title: CharSequence?): TitleBar = apply { titleView.text = title }

    fun setOnTitleBarListener(listener: OnTitleBarListener?): TitleBar = apply { this.listener = listener }
}
