/*
 * Shows a non-cancelable dialog with a tip for half a second, then closes it and runs the
 * callback, which starts the reward video.
 */
package com.garrilix.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.TextView

/** A short "video coming" dialog shown before a reward video; [adCallback] starts the video as it closes. */
object ADTransitionDialog {
    private const val SHOW_MILLIS = 500L

    fun show(activity: Activity, tip: String = "即将播放视频，看完即可领取红包", adCallback: () -> Unit) {
        if (activity.isFinishing) return
        val dialog = Dialog(activity)
        val text = TextView(activity).apply {
            this.text = tip
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
        }
        dialog.setContentView(text)
        // Back can't close it early; only the delayed task closes it.
        dialog.setCancelable(false)
        dialog.show()
        text.postDelayed({
            if (dialog.isShowing) dialog.dismiss()
            // Skipped when the activity is finishing by then, so no video starts from a closing
            // page.
            if (!activity.isFinishing) adCallback()
        }, SHOW_MILLIS)
    }

    fun showWithTip(activity: Activity, tip: String, adCallback: () -> Unit) = show(activity, tip, adCallback)
}
