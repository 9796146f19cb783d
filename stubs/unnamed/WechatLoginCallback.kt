// Stand-in for the WeChat sign-in SDK's result callback (see WechatLoginHelper).
package unnamed

import com.garrilix.common.bean.tx.WechatBean

interface WechatLoginCallback {
    /** Sign-in failed with [resultCode]. */
    fun onWechatAuthResult(resultCode: String)

    fun onWechatUserInfo(bean: WechatBean?)
}
