// Stand-in for the ad SDK's full-screen video presenter: no ad is played; show reports closed at once.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import unnamed.InterAdListener

class FullScreenPresenter private constructor() {

    fun show(adId: Int, listener: InterAdListener?, activity: Activity) {
        listener?.onAdClose()
    }

    companion object {
        private val instance = FullScreenPresenter()

        @JvmStatic
        fun getInstance(activity: Activity): FullScreenPresenter = instance
    }
}
