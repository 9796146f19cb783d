/*
 * Drives a withdrawal of a drawn amount through the backend, the PayAuth, CaptchaAuth and
 * PhoneAuth helpers, and the page that observes the public LiveData. initWithdraw keeps the
 * activity only as a weak reference, for the calls that do not pass one. setWithdrawListener gives
 * the callback that closes the page when a check fails. withdrawResult carries three kinds of
 * value: WithdrawResult on success, RequestFailModel on refusal and YiDunVerifyBean after a passed
 * captcha.
 */
package com.common.withdraw.tixian

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.common.withdraw.auth.CaptchaAuth
import com.common.withdraw.auth.PayAuth
import com.common.withdraw.auth.PhoneAuth
import com.garrilix.common.bean.LotteryWithdrawBean
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.PayBindType
import com.garrilix.common.network.Backend
import java.lang.ref.WeakReference

/**
 * Withdrawal of a drawn amount: account binding, captcha and phone checks, submit. Results reach
 * the page through the LiveData below.
 */
open class WithdrawTwoBaseViewModel : ViewModel() {

    /** The page is told to close when the withdrawal cannot go on. */
    interface Callback {
        fun onDisappear()
    }

    /**
     * Only updated in place by loadWithdrawInfo, never assigned there; until the page sets it,
     * getBalance answers 0.0.
     */
    val withdrawBean = MutableLiveData<LotteryWithdrawBean?>()
    val captchaResult = MutableLiveData<Any?>()
    val alipayDismiss = MutableLiveData<Any>()
    val wechatBindResult = MutableLiveData<Any?>()
    val alipayBindResult = MutableLiveData<Int>()
    val withdrawResult = MutableLiveData<Any?>()
    val permissionResult = MutableLiveData<MutableList<String>>()
    val phoneVerified = MutableLiveData<Any>()
    val bindSuccess = MutableLiveData<Any>()

    private var callback: Callback? = null
    /**
     * A weak reference, so this ViewModel, which can outlive the activity, does not keep it alive.
     */
    private var activity: WeakReference<FragmentActivity>? = null

    fun setWithdrawListener(callback: Callback) {
        this.callback = callback
    }

    fun initWithdraw(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
    }

    /** The amount the current offer pays out. */
    fun getBalance(): Double = withdrawBean.value?.tixian?.money ?: 0.0

    /** The draw offered nothing: the balance itself is offered (captchaResult), else the refusal. */
    fun loadWithdrawInfo() {
        val info = Backend.instance.lotteryWithdrawInfo()
        // A null answer means there is nothing to withdraw, so the fixed refusal goes out as a
        // RequestFailModel.
        if (info == null) {
            withdrawResult.value = RequestFailModel("暂无可提现余额，快去抢红包吧")
            return
        }
        // With no bean set yet, apply does nothing and the new info reaches the page only through
        // captchaResult.
        withdrawBean.value?.apply {
            remainNum = info.remainNum
            tixian = info.tixian
        }
        captchaResult.value = info
    }

    fun setPhoneCode(phone: String, code: String) {
        // If no callback was set, a failed check does nothing.
        if (Backend.instance.lotteryPhoneVerify(phone, code)) phoneVerified.value = true else callback?.onDisappear()
    }

    fun bindAlipay(activity: FragmentActivity?, onLeft: () -> Unit = {}) {
        // Pay type 2 is Alipay; onLeft is passed to PayAuth next to the success block, which binds
        // the account and reports 200.
        PayAuth.authorize(activity, 2, onLeft) { account ->
            Backend.instance.bindPay(2, account)
            alipayBindResult.value = 200
        }
    }

    fun submitWithdraw(money: String, withdrawId: String, type: String, step: String, payType: String) {
        // A payType that is not a number falls back to 2. Only withdrawId and the parsed type
        // reach the backend, and money with payType goes into the WithdrawResult.
        val error = Backend.instance.lotteryWithdraw(withdrawId, payType.toIntOrNull() ?: 2)
        withdrawResult.value = if (error == null) WithdrawResult(money, payType) else RequestFailModel(error)
    }

    /** Binds the account and ends the lottery's part (bindSuccess). */
    fun bindWithdraw(activity: FragmentActivity, type: PayBindType) {
        // Any value other than BIND_ALI_PAY maps to WeChat (1).
        val payType = if (type == PayBindType.BIND_ALI_PAY) 2 else 1
        PayAuth.authorize(activity, payType) { account ->
            Backend.instance.bindPay(payType, account)
            bindSuccess.value = true
        }
    }

    /** Begins the Alipay bind: 200 once it is bound, else the bind was left (alipayDismiss). */
    fun refreshAfterBind() = bindAlipay(activity?.get()) { alipayDismiss.value = true }

    fun bindAccount(type: PayBindType) {
        val payType = if (type == PayBindType.BIND_ALI_PAY) 2 else 1
        // The activity comes from the weak reference, so it is null if initWithdraw was never
        // called or the activity is gone.
        PayAuth.authorize(activity?.get(), payType) { account ->
            Backend.instance.bindPay(payType, account)
            // The two pay types report differently: WeChat posts a WechatBean named after the
            // account, while Alipay posts the code 200 like bindAlipay does.
            if (payType == 1) wechatBindResult.value = WechatBean(nickname = account) else alipayBindResult.value = 200
        }
    }

    fun verifyCaptcha(activity: FragmentActivity, captchaId: String?, verifyMode: Int?) {
        CaptchaAuth.verify(activity, captchaId, verifyMode) { passed ->
            if (passed) {
                // The backend is told of the pass before withdrawResult gets the YiDunVerifyBean,
                // so an observer acting on that result sees the captcha already recorded.
                Backend.instance.lotteryCaptchaPassed(captchaId)
                withdrawResult.value = YiDunVerifyBean(captchaId)
            } else {
                callback?.onDisappear()
            }
        }
    }

    fun verifyPhone(activity: FragmentActivity) {
        // The phone and code go through setPhoneCode, so a failed check closes the page through
        // the callback.
        PhoneAuth.verify(activity) { phone, code -> setPhoneCode(phone, code) }
    }
}
