// Stand-in for the payout-account authorisation (WeChat / Alipay sign-in for withdrawals): grants at once.
package com.common.withdraw.auth

import android.app.Activity

object PayAuth {
    private var authorized = 0

    /** Authorises the account of [payType] (1 WeChat, 2 Alipay) and hands on its account id. */
    fun authorize(activity: Activity?, payType: Int, onGranted: (account: String) -> Unit) {
        authorized++
        onGranted("${if (payType == 2) "alipay" else "wechat"}-$authorized")
    }
}
