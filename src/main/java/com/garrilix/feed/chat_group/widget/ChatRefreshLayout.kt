/*
 * Lets a pull down on the child start a refresh. onInterceptTouchEvent takes the gesture over once
 * the finger has moved down past the touch slop while the child is at its top; onTouchEvent then
 * moves the child with the finger and, on release, either calls the listener or snaps back. While
 * refreshing, or with refresh disabled, both handlers return false and touches go to the child.
 */
package com.garrilix.feed.chat_group.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Pull-down refresh around one scrolling child: a downward pull that starts with the child at its
 * top and goes past the trigger distance refreshes (when enabled) until setRefreshing(false).
 */
class ChatRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 64 dp in pixels: at density 3 this is 192 px, and the child can move at most 1.5 times that,
     * 288 px.
     */
    private val triggerDistance = 64 * resources.displayMetrics.density
    private var listener: (() -> Unit)? = null
    private var enabledRefresh = true
    private var refreshing = false
    private var downY = 0f
    private var pulling = false

    fun setOnRefreshListener(listener: () -> Unit) {
        this.listener = listener
    }

    fun setEnabledRefresh(enabled: Boolean) {
        enabledRefresh = enabled
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
        if (!refreshing) getChildAt(0)?.translationY = 0f
    }

    /**
     * With no child the null check gives true, so an empty layout counts as at its top.
     */
    private fun childAtTop(): Boolean = getChildAt(0)?.canScrollVertically(-1) != true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enabledRefresh || refreshing) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                pulling = false
            }
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop && childAtTop()) pulling = true
        }
        return pulling
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!enabledRefresh || refreshing) return false
        val child: View? = getChildAt(0)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_MOVE -> child?.translationY = (ev.y - downY).coerceIn(0f, triggerDistance * 1.5f)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                pulling = false
                // Only a real release that has moved the trigger distance refreshes; a cancel or a
                // short pull puts the child back at 0. After a refresh starts, the child stays
                // moved until setRefreshing(false).
                if (ev.actionMasked == MotionEvent.ACTION_UP && ev.y - downY >= triggerDistance) {
                    refreshing = true
                    listener?.invoke()
                } else {
                    child?.translationY = 0f
                }
            }
        }
        return true
    }
}
