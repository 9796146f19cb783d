// Stand-in for the WeChat sign-in SDK and the WeChat app (neither can be had here): a sign-in request is granted
// at once with a one-time auth code, delivered as the SDK's entry activity would deliver it (a BindWXEvent on
// the main thread); the backend redeems the code for this device's WeChat profile.
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.network.Backend
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class WechatLoginHelper(private val activity: Activity, private val callback: WechatLoginCallback) {

    /** The position (request code) of the last sign-in request. */
    var position: String? = null
        private set

    fun requestLogin(position: String) {
        this.position = position
        val code = UUID.randomUUID().toString()
        codes[code] = WechatBean(nickname, "android.resource://${activity.packageName}/mipmap/home_wechat_avatar")
        Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(BindWXEvent(position, code, 0)) }
    }

    /** Signs in with the auth code through the backend: the profile on success, else the failure result. */
    fun handleAuthCode(code: String?) {
        val bean = Backend.instance.wechatLogin(code.orEmpty())
        if (bean == null) callback.onWechatAuthResult("-1") else callback.onWechatUserInfo(bean)
    }

    companion object {
        /** The nickname of the WeChat account on this device. */
        var nickname = "微信用户"
        private val codes = HashMap<String, WechatBean>()

        /** WeChat's side of the code exchange: each code it issued gives its profile once. */
        fun redeemCode(code: String): WechatBean? = codes.remove(code)
    }
}
