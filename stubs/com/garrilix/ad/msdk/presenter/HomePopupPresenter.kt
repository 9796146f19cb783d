// Stand-in for the ad SDK's home popup: nothing is drawn; show marks the popup as shown for this process.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.util.Log
import android.view.View
import com.garrilix.common.app.AppRuntime

class HomePopupPresenter(private val activity: Activity) {
    private val items = LinkedHashMap<Int, String>()

    /** Adds an entry (id, page name) to the popup. */
    fun addItem(id: Int, name: String): HomePopupPresenter {
        items[id] = name
        return this
    }

    fun show(anchor: View, activity: Activity) {
        AppRuntime.isHomePopupShown = true
        Log.d("HomePopupPresenter", "home popup shown and closed: $items")
    }
}
