package com.garrilix.common.helper

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.garrilix.common.app.BaseApp

/** Short toasts on the main thread; ToastUtils' callers use it. Empty texts show nothing. */
object ToastHelper {
    @JvmStatic
    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(BaseApp.context, msg, Toast.LENGTH_SHORT).show()
        } else {
            Handler(Looper.getMainLooper()).post { show(msg) }
        }
    }
}
