/*
 * Shows a single text dialog at a time. show() first closes any previous one and cancels its
 * pending timer, then posts a fresh auto-close 1.5 s later on the main looper.
 */
package unnamed

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/** One loading dialog at a time; it closes by itself after a short while, or on dismiss(). */
object LoadingDialogHelper {
    private const val SHOW_MILLIS = 1500L
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null
    /**
     * The same Runnable instance is posted every time, so removeCallbacks in dismiss() cancels
     * exactly the pending auto-close.
     */
    private val autoDismiss = Runnable { dismiss() }

    fun show(activity: FragmentActivity, message: String) {
        dismiss()
        if (activity.isFinishing) return
        dialog = Dialog(activity).apply {
            setContentView(TextView(activity).apply {
                text = message
                gravity = Gravity.CENTER
                setPadding(48, 32, 48, 32)
            })
            show()
        }
        handler.postDelayed(autoDismiss, SHOW_MILLIS)
    }

    fun dismiss() {
        handler.removeCallbacks(autoDismiss)
        // Any exception from dismiss() is swallowed, and the reference is cleared either way.
        dialog?.takeIf { it.isShowing }?.let { runCatching { it.dismiss() } }
        dialog = null
    }
}
