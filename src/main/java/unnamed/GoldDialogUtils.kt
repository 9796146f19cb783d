package unnamed

import com.garrilix.common.network.Backend

/** The gold dialog offers to bind Alipay, so it shows only while Alipay is not bound. */
object GoldDialogUtils {
    @JvmStatic
    fun canShowGold(): Boolean = !Backend.instance.isPayBound(2)
}
