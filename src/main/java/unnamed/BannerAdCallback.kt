/*
 * Adapts presenter callbacks. Errors go to the AdCompat's reportError with its source, adId,
 * position and the message, and closes post an AdCloseEvent carrying its adId on the default
 * EventBus. Shows only defer to the supertype.
 */
package unnamed

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.event.AdCloseEvent
import org.greenrobot.eventbus.EventBus

open class BannerAdCallback(private val compat: AdCompat) :
    BestInterFullRewardAdPresenter.Callback {

    override fun onError(provider: Int, msg: String?) {
        super.onError(provider, msg)
        compat.apply {
            reportError(source, adId = compat.adId, position, msg)
        }
    }

    override fun onAdClose(provider: Int) {
        super.onAdClose(provider)
        EventBus.getDefault().post(AdCloseEvent(adId = compat.adId))
    }

    override fun onAdShow(provider: Int) {
        super.onAdShow(provider)
    }
}
