package com.garrilix.common.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A plain dialog around a view given with setView; [cancelable] lets back close it. */
class CommonDialog(context: Context?, cancelable: Boolean) : AlertDialog(requireNotNull(context)) {
    init {
        setCancelable(cancelable)
    }
}
