// Stand-in for the ad SDK's interstitial/full-screen/reward presenter: no ad is loaded; each request reports shown, then closed, at once.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.common.event.ContinueEvent
import org.greenrobot.eventbus.EventBus

class BestInterFullRewardAdPresenter private constructor() {

    /** Ad results; provider tells which ad network served the ad (0 here). */
    interface Callback {
        fun onError(provider: Int, msg: String?) {}
        fun onAdClose(provider: Int) {}
        fun onAdShow(provider: Int) {}
    }

    /** Shows the ad [adId]: shown, closed, then the flow waiting for [adId] goes on (ContinueEvent). */
    fun showAd(activity: Activity, adId: Int, callback: Callback?) {
        callback?.onAdShow(PROVIDER)
        callback?.onAdClose(PROVIDER)
        EventBus.getDefault().post(ContinueEvent(adId))
    }

    /** Loads the ad [adId] and shows it once loaded. */
    fun loadAd(activity: Activity, adId: Int, callback: Callback?) = showAd(activity, adId, callback)

    companion object {
        private const val PROVIDER = 0
        private val instance = BestInterFullRewardAdPresenter()

        @JvmStatic
        fun getInstance(activity: Activity?): BestInterFullRewardAdPresenter = instance
    }
}
