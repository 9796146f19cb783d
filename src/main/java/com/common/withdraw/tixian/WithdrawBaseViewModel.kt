package com.common.withdraw.tixian

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.auth.PayAuth
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.Backend
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.lang.ref.WeakReference

/**
 * The withdraw flow shared by BaseWithdrawDialogFragment and WithdrawBaseFragment: load the withdraw
 * info, ad, withdraw by type (0 plain, 1 big amount: verify and phone step first), submit to the
 * backend, bind the pay account when it is missing.
 */
open class WithdrawBaseViewModel : BaseViewModel() {

    private var activity: WeakReference<FragmentActivity>? = null
    private var withdrawInfo: WithdrawInfoBean? = null
    private var verifying = false
    private var successType = 0

    private val eventCode = MutableLiveData<Int>()
    private val bigCheckResult = MutableLiveData<WithdrawInfoBean>()
    private val bigVerifyResult = MutableLiveData<WithdrawInfoBean>()
    private val ignoredResult = MutableLiveData<WithdrawInfoBean>()
    private val showAdResult = MutableLiveData<WithdrawInfoBean>()
    private val successResult = MutableLiveData<String>()
    private val tipResult = MutableLiveData<String>()

    fun attachActivity(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
    }

    /** The pay type whose account must be bound before the withdrawal can go on. */
    fun getEventCode(): LiveData<Int> = eventCode
    fun getBigCheckResult(): LiveData<WithdrawInfoBean> = bigCheckResult
    fun getBigVerifyResult(): LiveData<WithdrawInfoBean> = bigVerifyResult
    fun getIgnoredResult(): LiveData<WithdrawInfoBean> = ignoredResult
    fun getShowAdResult(): LiveData<WithdrawInfoBean> = showAdResult
    /** The amount paid out. */
    fun getSuccessResult(): LiveData<String> = successResult
    fun getSuccessType(): Int = successType
    /** The backend's message when a withdrawal is refused. */
    fun getTipLiveData(): LiveData<String> = tipResult
    fun getWithdrawInfo(): WithdrawInfoBean? = withdrawInfo
    fun getWithdrawType(): Int = if (withdrawInfo?.isBig() == true) 1 else 0

    fun isVerifying(): Boolean = verifying

    fun setVerifying(verifying: Boolean) {
        this.verifying = verifying
    }

    /** Loads what the withdrawal pays; the page then shows the ad, after which it goes on by type. */
    fun startWithdraw() {
        val info = Backend.instance.withdrawInfo()
        withdrawInfo = info
        ignoredResult.value = info
        showAdResult.value = info
    }

    fun withdrawForType0(info: WithdrawInfoBean?) {
        bigCheckResult.value = info ?: return
    }

    fun withdrawForType1(info: WithdrawInfoBean?) {
        bigVerifyResult.value = info ?: return
    }

    fun doWithdraw() {
        submitWithdraw()
    }

    fun submitWithdraw() {
        val info = withdrawInfo ?: return
        val payType = info.txType ?: 2
        if (!Backend.instance.isPayBound(payType)) {
            eventCode.value = payType
            return
        }
        val failure = Backend.instance.submitWithdraw(info.money.orEmpty(), payType)
        if (failure == null) {
            successType = payType
            successResult.value = info.money
        } else {
            ToastHelper.show(failure)
            tipResult.value = failure
        }
    }

    /** The pay-bind dialog confirmed Alipay. */
    fun onPayBound() = bindAndSubmit(2)

    /** The pay-bind dialog confirmed WeChat. */
    fun onPayUnbound() = bindAndSubmit(1)

    private fun bindAndSubmit(payType: Int) {
        PayAuth.authorize(activity?.get(), payType) { account ->
            Backend.instance.bindPay(payType, account)
            submitWithdraw()
        }
    }

    fun clear() {
        activity = null
        withdrawInfo = null
        verifying = false
    }
}
