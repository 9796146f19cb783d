/*
 * Hosts a full-screen, transparent, dimmed dialog for a withdrawal flow whose view model type is
 * given by the VM generic parameter. onCreateView inflates the data-binding layout, then
 * onViewCreated creates the view model and calls initView, createObserver and initData in that
 * order. Observers on the view model drive the flow: a big-check result leads to a verify dialog
 * or to submitWithdraw, and a big-verify result leads to a verify dialog or to the
 * phone-permission step before doWithdraw. A ContinueEvent received over EventBus then resumes
 * withdrawal by type.
 */
package com.common.withdraw.tixian

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.common.withdraw.R
import com.common.withdraw.dialog.PayBindDialog
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.event.ContinueEvent
import com.lxj.xpopup.XPopup
import unnamed.BannerAdCallback
import unnamed.DismissListener
import unnamed.InterstitialAdRequest
import me.hgj.jetpackmvvm.ext.getVmClazz
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseWithdrawDialogFragment<VM : WithdrawBaseViewModel, DB : ViewDataBinding> : DialogFragment() {

    /**
     * Set only in onViewCreated, and mDatabind only in onCreateView, so reading either earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    /**
     * Never changed in this class, so dismissal is blocked only when a subclass overrides
     * isDismissBlocked.
     */
    private var dismissBlocked = false
    private var dismissListener: DismissListener? = null
    private var dismissResult: Any? = null
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var adPresenter: BestInterFullRewardAdPresenter? = null


    /**
     * Runs the delayed lazy-load task from onVisible, and onDestroy clears it.
     */
    private val handler = Handler()

    /**
     * 设置标记位，判断懒加载是否执行过
     */
    private var lazyLoadEnabled = true

    /**
     * 懒加载延迟时间
     */
    open fun lazyLoadTime(): Long = 300

    /**
     * 当前Fragment绑定的视图布局
     */
    abstract fun layoutId(): Int


    override fun onDestroy() {
        super.onDestroy()
        // Drops a still-pending lazy-load runnable so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 初始化view
     */
    open fun initView(savedInstanceState: Bundle?){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // mViewModel is already created at this point, because onViewCreated builds it before
        // calling initView.
        mViewModel.attachActivity(requireActivity())
        // 权限请求结果返回后提交提现
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Runs whatever the grant outcome is, since the callback ignores the result map.
            mViewModel.doWithdraw()
        }
    }

    /**
     * fragment 可见时
     */
    private fun onVisible() {
        // Called from onResume, where the fragment lifecycle still reports STARTED because
        // ON_RESUME is dispatched after the callback. The flag lets this run once per created
        // view: onViewCreated sets it to true, and the runnable sets it to false.
        if (lifecycle.currentState == Lifecycle.State.STARTED && lazyLoadEnabled) {
            handler.postDelayed({
                if (isActivityInvalid()) {
                    return@postDelayed
                }

                //获取状态
                NetworkStateManager.instance.mNetworkStateCallback.observeInFragment(this) {
                    //不是首次订阅时调用方法，防止数据第一次监听错误
                    if (!lazyLoadEnabled) {
                        onNetworkStateChanged(it)
                    }
                }
                // Cleared only after observe returns, so any value delivered during registration
                // sees the flag still true and is skipped. Later changes reach
                // onNetworkStateChanged.
                lazyLoadEnabled = false
            }, lazyLoadTime())
        }
    }

    /**
     * 创建liveData观察者
     */
    open fun createObserver() {
        Log.e("ralrolio", "base-createObserver")
        // Each emitted code opens a PayBindDialog, whose choice is reported back through
        // onPayBound or onPayUnbound.
        mViewModel.getEventCode().observe(viewLifecycleOwner){
            Log.e("ralrolio", "base-收到事件")
            showPayBindDialog(it)
        }
        // 大额提现验证
        mViewModel.getBigCheckResult().observe(viewLifecycleOwner) { res ->
            val bean = mViewModel.getWithdrawInfo()
            // Shows the big-amount verify dialog only the first time, because showVerifyDialog
            // sets verifying to true. With verifying true, or when isBig is not true, the
            // withdrawal is submitted directly.
            if (bean != null && bean.isBig() == true && !mViewModel.isVerifying()) {
                showVerifyDialog(mViewModel.getWithdrawInfo()?.getBigVerifyContent()!!, 0)
            } else {
                // 无需大额验证时直接提交提现
                mViewModel.submitWithdraw()
            }
        }

        // 大额提现验证，无需验证时检查电话权限
        mViewModel.getBigVerifyResult().observe(viewLifecycleOwner) { res ->
            if (mViewModel.getWithdrawInfo() != null && mViewModel.getWithdrawInfo()?.isBig() == true && !mViewModel.isVerifying()) {
                // Type 1 makes the verify button go on to the phone-permission step instead of
                // submitting.
                showVerifyDialog(mViewModel.getWithdrawInfo()?.getBigVerifyContent()!!, 1)
            } else {
                requestPhonePermission()
            }
        }

        mViewModel.getIgnoredResult().observe(viewLifecycleOwner){
        }

        mViewModel.getShowAdResult().observe(viewLifecycleOwner){
            // Any emission triggers an interstitial ad with config 999, the same code that
            // onContinueEvent matches on.
            showInterstitialAd(requireActivity(), 999)
        }

        // 结果状态相关观察者

        mViewModel.getSuccessResult().observe(viewLifecycleOwner){
            Log.e("ralrolio", "successDialogType:" + mViewModel.getSuccessType())
            mViewModel.getSuccessType()
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog title; 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-arms the lazy network-state hookup for each new view.
        lazyLoadEnabled = true
        mViewModel = createViewModel()
        //关联 viewModel
        initView(savedInstanceState)
        createObserver()
        //加载数据
        initData()
    }



    /**
     * 创建viewModel
     *
     */
    private fun createViewModel(): VM {
        return ViewModelProvider(this).get(getVmClazz(this))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation so the window is configured each time a view is created; nothing
        // changes if the activity or window is missing.
        setupDialogWindow()
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView; initView registers again on the next view and
        // guards against double registration.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 设置Dialog窗口属性
     */
    private fun setupDialogWindow() {
        val window = dialog?.window
        if (activity != null && window != null) {
            dialog?.setCanceledOnTouchOutside(true)
            dialog?.setCancelable(true)
            val params = window.attributes
            params.gravity = gravity
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setBackgroundColor(Color.TRANSPARENT)
            // The dimmed backdrop at 0.82 shows behind a window that is transparent and sized
            // MATCH_PARENT in both directions.
            window.setDimAmount(0.82f)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
        }
    }

    /**
     * Stays at CENTER here, since nothing in this class reassigns it.
     */
    private var gravity = Gravity.CENTER

    /**
     * 处理电话权限请求
     */
    private fun requestPhonePermission() {
        // 检查权限（READ_PHONE_STATE）
        val activity = getActivity()
        if (activity != null) {
            val requiredPermissions: MutableList<String> = ArrayList()
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requiredPermissions.add(Manifest.permission.READ_PHONE_STATE)
            }
            // Only READ_PHONE_STATE is checked. If it is already granted the list stays empty and
            // doWithdraw runs at once; otherwise the launcher result triggers doWithdraw. Nothing
            // happens when the activity is null.
            if (requiredPermissions.size == 0) {
                // 权限已获取，直接提交提现
                mViewModel.doWithdraw()
            } else {
                // 请求权限
                permissionLauncher?.launch(
                    requiredPermissions.toTypedArray()
                )
            }
        }
    }


    override fun onResume() {
        super.onResume()
        onVisible()
    }

    open fun initData() {}

    open fun onNetworkStateChanged(netState: NetState) {
        //幕后操作，当界面在前台运行时，收到网络状态改变时接收并处理
    }

    /**
     * 显示支付绑定弹窗
     */
    private fun showPayBindDialog(code: Int) {
        val activity: FragmentActivity? = activity
        if (activity == null) {
            return
        }
        val builder = XPopup.Builder(activity)
        // Any callback type other than 2 counts as unbound, so for example 1 calls onPayUnbound.
        val popup =  PayBindDialog(
            activity,
            code,
            { type ->
                if (type == 2) {
                    mViewModel.onPayBound()
                } else {
                    mViewModel.onPayUnbound()
                }
            }
        )
        builder.asCustom(popup)
        popup.show()
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Removes any earlier instance of this fragment before showing. Exceptions are printed and
        // not rethrown, so a failed show leaves no dialog.
        try {
            // 先移除当前Fragment再显示
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        // The listener fires before dismissal starts, the same as in dismissWithResult.
        notifyDismissListener()
        super.dismiss()
    }

    /**
     * Uses dismissAllowingStateLoss, so it can be called after state is saved; the result is
     * stored before the listener is told.
     */
    open fun dismissWithResult(result: Any? = null) {
        dismissResult = result
        notifyDismissListener()
        try {
            dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // When isDismissBlocked returns true, DialogFragment's own dismiss handling is skipped.
        if (!isDismissBlocked()) {
            super.onDismiss(dialog)
        }
    }

    private fun notifyDismissListener() {
        dismissListener?.onDismiss()
    }

    open fun showVerifyDialog(verifyContent: String, type: Int) {
        val dialog = CommonDialog(getActivity(), true)
        dialog.setCanceledOnTouchOutside(true)

        val contentView: View = View.inflate(getActivity(), R.layout.dialog_withdraw_verify, null)
        val tvMsg = contentView.findViewById<TextView>(R.id.tv_msg)
        val verifyBtn = contentView.findViewById<TextView>(R.id.verify_btn)
        val closeIv = contentView.findViewById<ImageView>(R.id.closeIv)
        if (!TextUtils.isEmpty(verifyContent)) {
            tvMsg.text = Html.fromHtml(verifyContent)
        }

        verifyBtn.setOnClickListener {
            dialog.dismiss()
            // Type 0 comes from the big-check observer and submits directly; any other type goes
            // through the phone-permission step. The close icon only dismisses, leaving verifying
            // set.
            if (type == 0) {
                mViewModel.submitWithdraw()
            } else {
                requestPhonePermission()
            }
        }
        closeIv.setOnClickListener { dialog.dismiss() }

        dialog.setView(contentView)
        if (!dialog.isShowing) {
            dialog.show()
        }

        // Set after showing, so the next big-check or big-verify emission takes its non-verify
        // branch.
        mViewModel.setVerifying(true)
    }


    open fun isDismissBlocked(): Boolean {
        return  dismissBlocked
    }

    fun setDismissListener(listener: DismissListener) {
        this.dismissListener = listener
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContinueEvent(event: ContinueEvent?) {
        // Events with other codes, or a null event, are ignored. A withdraw type other than 0 or 1
        // does nothing.
        if (event?.getCode() == 999) {
            val withdrawType = mViewModel.getWithdrawType()
            if (withdrawType == 0) {
                mViewModel.withdrawForType0(mViewModel.getWithdrawInfo())
            } else if (withdrawType == 1) {
                mViewModel.withdrawForType1(mViewModel.getWithdrawInfo())
            }
        }
    }


    open fun isActivityInvalid(): Boolean {
        // Treats a missing, finishing or destroyed activity, or a fragment that is not added or is
        // detached, as invalid; the lazy-load runnable stops early in that case.
        return getActivity() == null || getActivity()!!
            .isFinishing || getActivity()!!.isDestroyed
                || !isAdded || isDetached
    }

    fun showInterstitialAd(activity: Activity, adConfig: Int) {
        // The presenter is fetched once from the first activity passed in and is reused for later
        // calls.
        if (adPresenter == null) {
            adPresenter = BestInterFullRewardAdPresenter.getInstance(activity)
        }
        val adRequest = InterstitialAdRequest(activity, 5000)
        adRequest.configure(adConfig, "", "")
        // With no listener of its own, the request is handed to the presenter wrapped in a
        // BannerAdCallback.
        adRequest.setAdListener(null)

        // 执行展示
        adPresenter?.showAd(
            activity,
            adRequest.adConfig,
            BannerAdCallback(adRequest)
        )
    }

}
