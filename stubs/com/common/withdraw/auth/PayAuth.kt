// Stand-in for the payout-account authorisation (WeChat / Alipay sign-in for withdrawals): grants at once,
// except an Alipay authorisation on a device with no Alipay account, which is left.
package com.common.withdraw.auth

import android.app.Activity

object PayAuth {
    private var authorized = 0

    /** Whether this device has an Alipay account. */
    var alipayAccount = true

    /** Authorises the account of [payType] (1 WeChat, 2 Alipay) and hands on its account id; [onLeft] when it is left. */
    fun authorize(activity: Activity?, payType: Int, onLeft: () -> Unit = {}, onGranted: (account: String) -> Unit) {
        if (payType == 2 && !alipayAccount) return onLeft()
        authorized++
        onGranted("${if (payType == 2) "alipay" else "wechat"}-$authorized")
    }
}
