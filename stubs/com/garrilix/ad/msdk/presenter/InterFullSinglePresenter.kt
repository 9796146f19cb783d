// Stand-in for the ad SDK's single interstitial presenter: no ad is shown; the listener hears the close at once.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import unnamed.InterAdListener

class InterFullSinglePresenter private constructor() {

    fun showAd(adId: Int, listener: InterAdListener?, activity: Activity) {
        listener?.onAdClose()
    }

    fun show(adId: Int, activity: Activity) = showAd(adId, null, activity)

    companion object {
        private val instance = InterFullSinglePresenter()

        @JvmStatic
        fun getPresenter(activity: Activity): InterFullSinglePresenter = instance

        @JvmStatic
        fun getInstance(activity: Activity): InterFullSinglePresenter = instance
    }
}
