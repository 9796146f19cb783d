/*
 * Drives the home screen: it loads the main data through FeedHomeViewModel, fills the header and
 * the list from successful results, and handles WeChat login answers that arrive by EventBus, by
 * the WechatLoginCallback methods or on resume. All of these paths end in syncPosition, which runs
 * the daily interstitial ad check once per fragment instance and, on the first app entry, opens
 * the first list item. When no data has loaded yet, pendingSyncOnData defers that call until
 * handleMainResult fills the adapter. Each return from an opened item page counts toward a
 * threshold that opens page 10018.
 */
package com.garrilix.feed.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garrilix.ad.msdk.presenter.HomePopupPresenter
import com.garrilix.ad.msdk.presenter.InterFullSinglePresenter
import com.garrilix.common.app.AppRuntime
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.CommonEvent
import com.garrilix.common.event.UpdateUserInfoEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Status
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.feed.ui.adapter.RedPaperAdapter
import com.garrilix.feed.viewmodel.FeedHomeViewModel
import com.garrilix.feed.databinding.FragmentFeedHomeBinding
import com.garrilix.mvvm.base.BaseDbFragment
import com.garrilix.mvvm.ext.setup
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfigHolder
import unnamed.ClickAdvice
import unnamed.FeedNavigator
import unnamed.ImageLoaderHolder
import unnamed.InterAdListener
import unnamed.LogUtil
import unnamed.MainTask
import unnamed.RouteHelper
import unnamed.SpUtils
import unnamed.StatusBarUtils
import unnamed.ThreadHelper
import unnamed.TimeUtils
import unnamed.UserInfoStore
import unnamed.ViewUtils
import unnamed.WechatLoginCallback
import unnamed.WechatLoginHelper

/**
 * 首页
 */
class FeedHomeFragment : BaseDbFragment<FeedHomeViewModel, FragmentFeedHomeBinding>(),
    WechatLoginCallback, ReloadListener {

    /**
     * Copied from hbTxTask on each successful result, 0 when absent, and passed to
     * WithdrawEntryHelper together with userMoney.
     */
    private var hbTotalNum = 0
    private var hbReceivedNum = 0
    private var userMoney: Double? = 0.0
    private var kefuUrl: String? = ""
    private val redPaperAdapter by lazy { RedPaperAdapter() }
    /**
     * Latest result data. Before the first result arrives, the ad switch reads as off and the
     * return threshold falls back to 2.
     */
    private var mainResult: DDHLMainModel.Result? = null
    /**
     * Type and name of list entry 0, used for first-entry navigation and the withdraw dialog. They
     * stay 0 and empty until a non-empty list arrives.
     */
    private var firstItemType = 0
    private var firstItemName = ""

    private var wechatLoginHelper: WechatLoginHelper? = null
    /**
     * Threshold seen on the previous return, kept only in memory. When it changes, the persisted
     * return count restarts.
     */
    private var lastCpFrequency = 0

    /**
     * Set just before an item page opens, so that the next onResume counts it as a return.
     */
    private var backFromChatGroup = false
    /**
     * Holds the name of the last of onPause, onResume or onStop that ran.
     */
    private var lastLifecycleEvent = ""
    /**
     * True while the first-launch WeChat login request has no answer. It is cleared by
     * onBindWXEvent or by a resume that follows a pause.
     */
    private var wechatLoginPending = false
    /**
     * Tells handleMainResult to call syncPosition(1) when it fills the list, for syncs that were
     * requested before any data existed.
     */
    private var pendingSyncOnData = false
    /**
     * Set on the first shouldShowCpAd call, so the daily ad check runs at most once per fragment
     * instance.
     */
    private var cpAdShown = false
    override fun createObserver() {
        super.createObserver()
        mViewModel.getMainResultLiveData().observe(viewLifecycleOwner) { handleMainResult(it) }
    }

    override fun initData() {
        mDatabind.setProxy(this)
        showHomePopup()
    }

    private fun showHomePopup() {
        // Once AppRuntime.isHomePopupShown is true the popup is skipped. Otherwise it is built
        // with a single item and shown at homePopupAnchor.
        if (AppRuntime.isHomePopupShown) return
        val popup = HomePopupPresenter(mActivity)
        popup.addItem(1, "首页")
        popup.show(mDatabind.homePopupAnchor, mActivity)
    }

    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.vm = mViewModel
        mDatabind.click = ClickActions()
        // The guard prevents a second registration. onDestroyView unregisters.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().register(this)

        // True only when userData exists and isIs_xryd is false. A null config or null userData
        // gives false, so loadAdConfig is skipped.
        val isLocalFirstAd = AppConfigHolder.appConfig?.userData?.isIs_xryd == false
        if (isLocalFirstAd) mViewModel.loadAdConfig()

        wechatLoginHelper = WechatLoginHelper(mActivity, this)
        // With no login requested, the first-entry sync waits for data.
        if (!checkFirstWechatLogin()) pendingSyncOnData = true

        StatusBarUtils.setTranslucent(mActivity)
        ViewUtils.setTopPadding(mDatabind.flTranslucent, StatusBarUtils.getStatusBarHeight(mActivity))
        initAdapter()
        mDatabind.llEmpty.setOnClickListener { onEmptyClick(it) }
    }

    private fun checkFirstWechatLogin(): Boolean {
        LogUtil.d("FeedHomeFragment", "is_need_wechat_login:${AppConfigHolder.appConfig.isIs_show_wechat_sign_in} ${SpUtils.getBoolean("KEY_IS_FIRST_LOGIN", true)}")
        // The stored first-login flag is cleared before the request is made, so later checks
        // return false even if this login fails.
        if (AppConfigHolder.appConfig.isIs_show_wechat_sign_in && SpUtils.getBoolean("KEY_IS_FIRST_LOGIN", true)) {
            SpUtils.putBoolean("KEY_IS_FIRST_LOGIN", false)
            AppRuntime.setWechatLoginFlag(true)
            wechatLoginPending = true
            wechatLoginHelper?.requestLogin(CommonEvent.WECHAT_REQUEST_CODE.toString())
            return true
        }
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initAdapter() {
        mDatabind.rvRedPaper.setup(
            GridLayoutManager(context, 1),
            redPaperAdapter,
            false
        )
        // Marks the item and redraws the whole list. backFromChatGroup lets the following onResume
        // count the return from the opened page.
        redPaperAdapter.setOnItemClickListener @ClickAdvice { _, _, position ->
            redPaperAdapter.getData()[position].setClick(true)
            redPaperAdapter.notifyDataSetChanged()
            backFromChatGroup = true
            FeedNavigator.open(
                mActivity,
                redPaperAdapter.getData()[position].type,
                redPaperAdapter.getData()[position].name
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent?) {
        if (isFragmentInvalid() || wechatLoginHelper == null) return
        wechatLoginPending = false
        // Uses the helper's stored position when the event has none, including when the event
        // itself is null.
        val position = if (TextUtils.isEmpty(event?.position)) {
            wechatLoginHelper?.position
        } else {
            event?.position
        }
        LogUtil.d("FeedHomeFragment", "wechat_position=$position")
        // Only answers for the request code sent in checkFirstWechatLogin are handled, and an auth
        // code is passed on to the helper.
        if (TextUtils.equals(position, "" + CommonEvent.WECHAT_REQUEST_CODE)) {
            if (!TextUtils.isEmpty(event?.code)) {
                wechatLoginHelper?.handleAuthCode(event?.code)
            } else if (event?.resultCode != 0) {
                if (mViewModel.getMainResultLiveData().value?.data == null) {
                    pendingSyncOnData = true
                } else {
                    syncPosition(5)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Clears the global login flag so that it does not outlive this view.
        AppRuntime.setWechatLoginFlag(false)
        if (EventBus.getDefault()
                .isRegistered(this)
        ) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        lastLifecycleEvent = "onPause"
    }

    override fun onResume() {
        super.onResume()
        refreshUserData()
        // wechatLoginPending still being set after a pause means no BindWXEvent cleared it, so the
        // sync runs anyway. After onStop the marker reads "onStop" and this branch is skipped.
        if (TextUtils.equals(lastLifecycleEvent, "onPause")) {
            if (wechatLoginPending) {
                wechatLoginPending = false
                syncPositionOrDefer()
            }
        }
        lastLifecycleEvent = "onResume"
        // Counts a return from an item page opened by a list click or by syncPosition.
        if (backFromChatGroup) {
            backFromChatGroup = false
            handleBackFromChatGroup()
        }
    }

    override fun onStop() {
        super.onStop()
        lastLifecycleEvent = "onStop"
    }

    /**
     * With no data yet, the sync waits for handleMainResult. Otherwise it runs now with call
     * position 4.
     */
    private fun syncPositionOrDefer() {
        if (mViewModel.getMainResultLiveData().value?.data == null) {
            pendingSyncOnData = true
        } else {
            syncPosition(4)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserInfoEvent(event: UpdateUserInfoEvent?) {
        refreshUserData()
    }

    /**
     * 是否展示 插屏 广告
     *
     * @return true 显示 插屏   false 不显示
     */
    private fun shouldShowCpAd(): Boolean {
        // Set before the check, so a false result still blocks later checks in this instance.
        cpAdShown = true
        LogUtil.d(
            "FeedHomeFragment",
            "show_home_cp=${mainResult?.cpadSwitchMrscjrsy}  ${
                TimeUtils.isToday(SpUtils.getLong("DDYL_LAST_MAIN_AD_TIME"))
            }"
        )
        // Example: with the switch at 1 and a stored time from yesterday, the ad shows and the
        // current time is stored, so any later check today returns false.
        if (mainResult?.cpadSwitchMrscjrsy == 1 &&
            !TimeUtils.isToday(SpUtils.getLong("DDYL_LAST_MAIN_AD_TIME"))
        ) {
            showInterAd()
            SpUtils.putLong("DDYL_LAST_MAIN_AD_TIME", System.currentTimeMillis())
            return true
        }
        return false
    }

    private fun showInterAd() {
        if (isFragmentInvalid()) return
        // Closing or skipping the ad calls syncPosition again. cpAdShown is already set, so that
        // call goes straight to the first-entry check.
        val ctrl = InterFullSinglePresenter.getPresenter(mActivity)
        ctrl.showAd(
            10016, object : InterAdListener {
                override fun onAdClose() {
                    syncPosition(2)
                }

                override fun onAdSkip() {
                    syncPosition(3)
                }
            }, mActivity
        )
    }

    private fun syncPosition(callPos: Int) {
        LogUtil.d("FeedHomeFragment", "call_position=$callPos")
        // While the ad is showing this returns, and the ad listener calls back here afterward.
        if (!cpAdShown && shouldShowCpAd()) return
        // Only the first entry opens the first list item. The key is then cleared, and
        // backFromChatGroup makes the return count like a list click.
        if (SpUtils.getBoolean("KEY_IS_FIRST_ENTER", true)) {
            backFromChatGroup = true
            FeedNavigator.open(mActivity, firstItemType, firstItemName)
            SpUtils.putBoolean("KEY_IS_FIRST_ENTER", false)
        }
    }

    private fun refreshUserData() {
        mViewModel.loadMainData()
    }

    override fun onReload() {
        refreshUserData()
    }

    private fun handleBackFromChatGroup() {
        // Defaults to 2 without data. A value of zero or less disables the page.
        val curBackFromChatGroupNum =
            mainResult?.cpFrequencyFromGroup ?: 2
        if (curBackFromChatGroupNum <= 0) return
        var backFromCount = SpUtils.getInt("KEY_HOME_BACK_FROM_CHAT_GROUP_COUNT", 0)
        // lastCpFrequency starts at 0, so the first return in each fragment instance also restarts
        // the count.
        if (lastCpFrequency != curBackFromChatGroupNum) {
            lastCpFrequency = curBackFromChatGroupNum
            backFromCount = 0
        }
        backFromCount += 1
        LogUtil.d(
            "FeedHomeFragment",
            "back_from_count=$backFromCount  curBackFromChatGroupNum=$curBackFromChatGroupNum"
        )
        // Example: with threshold 3 and a stored count of 1, the count becomes 2 and is stored.
        // The next return reaches 3, opens page 10018 and stores 0.
        if (backFromCount >= curBackFromChatGroupNum) {
            RouteHelper.openPage(mActivity, 10018)
            backFromCount = 0
        }
        SpUtils.putInt("KEY_HOME_BACK_FROM_CHAT_GROUP_COUNT", backFromCount)
    }

    private fun handleMainResult(res: ApiResult<DDHLMainModel.Result>?) {
        // The status is bound before the guards, so loading and error states show even without
        // data.
        mDatabind.statusResult = res
        if (isFragmentInvalid() || res == null || res.data == null) return
        val data = res.data
        mainResult = data
        // Only SUCCESS fills the header, the cached withdraw values and the list.
        if (res.status == Status.SUCCESS) {
            mDatabind.gpMain.visible()
            mViewModel.userNameLiveData.value = data?.userName ?: ""
            mViewModel.userMoneyLiveData.value = data?.userMoney.toString()
            mViewModel.kefuVisibleLiveData.value = data?.kefuUrl?.isNotEmpty()
            kefuUrl = data?.kefuUrl
            userMoney = data?.userMoney
            UserInfoStore.getInstance().apply {
                setUserName(data?.userName)
                setUserPic(data?.userPic)
            }
            ImageLoaderHolder.loadImage(mActivity, data?.userPic.orEmpty(), mDatabind.ivHead)
            hbReceivedNum = data?.hbTxTask?.lqNum ?: 0
            hbTotalNum = data?.hbTxTask?.totalNum ?: 0
            val homeList = data?.list ?: emptyList()
            if (!data?.list.isNullOrEmpty()) {
                firstItemType = homeList[0].type
                firstItemName = homeList[0].name
            }
            // Once the adapter holds items, later results stop here. The list and the deferred
            // syncPosition(1) therefore run only while the adapter is still empty.
            if (redPaperAdapter.data.isNotEmpty()) return
            redPaperAdapter.setNewData(homeList)
            if (pendingSyncOnData) syncPosition(1)
        }
    }

    /**
     * Bound to the layout through mDatabind.click. These handlers read the values cached by
     * handleMainResult.
     */
    inner class ClickActions {

        fun onCustomerServiceClick() {
            WebViewActivity.start(
                mActivity,
                kefuUrl,
                "人工客服",
                true
            )
        }

        fun onUserSettingClick() {
            startFragment(UserSettingFragment())
        }

        fun onWithdrawClick() {
            // Ignored until the list has been filled. A null balance is sent as 0.0.
            if (redPaperAdapter.data.isEmpty()) return
            WithdrawEntryHelper.getInstance().showWithdraw(
                mActivity,
                this@FeedHomeFragment,
                userMoney ?: 0.0,
                hbTotalNum,
                hbReceivedNum,
                firstItemType,
                firstItemName
            )
        }
    }

    private fun onEmptyClick(view: View) {

    }

    /**
     * Failure path: clears the login flag, posts the toast to the main thread and still runs or
     * defers the sync, so first-entry navigation still happens.
     */
    override fun onWechatAuthResult(resultCode: String) {
        if (isFragmentInvalid()) return
        AppRuntime.setWechatLoginFlag(false)
        ThreadHelper.runOnMain(object : MainTask() {
            override fun run() {
                ToastHelper.show("微信登录失败")
            }
        })
        if (mViewModel.getMainResultLiveData().value?.data == null) pendingSyncOnData = true
        syncPositionOrDefer()
    }

    /**
     * Success path: stores the WeChat nickname and avatar, turns off the sign-in flag in
     * AppConfigHolder.appConfig, updates the header and then runs or defers the sync.
     */
    override fun onWechatUserInfo(bean: WechatBean?) {
        if (isFragmentInvalid()) return
        UserInfoStore.getInstance().apply {
            setUserName(bean?.nickname)
            setUserPic(bean?.headimgurl)
        }
        AppConfigHolder.appConfig.setIs_show_wechat_sign_in(false)
        mViewModel.userNameLiveData.value = bean?.nickname
        ImageLoaderHolder.loadImage(mActivity, bean?.headimgurl.orEmpty(), mDatabind.ivHead)
        AppRuntime.setWechatLoginFlag(false)
        ToastHelper.show("微信登录成功")
        syncPositionOrDefer()
    }
}
