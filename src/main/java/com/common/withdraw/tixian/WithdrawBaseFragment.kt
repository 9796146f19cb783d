/*
 * Drives the shared withdrawal flow by reacting to view-model LiveData with dialogs and the next
 * step of the flow. A big-amount check result shows a verify dialog of type 0, which leads to
 * submitWithdraw. A big-amount verify result shows a verify dialog of type 1, which leads to the
 * phone-state permission request and then doWithdraw. Once a verify dialog has been shown, the
 * verifying flag makes later results skip straight to the next step. The fragment is registered on
 * EventBus in initView and unregistered in onDestroy, and a ContinueEvent resumes withdrawal by
 * type. The permission launcher is also set up in initView, so the permission request depends on
 * that method having run.
 */
package com.common.withdraw.tixian

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding

import com.common.withdraw.R
import com.common.withdraw.dialog.AtmWithDrawADDialogFragment
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.event.ContinueEvent
import com.lxj.xpopup.XPopup

import me.hgj.jetpackmvvm.base.fragment.BaseVmDbFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdLoadParams
import unnamed.AdSwitchHelper
import unnamed.BannerAdCallback

/**
 * Open so subclasses can override showVerifyDialog and the lifecycle hooks, and VM must be a
 * WithdrawBaseViewModel so that every flow call used here exists.
 */
open class WithdrawBaseFragment <VM: WithdrawBaseViewModel, DB : ViewDataBinding>: BaseVmDbFragment<VM, DB>(){

    /**
     * Fetched on the first loadAndShowAd call and reused after that.
     */
    private var adPresenter: BestInterFullRewardAdPresenter? = null
    /**
     * Stays null until initView runs, so an earlier requestPhonePermission call that needs the
     * launcher does nothing, because of the safe call.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Created once in showAdDialog and reused for later ad emissions.
     */
    private var atmAdDialog: AtmWithDrawADDialogFragment? = null

    override fun createObserver() {
        Log.e("devtag","base-createObserver")


        // Each emitted code is passed on as the dialog type.
        mViewModel.getEventCode().observe(viewLifecycleOwner) {
            showPayBindDialog(it)
        }

        mViewModel.getBigCheckResult().observe(viewLifecycleOwner) {
            val info = mViewModel.getWithdrawInfo()
            // The verifying flag is set by showVerifyDialog. For example, with isBig true and the
            // flag false, the dialog opens. The next emission finds the flag true and calls
            // submitWithdraw directly.
            if (info?.isBig == true && !mViewModel.isVerifying()) {
                val verifyContent = mViewModel.getWithdrawInfo()?.bigVerifyContent!!
                showVerifyDialog(verifyContent, 0)
            } else {
                mViewModel.submitWithdraw()
            }
        }

        // Uses the same gate, but the non-dialog path asks for phone permission, which in turn
        // ends in doWithdraw.
        mViewModel.getBigVerifyResult().observe(viewLifecycleOwner) {
            val info = mViewModel.getWithdrawInfo()
            if (info?.isBig == true && !mViewModel.isVerifying()) {
                val verifyContent = mViewModel.getWithdrawInfo()?.bigVerifyContent!!
                showVerifyDialog(verifyContent, 1)
            }else{
                requestPhonePermission()
            }
        }

        mViewModel.getTipLiveData().observe(viewLifecycleOwner) {
            showWithdrawTipDialog(0)
        }

        mViewModel.getShowAdResult().observe(viewLifecycleOwner) {
            // showAdDialog only checks whether txType equals 2, and passes that result to the ad
            // dialog.
            showAdDialog(mViewModel.getWithdrawInfo()?.money.toString(), mViewModel.getWithdrawInfo()?.txType!!)
        }

        mViewModel.getIgnoredResult().observe(viewLifecycleOwner) {
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewModel.attachActivity(requireActivity())

        // EventBus throws if the same subscriber registers twice, so this guard lets initView run
        // again while the instance is still alive.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        // The result callback does not read the grant map, so doWithdraw runs whether or not the
        // permission was granted.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                mViewModel.doWithdraw()
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 继续提现
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent?) {
        // A null event gives a null code, which fails the comparison, so nothing happens.
        val requestCode = event?.getRequestCode()
        if (requestCode == 999) {
            // Withdraw types other than 0 and 1 are ignored.
            when (mViewModel.getWithdrawType()) { 0 -> mViewModel.withdrawForType0(mViewModel.getWithdrawInfo()); 1 -> mViewModel.withdrawForType1(mViewModel.getWithdrawInfo()) }
        }
    }

    override fun initData() {

    }

    override fun lazyLoadData() {

    }

    override fun dismissLoading() {

    }

    override fun layoutId(): Int {
        return 0
    }

    override fun showLoading(message: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here rather than in onDestroyView, matching the isRegistered guard in
        // initView.
        EventBus.getDefault().unregister(this)
        mViewModel.clear()
    }

    fun showPayBindDialog(type: Int) {
        activity?.let {
            val builder = XPopup.Builder(it)

            // A selection of 2 reports the payment as bound, and any other value reports it as
            // unbound.
            val dialog = PayBindDialog(it, type, { selected ->
                if (selected == 2) mViewModel.onPayBound()
                else mViewModel.onPayUnbound()
            })
            builder.asCustom(dialog)
            dialog.show()
        }
    }

    open fun showVerifyDialog(content: String, type: Int) {
        val bigCommonDialog = CommonDialog(activity, true)
        bigCommonDialog.setCanceledOnTouchOutside(true)
        val alertDialogLayout =
            View.inflate(activity, R.layout.dialog_withdraw_verify, null)
        val tv_msg = alertDialogLayout.findViewById<TextView>(R.id.tv_msg)
        val verify_btn = alertDialogLayout.findViewById<TextView>(R.id.verify_btn)
        val closeIv = alertDialogLayout.findViewById<ImageView>(R.id.closeIv)
        // Empty content leaves the layout's default text in place, and non-empty content is
        // rendered as HTML.
        if (!TextUtils.isEmpty(content)) {
            tv_msg.text = Html.fromHtml(content)
        }
        verify_btn.setOnClickListener {
            // 去验证
            bigCommonDialog.dismiss()
            // Type 0 comes from the big-check observer and type 1 from the big-verify observer, so
            // each button press continues its own branch.
            if (type == 0) mViewModel.submitWithdraw()
            else requestPhonePermission()
        }
        closeIv.setOnClickListener {
            bigCommonDialog.dismiss()
        }
        bigCommonDialog.setView(alertDialogLayout)
        if (!bigCommonDialog.isShowing) bigCommonDialog.show()
        // The flag is set as soon as the dialog is shown, whether or not the user verifies, so
        // later emissions bypass the dialog.
        mViewModel.setVerifying(true)
    }

    private fun requestPhonePermission() {
        activity?.let { context ->
            val permissions = mutableListOf<String>()
            // Only this one permission is checked, so the list holds at most one entry.
            var permission = Manifest.permission.READ_PHONE_STATE
            if (ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                Log.e("devtag","授权..")
                permissions.add(permission)
            }
            // When the permission is already granted, the system request is skipped and the
            // withdrawal runs immediately.
            if (permissions.size == 0) {
                Log.e("devtag","校验..")
                mViewModel.doWithdraw()
            } else {
                permissionLauncher?.launch(permissions.toTypedArray())
            }
        }
    }

    fun showWithdrawTipDialog(tmState: Int) {
        activity?.let { ctx ->
            val builder = XPopup.Builder(ctx)
            // The tip dialog cannot be closed by the back key or by an outside touch, and its
            // callback is empty.
            builder.dismissOnBackPressed(false)
            builder.dismissOnTouchOutside(false)

            val dialog = WithdrawTipDialog(ctx, tmState) { }
            builder.asCustom(dialog)
            dialog.show()
        }
    }

    /**
     * 加载并展示插屏广告
     */
    fun loadAndShowAd(activity: Activity, adPosID: Int) {
        // The presenter is obtained from the first activity passed in, and later calls reuse it
        // even when given a different activity.
        if (adPresenter == null){
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val adBean = AdLoadParams(activity,5000)
        adBean.setParams(adPosID, "", "")
        adBean.setListener(null)
        // The callback wraps the same params object, and the ad ID is read from it after
        // setParams.
        adPresenter?.loadAd(activity, adBean.getAdId(), BannerAdCallback(adBean))
    }


    /**
     * 展示提现广告弹窗
     */
    private fun showAdDialog(moneyNum: String, txType: Int) {
        // When ads are switched off, both the ad dialog and the follow-up interstitial are
        // skipped.
        if (!AdSwitchHelper.isAdEnabled()) {
            return
        }
        if (atmAdDialog == null) {
            atmAdDialog = AtmWithDrawADDialogFragment.newInstance()
        }
        if (atmAdDialog != null && !atmAdDialog!!.isAdLoaded()) {
            // The dialog is shown only while it reports no ad loaded, and txType 2 is passed as a
            // boolean flag.
            atmAdDialog?.showAd(childFragmentManager,javaClass.simpleName,moneyNum,txType == 2)
        }
        // 弹窗关闭后展示插屏广告，请求码999用于继续提现
        atmAdDialog?.setOnAdClosed(Runnable { loadAndShowAd(requireActivity(), 999) })
    }

}
