/*
 * Shows a full-screen dialog with a nine-cell lottery grid that leads the user from a draw into a
 * cash withdrawal. initView sizes the window, loads the grid through NineLotteryViewModel and
 * wires the buttons, and createObserver turns each LiveData result into the next step. A draw
 * request either starts an ad-backed spin while draws remain, or moves into doWithdraw. doWithdraw
 * runs captcha or phone verification, payment-account binding or pay-type selection before
 * submitWithdraw, and the result opens a success, bind-again or close path. The companion's type,
 * goType and forceRefresh are shared by every instance, so newInstance must set them before the
 * dialog is shown.
 */
package com.garrilix.feed.ui.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.common.withdraw.tixian.WithdrawTwoBaseViewModel
import com.garrilix.ad.msdk.presenter.FullScreenPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.LotteryData
import com.garrilix.common.bean.RequestFailModel
import com.garrilix.common.bean.YiDunVerifyBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.event.NavEvent
import com.garrilix.common.event.RefreshEvent
import com.garrilix.common.event.ToggleEvent
import com.garrilix.common.event.CloseEvent
import com.garrilix.common.event.PayBindType
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common_ui.dialog.MakePaymentDialog
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog
import com.garrilix.feed.databinding.FragmentNineLotteryBinding
import com.garrilix.feed.ui.adapter.LotteryAdapter
import com.garrilix.feed.ui.dialog.NineLotteryGoldDialogFragment
import com.garrilix.feed.viewmodel.NineLotteryViewModel
import com.garrilix.mvvm.base.BaseVmDbDialogFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import unnamed.BackgroundMusicPlayer
import unnamed.CashoutTracker
import unnamed.GoldDialogUtils
import unnamed.PermissionManager
import unnamed.ScreenUtils
import unnamed.SpUtils
import unnamed.ThreadUtils
import unnamed.TimeUtils
import unnamed.TrackUtils
import unnamed.WindowUtils
import unnamed.AppConfigHolder
import unnamed.click

/**
 * Reads its mode from the companion values instead of fragment arguments, so a later newInstance
 * call also changes what an already open instance sees.
 */
class NineLotteryFragment(reportCallback: (Int) -> Unit = {}) :
    BaseVmDbDialogFragment<NineLotteryViewModel, FragmentNineLotteryBinding>() {

    // Withdrawal channel sent to submitWithdraw as a string: 2 goes with the bindZfb flag and 1
    // with bindWx, as the binding checks in showPayTypeSelect and doWithdraw pair them.
    private var payType = 2
    private var adapter: LotteryAdapter? = null
    private var closeListener: CloseListener? = null
    // Once true, onStart and onStop dismiss the dialog whenever the fragment comes back into view;
    // the shown code only ever sets it to true, when a spin or a withdrawal begins.
    private var shouldDismiss = false
    // Reset to false in initView and set to true when a spin starts in the type 1 flow; the close
    // button uses it to decide between posting NavEvent(true) and resetting the stored close
    // count.
    private var isAdReady = false
    // Holds the time an Alipay binding started, then is replaced in place by the elapsed
    // milliseconds once the bind result arrives.
    private var startTime = 0L

    // Kept so that a bind popup still on screen is dismissed before showPayBindDialog opens a new
    // one.
    private var payBindPopup: BasePopupView? = null

    companion object {
        /**
         * showDialog shows this reference, which is the instance most recently made by newInstance
         * and not necessarily the one it is called on.
         */
        private var currentFragment: NineLotteryFragment? = null
        private var logTag = "NineLotteryFragment"
        /**
         * A value of 1 selects the "cg-cash-raffle" tracking events and the stricter close rules;
         * any other value, including null, takes the homepage path.
         */
        var type: Int? = 0
            private set
        var goType: Int? = 0
            private set
        var forceRefresh = false
            private set

        /**
         * Stores all three arguments in shared static fields. For example, newInstance(1, 2) makes
         * every instance use the type 1 close rules and the goType 2 automatic draw that hides the
         * start button.
         */
        fun newInstance(type: Int? = 0, goType: Int? = 0, forceRefresh: Boolean = false): NineLotteryFragment {
            if (this.type != type) {
                this.type = type
            }
            this.goType = goType
            this.forceRefresh = forceRefresh
            Log.e("devtag", "新建的go_type：" + this.goType)
            currentFragment = NineLotteryFragment()
            return currentFragment!!
        }
    }

    // Status codes passed to onResult: 0 from the close button, 1 when a withdrawal or red packet
    // result starts, and 2 when the success dialog is closed. onDismiss has a default no-op body,
    // so callers can pass a lambda.
    fun interface CloseListener {
        fun onResult(status: Int)
        fun onDismiss() {}
    }

    fun setPayType(payType: Int) {
        this.payType = payType
    }

    fun getPayType(): Int {
        return payType
    }

    fun setCloseListener(listener: CloseListener): NineLotteryFragment {
        closeListener = listener
        Log.e("devtag", "当前的listener:" + closeListener)
        return this
    }

    fun getCloseListener(): CloseListener? {
        return closeListener
    }

    // Returns at once for a null manager. After show, dialog?.show() acts on this instance's own
    // dialog, which stays null until that dialog has been created.
    fun showDialog(manager: FragmentManager?) {
        Log.e("devtag", "manager:" + manager)
        if (manager == null) {
            return
        }
        currentFragment?.show(manager, logTag)
        dialog?.show()
        Log.e("devtag", "show----")
    }

    // Posts ToggleEvent(false) on opening; onDialogResult posts the matching ToggleEvent(true).
    // goType!! throws if newInstance was given a null goType.
    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().post(ToggleEvent(false))
        mViewModel.setGoType(goType!!)
        Log.e("devtag", "initView-go-type:" + goType)
        dialog?.let {
            WindowUtils.transparentStatusBar(it.window)
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = it.window?.attributes
            // A zero dim amount together with FLAG_DIM_BEHIND leaves the window undimmed; the dark
            // backdrop comes from the container's black_80 colour below.
            params!!.dimAmount = 0f
            // The window and the container are both made 200 px taller than the reported screen
            // height, and the two values must stay in step.
            params.height = ScreenUtils.getScreenHeight(activity) + 200
            it.window?.attributes = params
            it.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        isAdReady = false
        var layoutParams = mDatabind.container.layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth(activity)
        layoutParams.height = ScreenUtils.getScreenHeight(activity) + 200
        mDatabind.container.layoutParams = layoutParams
        mDatabind.container.setBackgroundColor(context?.resources?.getColor(R.color.black_80)!!)
        mViewModel.initWithdraw(requireActivity())
        // The first load uses the fixed "0"/"1" pair. Later draw requests pass type.toString(),
        // which gives "null" for a null type, together with "2".
        mViewModel.loadLottery("0", "1", goType!!)

        activity?.let {
            WindowUtils.immersive(it)
            WindowUtils.lightStatusBar(activity)
        }

        // goType 1 and 2 hide the manual controls because the nineLotteryBean observer asks for
        // the draw stage as soon as the grid data arrives.
        when (goType) {
            1, 2 -> {
                mDatabind.countDownTv.visibility = View.GONE
                mDatabind.startIv.visibility = View.GONE
                mDatabind.tipTv.visibility = View.GONE
            }

            else -> {
                // The config value is in seconds: 5 gives 5000 ms and starts the auto-jump
                // countdown. A missing config or a zero value gives 0, which hides the countdown
                // and never starts it.
                val jumpTime = (AppConfigHolder.appConfig?.auto_jump_time ?: 0) * 1000L
                mDatabind.countDownTv.visibility = if (jumpTime <= 0L) View.GONE else View.VISIBLE
                if (jumpTime > 0) {
                    mViewModel.startAutoJump()
                }
            }
        }

        mDatabind.startIv.click(700L) {
            onStartLottery()
        }

        // The listener is told 0 first, then the close state is saved, and onDialogResult posts
        // the close events last.
        mDatabind.closeIv.click {
            if (type != null && type == 1) {
                if (!isAdReady) {
                    EventBus.getDefault().post(NavEvent(true))
                } else {
                    SpUtils.putInt("KEY_CLOSE_NINE_LOTTERY_DIALOG_COUNT", 0)
                }
            }
            closeListener?.onResult(0)
            mViewModel.saveCloseState()
            onDialogResult(Any())
            if (type != null && type == 1) {
                // When the stored close count plus one equals 4, the count is reset to 0 and a
                // full-screen ad is shown; starting a spin also writes the count back to 0.
                if (SpUtils.getInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0) + 1 == 4) {
                    SpUtils.putInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0)
                    showFullScreenAd()
                }
                TrackUtils.report(
                    AppConfig.PAGE_ID, "cg-cash-raffle", "lottery-popup-click",
                    "抽提现弹窗-关闭"
                )
            } else {
                TrackUtils.report(
                    AppConfig.PAGE_ID, "homepage-cash-raffle", "homepage-cash-raffle-click",
                    "抽提现特权弹窗-关闭"
                )
            }
        }
        TrackUtils.instance().pageEvent(AppConfig.PAGE_ID, "ctxtqtc_view")
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun showFullScreenAd() {
        // Returns if the fragment is no longer attached, so the two activity!! calls below cannot
        // see null.
        if (activity == null) {
            return
        }
        FullScreenPresenter.getInstance(activity!!).show(1015, null, activity!!)
    }

    override fun layoutId() = R.layout.fragment_nine_lottery

    // Stops the view model countdown so it does not keep ticking after the fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        mViewModel.cancelCountDown()
    }

    // Saves the close state on every teardown, including dismissals that never go through the
    // close button, and resets CashoutTracker before the view is released.
    override fun onDestroyView() {
        Log.e("devtag", "onDestroyView---")
        setShowing(false)
        mViewModel.saveCloseState()
        CashoutTracker.reset()
        TrackUtils.instance().pageEvent(AppConfig.PAGE_ID, "ctxtqtc_view")
        super.onDestroyView()
    }


    override fun onDetach() {
        super.onDetach()
        Log.e("devtag", "onDetach---")
    }

    // Runs after the base dismissal so the listener is told only once the dialog has gone.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeListener?.onDismiss()
    }

    // For request 1009 a callback is registered with PermissionManager. It publishes [phone, code]
    // only when both are non-empty and an empty list otherwise, and the permissionResult observer
    // relies on that two-element shape.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1009) {
            Log.e("devtag", "授权成功-1009")
            PermissionManager.instance().addCallback { phone, code ->
                val permissionList = mutableListOf<String>()
                if (phone.isNotEmpty() && code.isNotEmpty()) {
                    permissionList.add(phone)
                    permissionList.add(code)
                    mViewModel.permissionResult.value = permissionList
                } else {
                    mViewModel.permissionResult.value = permissionList
                }
            }
        }
    }

    // Builds a fresh adapter on every grid update instead of refreshing the old one.
    private fun initAdapter(list: List<LotteryData>) {
        adapter = LotteryAdapter(context, list)
        mDatabind.recyclerView.adapter = adapter
    }

    override fun createObserver() {
        // A non-numeric or missing jlspNum counts as 0, which picks the start image without an ad.
        // For goType 1 and 2 the draw stage is requested straight after the grid arrives.
        mViewModel.nineLotteryBean.observe(this) {
            var jlspNum = it.jlspNum?.toIntOrNull() ?: 0
            Log.e("devtag", "九宫格数据--jlspNum:" + jlspNum)
            mDatabind.startIv.setImageResource(if (jlspNum > 0) R.mipmap.nine_lottery_start else R.mipmap.nine_lottery_start_no_ad)
            if (!it?.cjData.isNullOrEmpty()) {
                initAdapter(it?.dataList!!)
            }
            if (goType == 1 || goType == 2) {
                mViewModel.loadLottery(type.toString(), "2", goType!!)
            }
        }
        // Each time withdrawal info arrives, a sound effect plays and the countdown starts again.
        mViewModel.withdrawBean.observe(this) {
            BackgroundMusicPlayer.playEffect(BackgroundMusicPlayer.ambientSoundId)
            mViewModel.startCountDown()
        }
        // Closes this dialog before the red packet dialog opens, with "0.0" as the amount when
        // none is given.
        mViewModel.redBean.observe(this) {
            dialog?.dismiss()
            onRedPacketResult(it?.hongbaoMoneyStr ?: "0.0")
        }
        mViewModel.adapterRefresh.observe(this) {
            adapter?.notifyDataSetChanged()
        }
        // Clears the highlight on the current cell, then defers the decision with ThreadUtils.post
        // and drops it if the page was destroyed in the meantime.
        mViewModel.spinRequested.observe(this) {
            val list = mViewModel.nineLotteryBean.value?.dataList
            val index = mViewModel.currentIndex()
            list?.get(index)?.isSelect = false
            adapter?.notifyDataSetChanged()
            ThreadUtils.post {
                if (isPageDestroyed()) {
                    return@post
                }
                // If jlspNum is "3" and forceRefresh is false, an ad spin starts. If it is "abc"
                // or forceRefresh is true, the count becomes 0 and the withdrawal branch runs: a
                // zero balance reloads withdrawal info, and a positive balance tells the listener
                // 1 and withdraws.
                var jlspNum = mViewModel.nineLotteryBean.value?.jlspNum?.toIntOrNull() ?: 0
                if (forceRefresh) {
                    jlspNum = 0
                }
                Log.e("devtag", "jlspNum:" + jlspNum)
                if (jlspNum > 0) {
                    if (type != null && type == 1) {
                        isAdReady = true
                    }
                    mViewModel.setLotteryStatus(0)
                    shouldDismiss = true
                    // The spin mode is 2 only when the current index is 2 and 1 for any other
                    // index; the lambda runs when the ad fails.
                    mViewModel.spin(requireActivity(), if (mViewModel.currentIndex() == 2) 2 else 1) {
                        Log.e("devtag", "fail--ad-:")
                        // On ad failure the dialog closes only in the type 1 flow or when the
                        // server reports zero remaining draws; otherwise it stays open so the user
                        // can draw again, hence the start button is enabled again.
                        mDatabind.startIv.isEnabled = true
                        if ((type != null && type == 1) || (mViewModel.withdrawBean.value != null && mViewModel.withdrawBean.value?.remainNum != null && (mViewModel.withdrawBean.value?.remainNum == 0))) {
                            onDialogResult(Any())
                        }
                    }
                    // Starting a spin resets the close counter, so the close-button ad count
                    // begins again.
                    SpUtils.putInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0)
                } else {
                    if (mViewModel.getBalance() <= 0f) {
                        mViewModel.loadWithdrawInfo()
                    } else {
                        closeListener?.onResult(1)
                        doWithdraw()
                    }
                }
            }

        }
        // The countdown label is hidden once the value reaches 0 or goes below it.
        mViewModel.countDown.observe(this) {
            mDatabind.countDownTv.text = "$it S后自动抽奖"
            mDatabind.countDownTv.visibility = if (it <= 0L) View.GONE else View.VISIBLE
        }

        // A Boolean result reloads withdrawal info with dismissal armed. Any other result counts
        // as a passed captcha: the listener gets 1 and the withdrawal continues.
        mViewModel.captchaResult.observe(this) { result ->
            when (result) {
                is Boolean -> {
                    shouldDismiss = true
                    mViewModel.loadWithdrawInfo()
                }

                else -> {
                    closeListener?.onResult(1)
                    doWithdraw()
                }
            }

        }

        // Passes true so the gold dialog dismisses this fragment as soon as it is shown.
        mViewModel.alipayDismiss.observe(this) {
            dialog?.dismiss()
            showGoldDialog(true)
        }

        // On success bindWx is set on the cached bean, so later binding checks pass without a
        // reload before the WeChat withdrawal retries. Any other result reopens the bind dialog.
        mViewModel.wechatBindResult.observe(this) {
            when (it) {
                is WechatBean -> {
                    mViewModel.withdrawBean.value?.tixian?.bindWx = true
                    ToastHelper.show("微信绑定成功")
                    withdrawAsPayType1()
                }

                else -> {
                    showPayBindDialog()
                    ToastHelper.show("绑定失败，请稍后再试！")
                }
            }
        }

        // Only 200 counts as success. A bind started at 10000 ms and finished at 13500 ms reports
        // "3500", and an elapsed time of zero or less is reported as "1".
        mViewModel.alipayBindResult.observe(this) {
            when (it) {
                200 -> {
                    startTime = TimeUtils.nowMillis() - startTime
                    CashoutTracker.track(
                        "Alipay-cashout", "1",
                        if (startTime <= 0) "1" else startTime.toString()
                    )
                    mViewModel.withdrawBean.value?.tixian?.bindZfb = true
                    ToastHelper.show("支付宝绑定成功")
                    doWithdraw()
                }

                else -> {
                    CashoutTracker.track("Alipay-cashout", "0")
                    showPayBindDialog()
                    ToastHelper.show("支付宝绑定失败")
                }
            }
        }

        // The success dialog shows the view model balance, not the amount returned by the request.
        mViewModel.withdrawResult.observe(this) {
            when (it) {
                is WithdrawResult -> {
                    showWithdrawSuccessDialog(mViewModel.getBalance().toDouble())
                }

                is YiDunVerifyBean -> {
                    // Clearing the captcha flag first stops verifyBeforeWithdraw from sending the
                    // retry back into verification.
                    mViewModel.withdrawBean.value?.tixian?.isVerifyCaptcha = false
                    if (payType == 1) {
                        withdrawAsPayType1()
                    } else {
                        doWithdraw()
                    }
                }

                is RequestFailModel -> {
                    ToastHelper.show(it.errMsg)
                    // After a failed request the dialog closes only in the type 1 flow or when no
                    // draws remain; otherwise it stays open.
                    if ((type != null && type == 1) || (mViewModel.withdrawBean.value != null && mViewModel.withdrawBean.value?.remainNum != null && (mViewModel.withdrawBean.value?.remainNum == 0))) {
                        onDialogResult(Any())
                    }
                }
            }
        }

        // A [phone, code] pair goes into phone verification, and an empty list falls back to
        // Alipay binding.
        mViewModel.permissionResult.observe(this) {
            if (!it.isEmpty()) {
                mViewModel.setPhoneCode(it[0], it[1])
            } else {
                mViewModel.bindAlipay(requireActivity())
            }
        }

        mViewModel.phoneVerified.observe(this) {
            // Clears the phone flag so the retry below gets past verifyBeforeWithdraw to
            // submission.
            mViewModel.withdrawBean.value?.tixian?.isVerifyPhone = false
            if (payType == 1) {
                withdrawAsPayType1()
            } else {
                doWithdraw()
            }
        }

        // When the withdrawal flow reports that it disappeared, the dialog closes directly.
        mViewModel.setWithdrawListener(object : WithdrawTwoBaseViewModel.Callback {
            override fun onDisappear() {
                //直接关闭
                Log.e("devtag", "消失了...")
                onDialogResult(Any())
            }

        })
        // After a successful bind the dialog closes and a RefreshEvent is posted so other screens
        // reload.
        mViewModel.bindSuccess.observe(this) {
            onDialogResult(Any())
            EventBus.getDefault().post(RefreshEvent())
        }
    }

    // A choice of 0 means the picker was cancelled. If the chosen channel's account is known to be
    // unbound, the bind dialog opens; a null tixian makes both checks false and goes straight to
    // withdrawAsPayType1. balance!! throws on null.
    private fun showPayTypeSelect(balance: Double?) {
        var activity = activity
        if (activity != null) {
            val builder = XPopup.Builder(activity)
            val withdrawSelectPayTypeDialog =
                WithdrawSelectPayTypeDialog(activity, balance!!) {
                    if (it == 0) {
                        setShowing(false)
                    } else {
                        setPayType(it)
                        val tixian = mViewModel.withdrawBean.value?.tixian
                        if ((getPayType() == 2 && tixian?.bindZfb == false) || (getPayType() == 1 && tixian?.bindWx == false)) {
                            showPayBindDialog()
                        } else {
                            withdrawAsPayType1()
                        }
                    }
                }
            builder.asCustom(withdrawSelectPayTypeDialog)
            withdrawSelectPayTypeDialog.show()
        }
    }

    // The dialog gets 0 for payType 2 and 1 for any other value. Its confirm action always closes
    // through onDialogResult, and needRedPacket only decides whether the type 1 tracking call
    // runs.
    private fun showWithdrawSuccessDialog(money: Double?) {
        val activity = activity
        if (activity != null) {
            val builder = XPopup.Builder(activity)
            builder.shadowBgColor(Color.parseColor("#cc000000"))
            val makePaymentDialog = MakePaymentDialog(
                activity,
                money.toString(), if (payType == 2) 0 else 1, "",
                "提现成功弹窗底部",
                true, null, null, null,
                {
                    var needRedPacket = false
                    if (type != null && type == 1) {
                        needRedPacket = true
                    }
                    if ((mViewModel.withdrawBean.value != null && mViewModel.withdrawBean.value?.remainNum != null && (mViewModel.withdrawBean.value?.remainNum == 0))) {
                        needRedPacket = true
                    }
                    if (needRedPacket) {
                        if (type != null && type == 1) {
                            TrackUtils.report(
                                AppConfig.PAGE_ID,
                                "cg-cash-raffle",
                                "lottery-popup-click",
                                "抽提现弹窗-关闭"
                            )
                        }
                    }
                    onDialogResult(Any())
                })
            // Closing the success dialog tells the listener 2, shows an interstitial ad when
            // cpad_switch_gbdz is 1, and then dismisses this fragment.
            makePaymentDialog.setCloseCallback {
                Log.e("devtag", "提现成功弹窗-回调：" + getCloseListener())
                if (getCloseListener() != null) {
                    getCloseListener()?.onResult(2)
                }
                if (AppConfigHolder.appConfig.cpad_switch_gbdz == 1) {
                    InterFullSinglePresenter.getInstance(requireActivity()).show(
                        1011, requireActivity()
                    )
                }
                dismissDialog()
            }
            builder.asCustom(makePaymentDialog)
            makePaymentDialog.show()

            if (type == null || type != 1) {
                TrackUtils.report(
                    AppConfig.PAGE_ID,
                    "homepage-cash-raffle",
                    "homepage-cash-raffle-show",
                    "到账弹窗"
                )
            } else {
                TrackUtils.report(
                    AppConfig.PAGE_ID,
                    "cg-cash-raffle",
                    "lottery-popup-show",
                    "提现到账弹窗"
                )
            }
        }
    }

    // shouldDismiss is armed before verification. If a captcha or phone check starts, this
    // returns, and the verification observers call back here to submit.
    private fun withdrawAsPayType1() {
        shouldDismiss = true
        if (verifyBeforeWithdraw()) return
        payType = 1
        val tixian = mViewModel.withdrawBean.value?.tixian
        // Missing tixian fields are sent as the string "null", because toString is called on
        // nullable values.
        mViewModel.submitWithdraw(
            tixian?.money.toString(),
            tixian?.withdrawId.toString(),
            tixian?.type.toString(),
            "2",
            payType.toString()
        )
    }

    private fun showRedArrivedDialog(money: String) {
        ChatGroupRedArrivedDialog.show(
            activity,
            mViewModel.redBean.value?.userMoney.toString(), money, 0,
            { dismissDialog() }
        )
    }

    // The listener is told 1 before the fragment dismisses, and the red packet dialog has already
    // been opened.
    private fun onRedPacketResult(money: String) {
        showRedArrivedDialog(money)
        closeListener?.onResult(1)
        dismissDialog()
    }

    // Does nothing unless GoldDialogUtils allows it. The isAdReady parameter hides the field of
    // the same name. Confirm closes this dialog and starts Alipay binding, and cancel closes the
    // whole flow.
    private fun showGoldDialog(isAdReady: Boolean) {
        if (GoldDialogUtils.canShowGold()) {
            val goldFragment = NineLotteryGoldDialogFragment.newInstance()
            goldFragment.setOnShow {
                //直接关闭
                if (isAdReady) {
                    dismissDialog()
                }
            }
            goldFragment.setListener(object : NineLotteryGoldDialogFragment.Listener {
                override fun onConfirm() {
                    dialog?.dismiss()
                    mViewModel.bindWithdraw(requireActivity(), PayBindType.BIND_ALI_PAY)
                }

                override fun onCancel() {
                    onDialogResult(Any())
                }
            })
            goldFragment.isAdReady = isAdReady
            goldFragment.show(requireFragmentManager(), NineLotteryFragment::javaClass.toString())
        }
    }

    // The start button stays disabled after this; in the shown code only the ad-failure callback
    // enables it again.
    private fun onStartLottery() {
        mDatabind.startIv.isEnabled = false
        mDatabind.countDownTv.gone()
        mViewModel.cancelCountDown()
        mViewModel.loadLottery(type.toString(), "2", goType!!)

        if (type == null || type != 1) {
            TrackUtils.report(
                AppConfig.PAGE_ID,
                "homepage-cash-raffle",
                "homepage-cash-raffle-click",
                "抽提现特权弹窗-抽奖"
            )
        } else {
            TrackUtils.report(
                AppConfig.PAGE_ID,
                "cg-cash-raffle",
                "lottery-popup-click",
                "抽提现弹窗-抽奖"
            )
            // The type 1 draw count is kept across sessions. A stored 4 becomes 5 and is reported
            // in the "5 or more" bucket, while counts 1 to 4 each get their own label.
            val count =
                SpUtils.getInt("KEY_CLICK_WIN_ANSWER_DRAW_LOTTERY_COUNT", 0) + 1
            TrackUtils.report(
                AppConfig.PAGE_ID, "cg-cash-raffle", "count-lottery-popup-click",
                when (count) {
                    1 -> "抽1次"
                    2 -> "抽2次"
                    3 -> "抽3次"
                    4 -> "抽4次"
                    else -> "抽5次及以上"
                }
            )
            SpUtils.putInt(
                "KEY_CLICK_WIN_ANSWER_DRAW_LOTTERY_COUNT",
                count
            )
        }
        TrackUtils.instance().pageEvent(AppConfig.PAGE_ID, "Cash-raffle-click")
    }

    // Any bind popup still showing is dismissed first. "Bind now" with option 2 records the start
    // time and refreshes after binding; any other option binds WeChat.
    fun showPayBindDialog() {
        var activity = activity
        if (activity != null) {
            if (payBindPopup != null && payBindPopup!!.isShow) {
                payBindPopup?.dismiss()
            }
            val builder = XPopup.Builder(activity)
            val bindDialog = PayBindDialog(activity, payType, {
                if (type == null || type != 1) {
                    TrackUtils.report(
                        AppConfig.PAGE_ID,
                        "homepage-cash-raffle",
                        "homepage-cash-raffle-click",
                        "打款失败弹窗-立即绑定"
                    )
                } else {
                    TrackUtils.report(
                        AppConfig.PAGE_ID,
                        "cg-cash-raffle",
                        "lottery-popup-show",
                        "打款失败-立即绑定"
                    )
                }
                when (it) {
                    2 -> {
                        //支付宝
                        startTime = TimeUtils.nowMillis()
                        mViewModel.refreshAfterBind()
                    }

                    else -> {
                        mViewModel.bindAccount(PayBindType.BIND_WECHAT)
                    }
                }
            }, {
                // Closing the bind popup ends the flow only for type 1 or when no draws remain;
                // otherwise the fragment stays open so the user can draw again.
                setShowing(false)
                var needRedPacket = false
                if (type != null && type == 1) {
                    needRedPacket = true
                }
                if ((mViewModel.withdrawBean.value != null && mViewModel.withdrawBean.value?.remainNum != null && (mViewModel.withdrawBean.value?.remainNum == 0))) {
                    needRedPacket = true
                }
                if (needRedPacket) {
                    onDialogResult(Any())
                    if (type == null || type != 1) {
                        TrackUtils.report(
                            AppConfig.PAGE_ID,
                            "homepage-cash-raffle",
                            "homepage-cash-raffle-click",
                            "打款失败弹窗-关闭"
                        )
                    } else {
                        TrackUtils.report(
                            AppConfig.PAGE_ID,
                            "cg-cash-raffle",
                            "lottery-popup-click",
                            "打款失败-关闭"
                        )
                    }
                }
            })
            builder.asCustom(bindDialog)
            this.payBindPopup = bindDialog
            bindDialog.show()
            if (type == null || type != 1) {
                TrackUtils.report(
                    AppConfig.PAGE_ID,
                    "homepage-cash-raffle",
                    "homepage-cash-raffle-show",
                    "打款失败弹窗"
                )
            } else {
                TrackUtils.report(
                    AppConfig.PAGE_ID,
                    "cg-cash-raffle",
                    "lottery-popup-show",
                    "打款失败弹窗"
                )
            }
        }
    }

    // Returns true when it has started a verification, so the caller must stop and wait for the
    // verification's observer. Captcha is checked before phone, and a null tixian returns false.
    private fun verifyBeforeWithdraw(): Boolean {
        val tixian = mViewModel.withdrawBean.value?.tixian
        if (tixian?.isVerifyCaptcha == true) {
            mViewModel.verifyCaptcha(requireActivity(), tixian.captchaId, tixian.verifyMode)
            return true
        }
        if (tixian?.isVerifyPhone == true) {
            mViewModel.verifyPhone(requireActivity())
            return true
        }
        return false
    }

    // Amounts under 0.1 always go through channel 2: binding first if bindZfb is false, otherwise
    // submitting directly. For larger amounts, when both accounts are unbound the user picks a
    // channel. If bindWx is true, channel 1 is used; otherwise channel 2 (money 5 with only Alipay
    // bound gives 2).
    private fun doWithdraw() {
        shouldDismiss = true
        dialog?.dismiss()
        val tixian = mViewModel.withdrawBean.value?.tixian
        // A null tixian gives money 0, which takes the small-amount branch.
        val money = (tixian?.money ?: 0f).toDouble()
        if (money < 0.1 && tixian?.bindZfb == false) {
            payType = 2
            showPayBindDialog()
            return
        }

        if (money < 0.1) {
            if (verifyBeforeWithdraw()) return
            payType = 2
            mViewModel.submitWithdraw(
                tixian?.money.toString(),
                tixian?.withdrawId.toString(),
                tixian?.type.toString(),
                "2",
                payType.toString()
            )
            return
        }
        if (tixian?.bindZfb == false && tixian?.bindWx == false) {
            showPayTypeSelect(mViewModel.getBalance().toDouble())
            return
        }
        payType =
            if (tixian?.bindWx == true) 1 else 2
        if (verifyBeforeWithdraw()) return
        mViewModel.submitWithdraw(
            tixian?.money.toString(),
            tixian?.withdrawId.toString(),
            tixian?.type.toString(),
            "2",
            payType.toString()
        )
    }

    // Once a spin or withdrawal has armed shouldDismiss, the dialog is hidden again when the user
    // comes back from an ad or another screen.
    override fun onStart() {
        super.onStart()
        if (shouldDismiss) {
            dialog?.dismiss()
        }
        Log.e("devtag", "dialog-fragment-onStart-isShowing:" + isDialogShowing())
    }

    override fun onStop() {
        super.onStop()
        if (shouldDismiss) {
            dialog?.dismiss()
        }
        Log.e("devtag", "onStop")
    }

    // Every close path ends here. It posts ToggleEvent(true) to undo the ToggleEvent(false) from
    // initView, and then posts CloseEvent.
    override fun onDialogResult(result: Any?) {
        super.onDialogResult(result)
        EventBus.getDefault().post(ToggleEvent(true))
        EventBus.getDefault().post(CloseEvent())
    }

    override fun isFullScreen(): Boolean {
        return true
    }
}
