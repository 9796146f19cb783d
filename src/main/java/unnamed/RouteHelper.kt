package unnamed

import android.app.Activity
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter

object RouteHelper {
    /** Opens the page of [pageId]: the pages routed here are the full-screen interstitial ad pages of that position. */
    fun openPage(activity: Activity, pageId: Int) {
        InterFullSinglePresenter.getPresenter(activity).showAd(pageId, object : InterAdListener {
            override fun onAdClose() {}

            override fun onAdSkip() {}
        }, activity)
    }
}
