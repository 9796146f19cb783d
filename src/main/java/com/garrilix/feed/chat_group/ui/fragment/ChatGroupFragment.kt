/*
 * Shows a group chat page whose list holds text, the user's own text, red envelopes and ad/feed
 * items, fed by LiveData from ChatGroupViewModel. Observers registered in createObserver turn
 * server message beans into list item beans through addMessageToList and append them to
 * messageItems, the same list the MultiTypeAdapter shows. A tap on an envelope goes through
 * groupRedEnvelopeListener (checks, optional reward video, then a take or newer-envelope check),
 * and results open ChatGroupResultFragment, whose OK return shows the arrived dialog. That dialog
 * refreshes data and restarts the random-message timer or requests the next envelope. initView
 * must parse arguments first, because groupType steers most branches.
 */
package com.garrilix.feed.chat_group.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean
import com.garrilix.common.bean.chat_group.ChatGroupMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean
import com.garrilix.common.bean.chat_group.ChatGroupPageBean
import com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean
import com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.OnReloadListener
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupInputDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupMoneyWithdrawTipDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupRedArrivedDialog
import com.garrilix.feed.databinding.FragmentChatGroupBinding
import com.garrilix.feed.helper.WithdrawEntryHelper
import com.garrilix.feed.ui.fragment.NineLotteryFragment
import com.garrilix.feed.viewmodel.ChatGroupViewModel
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.drakeet.multitype.MultiTypeAdapter
import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityUtils
import unnamed.ClickUtils
import unnamed.DateUtils
import unnamed.DensityUtils
import unnamed.LoadingDialogHelper
import unnamed.LogUtils
import unnamed.MessageLeftADViewBinder
import unnamed.MessageLeftRedEnvelopeViewBinder
import unnamed.MessageLeftTextViewBinder
import unnamed.MessageRightTextViewBinder
import unnamed.NetworkChangeReceiver
import unnamed.OnRedEnvelopeListener
import unnamed.RewardVideoHelper
import unnamed.SpUtils
import unnamed.StatusBarUtils
import unnamed.UserInfoHelper
import unnamed.setViewHeight
import java.math.BigDecimal

private const val TAG = "ChatGroupFragment"

/**
 * Page fragment for one chat group; as an OnReloadListener, onReload requests page data again with
 * action 1.
 */
class ChatGroupFragment : BaseVmDbFragment<ChatGroupViewModel, FragmentChatGroupBinding>(), OnReloadListener {

    /**
     * Set in updateUi only when a group type 1 list holds an envelope of hb_type 3 or 4, then
     * cleared at once to post randomMessageRunnable with a 10 s delay.
     */
    private var pendingRandomRunnable = false
    /**
     * Gate checked by startDelayOneRandomMessage. initView turns it on for every group type but 1;
     * for type 1 it turns on after a page load with no newer envelope, after the 10 s runnable,
     * after a newer envelope expires, or when the arrived dialog's first callback runs with
     * mNeedSendNewMsg.
     */
    private var randomMessageEnabled = false
    /**
     * Latest page data from onPageDataChanged; also supplies the timing and count settings read
     * elsewhere (ad_msg_rate, static_oper_time, appear_ad_msg_num, cpad_switch_reward_run_view).
     */
    private var pageBean: ChatGroupPageBean? = null
    /**
     * The cpad_switch_reward_run_view value last seen, kept in SpUtils so checkBackFromResult can
     * reset its counter when that setting changes.
     */
    private var lastBackFromResultNum = SpUtils.getInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_NUM", 0)
    /**
     * Window y of the money region, measured once by showRedArrivedDialog and passed to the
     * arrived dialog.
     */
    private var moneyRegionTop = 0
    /**
     * At most one delayed random-message request is kept; each new schedule cancels and replaces
     * it.
     */
    private var delayRandomMessageJob: Job? = null
    /**
     * Set after a send with action 1 so the next showInputDialog builds a fresh popup instead of
     * toggling the old one.
     */
    private var inputDialogPending = false
    /**
     * Count of non-ad items inserted since the last feed request; the adapter observer resets it
     * to 0 when it reaches the threshold.
     */
    private var currentInsertCount = 0
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    private var inputPopup: BasePopupView? = null
    private var networkReceiver: NetworkChangeReceiver? = null
    /**
     * Set when a take result arrives while the fragment is not resumed; onResume then replays the
     * result from the takeRedResult LiveData.
     */
    private var pendingResultRefresh = false
    /**
     * The envelope last tapped; target of later status updates and source of the hongbao_id sent
     * in take requests.
     */
    private var currentRedEnvelope: MessageLeftRedEnvelopeBean? = null
    /**
     * Group type 3 flag asking for the next envelope; tryLoadSpellSpeedGroup clears it only once
     * the request is actually sent.
     */
    private var needSendNewMsg = false
    /**
     * Countdown coroutine for group type 3; its normal completion triggers the next-envelope
     * request.
     */
    private var spellSpeedJob: Job? = null
    /**
     * When true, the OK return from the result page shows the arrived dialog with mNeedSendNewMsg
     * so random messages or the next envelope resume.
     */
    private var pendingNewerRed = false

    /**
     * True from a group type 1 or 2 tap until a result, newer-envelope outcome or expiry clears
     * it; while set, the tap does not call requestGroupRed again and random-message requests send
     * tkat "2".
     */
    @Volatile
    private var requesting = false
    private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }
    private var firstResume = true
    private var groupType: Int? = -1//传入的聊天群组类型
    private var groupName: String? = ""//传入的聊天群组名称

    //云端接口返回的消息集合
    private var messageItems: MutableList<Any>? = arrayListOf()
    private val gson: Gson by lazy { Gson() }
    /**
     * Balance and task state for the money area; updateUi copies fields from pageBean into it and
     * onRefreshBean replaces it whole.
     */
    private var refreshBean = ChatGroupPageRefreshBean()

    /**
     * Called by the envelope item binder on tap. After the validity and open checks it records the
     * envelope, then by group type and hb_type either starts a reward video (finished in
     * onChatGroupFinishEvent), starts a newer-envelope check, or takes the envelope at once.
     */
    private val groupRedEnvelopeListener = object : OnRedEnvelopeListener {
        override fun openRedEnvelope(redEnvelopeBean: MessageLeftRedEnvelopeBean) {
            if (isInvalid()) return
            //检测当前红包是否可以打开
            if (!checkCanOpenRedEnvelope(redEnvelopeBean)) return
            currentRedEnvelope = redEnvelopeBean

            if (groupType == 1 || groupType == 2) {
                if (!requesting) {
                    mViewModel.requestGroupRed()
                }
                requesting = true
            }
            // hb_type 3 and 4 count as newer envelopes; is_newer also tags the video with
            // "take_newer_red", which onChatGroupFinishEvent uses to route to the expiry check.
            val is_newer = redEnvelopeBean.hb_type == 3 ||redEnvelopeBean.hb_type == 4
            LogUtils.d(TAG, "is_newer:" + is_newer+"  red_type:"+redEnvelopeBean.hb_type)
            when (groupType) {
                1 -> {
                    if (is_newer) {
                        // Drops the pending 10 s random-message post from updateUi so no message
                        // arrives during the check.
                        mDatabind.rvChat.removeCallbacks(randomMessageRunnable)
                        //显示"检测中"弹窗
                        if (redEnvelopeBean.hb_type==4) {
                            // hb_type 4 skips the ad and checks expiry directly; the result lands
                            // in onNewerRedExpire. hb_type 3 falls through to the ad branch below.
                            checkNewerRedExpire(1)
                            return
                        }
                    }
                }

                3 -> {
                    //停止拼手速计时
                    if (spellSpeedJob?.isCancelled == false || spellSpeedJob?.isCompleted == false || spellSpeedJob?.isActive == true) {
                        spellSpeedJob?.cancel()
                    }
                }
            }
            //看广告后打开红包
            if (redEnvelopeBean.hb_type == 1 || redEnvelopeBean.hb_type == 3) {
                // The fragment's hashCode passed here is what onChatGroupFinishEvent compares
                // against event.groupCode to accept the video event.
                ADTransitionDialog.show(mActivity, adCallback = {
                    RewardVideoHelper.play(mActivity, 10001, this@ChatGroupFragment.hashCode(), if (is_newer) "take_newer_red" else null)
                })
                return
            }
            // hb_type 2 plays the video through a tip dialog only when ad_status is 1; any other
            // ad_status falls through to a direct take.
            if (redEnvelopeBean.hb_type == 2) {
                //需要看广告的红包
                if (redEnvelopeBean.ad_status == 1) {
                    ADTransitionDialog.showWithTip(mActivity, "观看5s广告即可到账") {
                        RewardVideoHelper.play(mActivity, 10001, this@ChatGroupFragment.hashCode())
                    }
                    return
                }
            }
            // Sends takeRedEnvelope for currentRedEnvelope; the reply arrives in onResultReceived.
            getOneRandomMessage(2)
        }
    }

    /**
     * Uses only the first entry of bean.list. addMessageToList appends it at the end, while the
     * insert notice goes to insertPosition when the adapter observer has set one, else to the last
     * index, and is skipped when that index is past the list end.
     */
    private fun onFeedMessage(bean: ChatGroupFeedMessageBean?) {
        if (isInvalid() || bean == null) return
        //请求feed流失败
        if ((bean?.list?.size ?: 0) <= 0) return
        val itemBean = bean.list?.get(0)
        messageItems = addMessageToList(itemBean, messageItems!!)
        mAdapter.items = messageItems!!
        val curMsgCount = messageItems?.size ?: 0
        if (curMsgCount > 1) {
            val position = if ((insertPosition != -1)) insertPosition else curMsgCount - 1
            if (position < mAdapter.items.size) {
                mAdapter.notifyItemInserted(position)
                mAdapter.notifyItemRangeChanged(position - 1, curMsgCount - 1)
            }
            // Auto-scroll is off while the user touches the list; scrollEnableRunnable turns it
            // back on.
            if (canAutoScroll) {
                mDatabind.rvChat.smoothScrollToPosition(curMsgCount - 1)
            }
        }
    }

    /**
     * hb_type 2 results show the arrived dialog at once, asking for a new message only in group
     * type 3; every other hb_type opens the result page. The amount passes through BigDecimal, so
     * a null hongbao_money prints as "0.00".
     */
    private fun handleTakeResult(result: ChatGroupResultBean?) {
        if (result == null) return
        if (currentRedEnvelope?.hb_type == 2) {
            //直接显示到账弹窗
            val money = BigDecimal(result.hongbao_money ?: "0.00").toPlainString()
            showRedArrivedDialog(money, groupType == 3)
        } else {
            if (groupType == 3) {
                // Makes the OK return from the result page resume the next-envelope flow for group
                // type 3.
                pendingNewerRed = true
            }
            openResultPage(result)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initTouchListener() {
        // The listener returns false, so the RecyclerView still gets every touch and scrolls as
        // usual.
        mDatabind.rvChat.setOnTouchListener { _, event ->
            onTouchList(event)
        }
    }

    private fun onRefresh() {
        if (isInvalid()) return
        // Pull-to-refresh requests page data with action 2, keeping the current hb_status default
        // of 1.
        requestRedEnvelope(2)
    }

    /**
     * Requests one feed item only when no feed request is running, page data is loaded, the
     * fragment is visible and its activity is in the foreground; the reply goes to onFeedMessage.
     */
    private fun requestOneFeedMessage() {
        if (mActivity == null)return
        LogUtils.d(TAG,"request_one_feed_message:"+mViewModel.isRequestingFeed()+" "+(mViewModel.pageData().value?.data!=null)+"   "+isVisible+ "  "+ActivityUtils.isForeground(mActivity!!))
        if (isInvalid() || mViewModel.isRequestingFeed() || mViewModel.pageData().value?.data == null || !isVisible) return
        if (!ActivityUtils.isForeground(mActivity!!) || !isVisible||isInvalid()) return
        //请求feed流
        mViewModel.requestFeedMessage()
    }

    private fun onMoneyClick(view: View) {
        // The input area is blocked until the first page load has data.
        if (mViewModel.pageData().value?.data == null) {
            ToastHelper.show("请耐心等待页面数据加载完成！")
            return
        }
        showInputDialog()
    }

    /**
     * Reuses inputPopup unless inputDialogPending is set; otherwise it builds a new popup whose
     * text callback stores trimmed content in the ViewModel and toggles the send button, and whose
     * send callback calls sendMessage(2), which leaves the flag unset.
     */
    private fun showInputDialog() {
        inputPopup?.requestFocus()
        val inputDialog = inputPopup
        if (inputDialog != null) {
            // Without the pending flag, a click closes the open dialog or shows the closed one
            // again, and does not create a new one.
            if (!inputDialogPending) {
                if (inputDialog.isShow) inputDialog.dismiss() else inputDialog.show()
                return
            }
        }
        inputDialogPending = false
        inputPopup = ChatGroupInputDialog.show(getActivity(), { content ->
            mDatabind.includeInput.tvSend.isActivated = !TextUtils.isEmpty(content)
            mViewModel.inputContent().value = content.trim()
        }, { sendContent ->
            mDatabind.controller?.sendMessage(2)
            LogUtils.d(TAG, "send_content:$sendContent")
        })
    }

    //延迟开启一条随机消息
    @Synchronized
    private fun startDelayOneRandomMessage(call_position: Int) {
        if (mActivity==null)return
        LogUtils.d(TAG, "start_one_random_message_call_position:$call_position")
        val item = mViewModel.pageData().value?.data
        LogUtils.d(TAG, "start_one_random_message:${mViewModel.isRequestingRandomMessage()} ${(item != null)}   isVisible=$isVisible  isResumed=$isResumed  isHidden=$isHidden${ActivityUtils.isForeground(mActivity!!
        )}  $randomMessageEnabled")
        // No timer is started while a random request is in flight; onRandomMessage schedules the
        // next one when the reply comes.
        if (isInvalid() || mViewModel.isRequestingRandomMessage() || mViewModel.pageData().value?.data == null || !isVisible) return
        //如果页面不可见
        if (!ActivityUtils.isForeground(mActivity!!)) return
        if (!randomMessageEnabled) {
            return
        }
        var job = delayRandomMessageJob
        if (job?.isCancelled == false || job?.isCompleted == false || job?.isActive == true) {
            job?.cancel()
        }
        job = lifecycleScope.launch {
            delay(((pageBean?.ad_msg_rate) ?: 5) * 1000L)
            //确保当前Fragment处于可见状态
            if (isVisible && !isInvalid()) {
                val hb_type = groupType.toString()
                // Both inner branches give "2": tkat is "2" for group type 3 or whenever
                // requesting is set, and "0" otherwise.
                var tkat = if (groupType == 3) {
                    if (!requesting) {
                        "2"
                    } else {
                        "2"
                    }
                } else {
                    "0"
                }
                //请求一条随机消息
                if (requesting) {
                    tkat = "2"
                }
                // The reply goes to onRandomMessage, which calls this method again, so messages
                // keep coming while the guards pass.
                mViewModel.requestRandomMessage(hb_type, tkat)
            }

        }
        delayRandomMessageJob = job
    }

    /**
     * A newer envelope was taken: marks currentRedEnvelope as status 2, sets pendingNewerRed so
     * the return resumes message flow, and flags the result as newer before opening the result
     * page.
     */
    private fun onRedEnvelopeOpened(bean: ChatGroupResultBean?) {
        if (isInvalid() || bean == null) return
        requesting = false
        currentRedEnvelope?.hb_status = 2
        updateRedEnvelopeStatus(currentRedEnvelope, 2)
        pendingNewerRed = true
        bean.is_newer_red = true
        openResultPage(bean)
    }

    private fun onMessageBack(bean: ChatGroupMessageBackBean?) {
        if (isInvalid() || bean == null) return
        // A null list gives a null position, which the checks below treat the same as finding a
        // type 1 item.
        val position = bean.list?.indexOfFirst { it.type == 1 }
        if (position == null || position != -1) {
            // A new envelope in the replies closes the oldest pending one (groups 1 and 2 only).
            finishTookLastRed()
        }
        val list = bean.list
        if (!list.isNullOrEmpty()) {
            for (j in list.indices) {
                val item = list[j]
                messageItems = addMessageToList(item, messageItems!!)
            }
        }
        mAdapter.items = messageItems!!
        // Replies may add several items at once, so the whole list is rebound;
        // notifyDataSetChanged does not reach the observer's onItemRangeInserted, so these items
        // do not count toward the feed threshold.
        mAdapter.notifyDataSetChanged()
        mDatabind.rvChat.scrollToPosition((messageItems?.size ?: 0) - 1)
        if (groupType == 3) {
            if (position == null || position != -1) {
                goCountDownForSpellSpeedGroup()
            }
        }
    }

    /**
     * The first dialog callback refreshes page data, counts a return from the result page when
     * backFromResultPage is true, and with mNeedSendNewMsg restarts random messages (group 1) or
     * requests the next envelope (group 3); the second callback opens withdrawal.
     */
    private fun showRedArrivedDialog(money: String, mNeedSendNewMsg: Boolean? = false, backFromResultPage: Boolean? = false) {
        // Measured only while zero or less; once positive the value is kept and also stored under
        // KEY_CHAT_GROUP_MONEY_REGION_TOP.
        if (moneyRegionTop <= 0) {
            val redEnvelopeLoc = IntArray(2)
            mDatabind.includeMoneyRegion.root.getLocationInWindow(redEnvelopeLoc)
            moneyRegionTop = redEnvelopeLoc[1]
            SpUtils.putInt("KEY_CHAT_GROUP_MONEY_REGION_TOP", moneyRegionTop)
            LogUtils.d(TAG, "money_region_x:${DensityUtils.px2dp(redEnvelopeLoc[0])},y:${DensityUtils.px2dp(redEnvelopeLoc[1])}")
        }
        val curMoney = refreshBean.user_money ?: "0.00"
        ChatGroupRedArrivedDialog.show(
            mActivity,
            curMoney,
            money,
            moneyRegionTop,
            { ->
                //刷新页面数据
                refreshPageData()
                //检查返回次数触发激励视频
                if (backFromResultPage == true) {
                    checkBackFromResult()
                }
                //红包领取完成
                if (mNeedSendNewMsg == true) {
                    when (groupType) {
                        1 -> {
                            randomMessageEnabled = true
                            startDelayOneRandomMessage(7)
                        }

                        3 -> {
                            needSendNewMsg = true
                            tryLoadSpellSpeedGroup()
                        }
                    }
                }
            },
            {
                mDatabind.controller?.withdraw()
            }
        )
    }

    /**
     * is_expire false takes the newer envelope, answered in onRedEnvelopeOpened; true or null ends
     * the attempt, marks the envelope status 3 and restarts the random-message timer.
     */
    private fun onNewerRedExpire(bean: ChatGroupNewerRedExpireBean?) {
        if (isInvalid() || bean == null) return
        if (bean.is_expire == false) {
            getActivity()?.let { LoadingDialogHelper.show(it, "正在领取中") }
            mViewModel.takeNewerRed()
        } else {
            requesting = false
            updateRedEnvelopeStatus(currentRedEnvelope, 3)
            //定时获取随机消息
            randomMessageEnabled = true
            startDelayOneRandomMessage(9)
        }
    }

    /**
     * Saved state takes precedence over arguments. getString with a "" default never yields null,
     * so a non-null bundle is always read. From saved state is_legal_jump is a String (e.g. ""
     * when absent), which never equals false, so only a Boolean false from arguments throws.
     */
    private fun parseArguments(bundle: Bundle?) {
        groupType = if (bundle != null) bundle.getInt("chat_group_type", -1)
        else arguments?.getInt("chat_group_type", -1)
        groupName = if (bundle != null && bundle.getString("chat_group_name", "") != null)
            bundle.getString("chat_group_name", "")
        else arguments?.getString("chat_group_name", "")
        // 校验 Intent 参数
        val is_legal_jump = if (bundle != null && bundle.getString("chat_group_is_legal_jump", "") != null)
            bundle.getString("chat_group_is_legal_jump", "")
        else arguments?.getBoolean(
            "chat_group_is_legal_jump",
            false
        )
        if (is_legal_jump == false) {
            throw IllegalAccessError("Please use 'ChatGroupJumpHelper' to jump!")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // parseArguments reads these back when the page is restored.
        outState.putInt("chat_group_type", groupType ?: -1)
        outState.putString("chat_group_name", groupName)
    }

    /**
     * Marks the tapped envelope as taken (status 2) whatever the lifecycle state, but opens the
     * dialog or result page only when resumed; otherwise onResume does it.
     */
    private fun onResultReceived(result: ChatGroupResultBean?) {
        if (isInvalid()) return
        if (result == null) return
        //红包被提走
        currentRedEnvelope?.hb_status = 2
        updateRedEnvelopeStatus(currentRedEnvelope, 2)
        if (isResumed) {
            handleTakeResult(result)
        } else {
            pendingResultRefresh = true
        }
        //打开红包后，准备检查下一个红包
        if (groupType == 1 ||
            groupType == 2
        ) {
            // Frees groups 1 and 2 to send requestGroupRed on the next tap.
            requesting = false
        }
    }

    /**
     * Posted on rvChat with a 10 s delay by updateUi and removed when a newer envelope is tapped
     * in group type 1.
     */
    private val randomMessageRunnable: Runnable = Runnable { onDelayedRandomMessage() }

    /**
     * Cleared on touch down and set again by scrollEnableRunnable; the insert handlers read it
     * before smooth-scrolling to the bottom.
     */
    @Volatile
    private var canAutoScroll = true

    /**
     * Runs static_oper_time seconds after the finger lifts and jumps to the newest message if the
     * list is not empty.
     */
    private fun enableListScroll() {
        LogUtils.d(TAG, "list_up_count_down_can_scroll")
        canAutoScroll = true
        val curMsgCount = mAdapter.items.size
        if (curMsgCount > 0) {
            mDatabind.rvChat.smoothScrollToPosition((curMsgCount - 1))
        }
    }

    /**
     * Acts only on true; for groups 1 and 2 it closes the oldest pending envelope and frees
     * requesting.
     */
    private fun onOneRandomMessageExpired(expire: Boolean?) {
        if (isInvalid() || expire != true) return
        LogUtils.d(TAG, "get_one_random_msg333:expire")
        if (groupType == 1 ||
            groupType == 2
        ) {
            finishTookLastRed()
            requesting = false
        }
    }

    /**
     * Stamps the group type on the result, passes it as JSON under "chat_group_take_red_result",
     * and launches through resultLauncher so the return reaches onActivityResult.
     */
    private fun openResultPage(result: ChatGroupResultBean) {
        result.group_type = groupType
        BaseReplaceFragmentActivity.startFragment(
            fragment = ChatGroupResultFragment().apply {
                arguments = bundleOf("chat_group_take_red_result" to gson.toJson(result))
            },
            activity = mActivity,
            resultLauncher = resultLauncher,
        )
    }

    /**
     * Set by the adapter observer to positionStart + 1 when the feed threshold is hit; it keeps
     * its last value, and onFeedMessage uses it whenever it is not -1.
     */
    private var insertPosition = -1
    private val scrollEnableRunnable = Runnable { enableListScroll() }

    private fun onPageDataChanged(resource: Resource<ChatGroupPageBean>?) {
        // The binding gets every resource, even one skipped below, so the layout's bound state
        // follows each change.
        mDatabind.resource = resource
        if (isInvalid() || resource == null) return
        pageBean = resource.data
        if (resource.status == Status.SUCCESS) {
            updateUi()
        }
    }

    /**
     * Scans the whole list and is true if any envelope item has an hb_type in types; updateUi
     * passes 3 and 4 to detect newer envelopes.
     */
    @Synchronized
    private fun hasRedEnvelopeOfTypes(types: IntArray): Boolean {
        //判断列表中是否有指定类型的红包
        var hasPositionType = false
        for (i in 0 until mAdapter.items.size) {
            val item = mAdapter.items[i]
            if (item is MessageLeftRedEnvelopeBean) {
                if (types.any { it == item.hb_type }) {
                    hasPositionType = true
                }
            }
        }
        return hasPositionType
    }

    /**
     * Sends requestNextRed only when the flag is set, the fragment is visible and the activity is
     * in the foreground; otherwise the flag stays set so a network change or dialog close can try
     * again. The reply goes to onGetNextRed.
     */
    @Synchronized
    private fun tryLoadSpellSpeedGroup() {
        if (!needSendNewMsg || isInvalid() || !isVisible) return
        //确保页面处于可见状态
        if (ActivityUtils.isForeground(mActivity!!)) {
            needSendNewMsg = false
            mViewModel.requestNextRed(groupType.toString())
        }
    }

    /**
     * Converts through a Gson round trip into the item class for bean.type: 1 envelope, 2 left
     * text, 3 right text, 4 ad, other types into Any. It changes the passed bean, marking type 1
     * as pending (hb_status 1), and a parse failure is swallowed so that item is dropped. Returns
     * target, or null for a null bean.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun addMessageToList(bean: ChatGroupMessageBean?, target: MutableList<Any>): MutableList<Any>? {
        if (bean == null) return null
        if (bean.type == 1) {
            bean.hb_status = 1
        }
        bean.group_type = groupType
        val payload = gson.toJson(bean)
        val targetType = when (bean.type) {
            1 -> MessageLeftRedEnvelopeBean::class.java
            2 -> MessageLeftTextBean::class.java
            3 -> MessageRightTextBean::class.java
            4 -> MessageLeftADBean::class.java
            else -> Any::class.java
        }
        runCatching {
            val itemBean = gson.fromJson(payload, targetType)
            target.add(itemBean)
        }
        return target
    }

    /**
     * Sends action and groupType as strings; pageData observers receive the reply.
     */
    private fun requestRedEnvelope(action: Int, hb_status: Int? = 1) {
        mViewModel.requestPageData(action.toString(), groupType.toString(), hb_status)
    }

    /**
     * Pushes the balance string into the ViewModel, then shows the task progress bar only when
     * has_de_tx is not 1 and video_num is above 0, e.g. user_video_num 3 of video_num 10 shows
     * "3/10".
     */
    @SuppressLint("SetTextI18n")
    private fun updateWithdrawProgress() {
        //刷新余额
        val value = mViewModel.userMoney()
        val str = refreshBean.user_money
        value.value = str.toString()
        //提现任务
        if (refreshBean.ew_tx_task?.has_de_tx == 1) {//判断是否已经提现
            mDatabind.includeMoneyWithdrawProgress.root.gone()
            return
        }
        val total = refreshBean.ew_tx_task?.video_num ?: 0
        val progress = refreshBean.ew_tx_task?.user_video_num ?: 0
        if (total > 0) {
            val withdrawRoot = mDatabind.includeMoneyWithdrawProgress.root
            if (withdrawRoot.visibility != View.VISIBLE) withdrawRoot.visible()
            with(mDatabind.includeMoneyWithdrawProgress.progressBar) {
                max = total
                this.progress = progress
            }
            mDatabind.includeMoneyWithdrawProgress.tvProgress.text = "${mDatabind.includeMoneyWithdrawProgress.progressBar.progress}/${mDatabind.includeMoneyWithdrawProgress.progressBar.max}"
        } else {
            mDatabind.includeMoneyWithdrawProgress.root.gone()
        }
    }

    private fun onNetworkChanged() {
        // Changes within 800 ms of the last accepted one are ignored, since connectivity
        // broadcasts can come in bursts.
        if (!ClickUtils.isValidClick("networkChange", 800)) return
        startDelayOneRandomMessage(8)
        if (groupType == 3) {
            tryLoadSpellSpeedGroup()
        }
    }

    /**
     * A finish flag stops with a toast. Otherwise the first item is appended and, for group type
     * 3, a new envelope starts the countdown; an empty reply sets needSendNewMsg so the next
     * trigger asks again.
     */
    private fun onGetNextRed(nextGroupBean: ChatGroupGetNextRedBean?) {
        if (isInvalid()) return
        val isRunOut = nextGroupBean?.finish == true
        if (isRunOut) {
            //红包领完啦
            ToastHelper.show(getString(R.string.chat_group_tip_red_run_out))
            return
        }
        val count = nextGroupBean?.list?.size ?: 0
        if (nextGroupBean != null && count > 0) {
            val itemBean = nextGroupBean.list?.get(0)
            messageItems = addMessageToList(itemBean, messageItems!!)
            mAdapter.items = messageItems!!
            val curMsgCount = messageItems?.size ?: 0
            if (curMsgCount > 1) {
                mAdapter.notifyItemInserted(curMsgCount - 1)
                mAdapter.notifyItemRangeChanged(curMsgCount - 2, curMsgCount - 1)
                if (canAutoScroll) {
                    mDatabind.rvChat.smoothScrollToPosition(curMsgCount - 1)
                }
            }
            val position = nextGroupBean.list?.indexOfFirst { it.type == 1 }
            if (groupType == 3) {
                if (position == null || position != -1) {
                    goCountDownForSpellSpeedGroup()
                }
            }
        } else {
            needSendNewMsg = true
        }
    }

    /**
     * The delayed runnable enables random messages before scheduling, since group type 1 starts
     * with them off.
     */
    private fun onDelayedRandomMessage() {
        randomMessageEnabled = true
        startDelayOneRandomMessage(1)
    }

    /**
     * Plays a reward video on every Nth return from the result page, N being
     * cpad_switch_reward_run_view. With N = 3 the stored count goes 1, 2, then 3 reaches N, plays
     * the video and is stored as 0. A changed N restarts the count, and N of 0 or null does
     * nothing.
     */
    private fun checkBackFromResult() {
        val curBackFromResultNum = pageBean?.cpad_switch_reward_run_view ?: 0
        if (curBackFromResultNum > 0) {
            var backFromCount = SpUtils.getInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", 0)
            //配置发生改变时清空计数
            if (lastBackFromResultNum != curBackFromResultNum) {
                lastBackFromResultNum = curBackFromResultNum
                SpUtils.putInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_NUM", curBackFromResultNum)
                backFromCount = 0
            }
            backFromCount++
            LogUtils.d(TAG, "back_from_count=" + backFromCount + "  curBackFromResultNum=" + curBackFromResultNum)
            //触发激励视频
            if (backFromCount >= curBackFromResultNum) {
                backFromCount = 0
                RewardVideoHelper.play(mActivity, 10015)
            }
            SpUtils.putInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", backFromCount)
        }
    }

    /**
     * call_position is only logged; the take request uses an empty id when there is no current
     * envelope.
     */
    private fun getOneRandomMessage(call_position: Int) {
        LogUtils.d(TAG, "get_one_random_msg222:${call_position}  ${currentRedEnvelope?.hongbao_id}")
        mActivity?.let { LoadingDialogHelper.show(it, "正在领取中") }
        mViewModel.takeRedEnvelope(currentRedEnvelope?.hongbao_id ?: "", groupType.toString())
    }

    /**
     * Listens for CONNECTIVITY_ACTION on the host activity; onDestroyView unregisters the same
     * receiver.
     */
    private fun registerNetworkReceiver() {
        //实例化对象
        networkReceiver = NetworkChangeReceiver()
        networkReceiver?.setOnNetworkChangeListener { onNetworkChanged() }
        //过滤
        var intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        //注册监听
        mActivity?.registerReceiver(networkReceiver, intentFilter)
    }

    //初始化监听
    private fun initListeners() {
        mDatabind.refreshLayout.setOnRefreshListener {
            onRefresh()
        }
        mDatabind.includeInput.root.setOnClickListener { v ->
            onMoneyClick(v)
        }
    }

    /**
     * Registers one binder per item class that addMessageToList can make; only the envelope binder
     * gets the tap listener. The observer counts single inserts and requests one feed item when
     * the count reaches appear_ad_msg_num (3 if unset), e.g. the third text item inserted at p
     * sets insertPosition to p + 1.
     */
    private fun initRecyclerView() {
        with(mAdapter) {
            register(MessageLeftTextBean::class.java,
                MessageLeftTextViewBinder()
            )
            register(MessageRightTextBean::class.java,
                MessageRightTextViewBinder()
            )
            register(
                MessageLeftRedEnvelopeBean::class.java,
                MessageLeftRedEnvelopeViewBinder(
                    groupRedEnvelopeListener
                )
            )
            register(
                MessageLeftADBean::class.java,
                MessageLeftADViewBinder()
            )
        }
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                LogUtils.d(
                    TAG,
                    "has_data_insert:itemCount=${positionStart}  itemCount=$itemCount currentInsertMsgCount=${currentInsertCount} appear_ad_msg_num=${pageBean?.appear_ad_msg_num}"
                )
                val itemBean = mAdapter.items[positionStart]
                // Only the first inserted item is checked, so an ad item does not count toward the
                // threshold.
                val is_ad = itemBean is MessageLeftADBean
                if (!is_ad) {
                    currentInsertCount += itemCount
                    LogUtils.d(
                        TAG,
                        "final_currentInsertMsgCount=${currentInsertCount}"
                    )
                    if (currentInsertCount >= (pageBean?.appear_ad_msg_num ?: 3)) {
                        LogUtils.d(
                            TAG,
                            "final_current_insert_position=${currentInsertCount}"
                        )
                        insertPosition = (positionStart + 1)
                        requestOneFeedMessage()
                        currentInsertCount = 0
                    }
                }
            }
        })
        with(mDatabind.rvChat) {
            layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
            // Animations are off, so the frequent insert and range-changed notices redraw at once.
            itemAnimator = null
            adapter = mAdapter
        }
    }

    /**
     * Appends the first item, closes an older pending envelope when a new one arrives, starts the
     * group type 3 countdown, and reschedules in both branches so the random loop continues even
     * on an empty reply.
     */
    private fun onRandomMessage(bean: ChatGroupRandomMessageBean?) {
        if (isInvalid()) return
        val count = bean?.list?.size ?: 0
        if (bean != null && count > 0) {
            val position = bean.list?.indexOfFirst { it.type == 1 }
            if (position == null || position != -1) {
                finishTookLastRed()
            }
            val itemBean = bean.list?.get(0)
            messageItems = addMessageToList(itemBean, messageItems!!)
            mAdapter.items = messageItems!!
            var curMsgCount = messageItems?.size ?: 0
            if (curMsgCount > 1) {
                mAdapter.notifyItemInserted(curMsgCount - 1)
                mAdapter.notifyItemRangeChanged(curMsgCount - 2, curMsgCount - 1)
                if (canAutoScroll) {
                    mDatabind.rvChat.smoothScrollToPosition(curMsgCount - 1)
                }
            }
            if (groupType == 3) {
                if (position == null || position != -1) {
                    goCountDownForSpellSpeedGroup()
                }
            }
            startDelayOneRandomMessage(4)
        } else {
            startDelayOneRandomMessage(3)
        }
    }

    /**
     * Touch down cancels any pending re-enable and stops auto-scroll; lifting or cancel re-enables
     * it after static_oper_time seconds (0 when unset). Returning false leaves the event to the
     * list.
     */
    private fun onTouchList(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                LogUtils.d(TAG, "list_down_can_not_scroll")
                mDatabind.root.removeCallbacks(scrollEnableRunnable)
                canAutoScroll = false
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                LogUtils.d(TAG, "list_up_can_not_scroll")
                mDatabind.root.postDelayed(scrollEnableRunnable, ((pageBean?.static_oper_time) ?: 0) * 1000L)
            }
        }
        return false
    }

    private fun initStatusBar() {
        //初始化沉浸式
        StatusBarUtils.immersive(getActivity())
        mDatabind.flStatusBar.setViewHeight(
            StatusBarUtils.getStatusBarHeight(getActivity())
        )
    }

    /**
     * The launcher result is handled by onActivityResult; openResultPage depends on this launcher
     * existing.
     */
    private fun registerActivityResult() {
        //注册ActivityResult 返回结果
        resultLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                onActivityResult(it)
            }
    }

    /**
     * 检测当前红包是否可以打开
     * @return false 不能打开，true可以打开
     */
    private fun checkCanOpenRedEnvelope(redEnvelope: MessageLeftRedEnvelopeBean?): Boolean {
        // Status toasts apply only when the tapped envelope has the same id as the last one: 2
        // taken, 3 expired, 4 invalid, 5 run out. The newer check below reads currentRedEnvelope
        // before the caller replaces it.
        if (redEnvelope?.hongbao_id == currentRedEnvelope?.hongbao_id) {
            val tips = if (currentRedEnvelope?.hb_status == 2)
                "该红包已领取！" else if (currentRedEnvelope?.hb_status == 3)
                "该红包已过期！" else if (currentRedEnvelope?.hb_status == 4)
                "该红包已失效！" else if (currentRedEnvelope?.hb_status == 5)
                "该红包已领完！" else ""
            if (!TextUtils.isEmpty(tips)) {
                ToastHelper.show(tips)
                return false
            }
        }
        //检测新人红包
        if (currentRedEnvelope?.hb_type == 3 ||
            currentRedEnvelope?.hb_type == 4
        ) {
            if (mViewModel.isCheckingNewerRed()) {
                ToastHelper.show("该红包检测中，请勿重复操作！")
                return false
            }
        }
        if (mViewModel.isTakingRed() || mViewModel.isTakingNewerRed()) {
            ToastHelper.show("该红包领取中，请勿重复领取！")
            return false
        }
        return true
    }

    /**
     * Replaces the money and task state and redraws the withdrawal progress.
     */
    private fun onRefreshBean(bean: ChatGroupPageRefreshBean?) {
        if (isInvalid() || bean == null) return
        refreshBean = bean
        updateWithdrawProgress()
    }

    /**
     * 如果列表中有待领取的拼手速红包，开始计时
     */
    private fun goCountDownForSpellSpeedGroup() {
        val spellSpeedJob = spellSpeedJob
        LogUtils.d(TAG, "spell_speed_group_count_down_job:${spellSpeedJob?.isCompleted}  ${spellSpeedJob?.isCancelled} ${spellSpeedJob?.isActive}")
        // Only one countdown runs at a time; a job that is still running blocks a new one.
        if (spellSpeedJob != null && !spellSpeedJob.isCompleted) return
        var spellSpeedRed: MessageLeftRedEnvelopeBean? = null
        // Times the first pending envelope from the top of the list; its expire is in seconds, so
        // 15 waits 15000 ms.
        for (position in 0 until mAdapter.items.size) {
            val item = mAdapter.items[position]
            if (item is MessageLeftRedEnvelopeBean) {
                if (item.hb_status == 1) {
                    spellSpeedRed = item
                    break
                }
            }
        }
        val expire = spellSpeedRed?.expire ?: 0
        LogUtils.d(TAG, "spell_speed_group_count_down:$expire")
        if (spellSpeedRed != null && expire > 0) {
            this.spellSpeedJob = lifecycleScope.launch(Dispatchers.IO) {
                delay(expire * 1000L)
            }
            // A null cause means the delay ran out, so the next envelope is requested; a cancelled
            // job passes a cause and nothing follows.
            this.spellSpeedJob?.invokeOnCompletion { th ->
                LogUtils.d(TAG, "start_next_red:${th?.localizedMessage}  ${th?.message}")
                if (th == null) {
                    needSendNewMsg = true
                    tryLoadSpellSpeedGroup()
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    private fun updateUi() {
        with(mDatabind.refreshLayout) {
            setEnabledRefresh(true)
            setRefreshing(false)
        }
        mDatabind.tvTitle.text = "$groupName(${pageBean?.people_num})"
        refreshBean.user_money = pageBean?.user_money
        refreshBean.ew_tx_task?.apply {
            sy_dk_num = pageBean?.sy_dk_num
            user_video_num = pageBean?.user_video_num
            video_num = pageBean?.video_num
            has_de_tx = pageBean?.has_de_tx
        }
        refreshBean.hb_tx_task = pageBean?.hb_tx_task
        updateWithdrawProgress()
        var scrollPosition = 0
        if (pageBean?.pageActionType == 2) {
            val position = pageBean?.list?.indexOfFirst { it.type == 1 }
            // A null position, from a null list, also counts as found.
            if (position != -1) {
                finishTookLastRed()
            }
            var list: MutableList<Any>? = arrayListOf()
            val msgList = pageBean?.list
            if (!msgList.isNullOrEmpty()) {
                for (i in msgList.indices) {
                    val itemBean = msgList[i]
                    list = addMessageToList(itemBean, list!!)
                }
                val addCount = list?.size ?: 0
                if (addCount > 0) {
                    // With the batch inserted at 0, e.g. 4 items, scrollPosition 3 keeps the last
                    // new item in view.
                    scrollPosition = addCount - 1
                    messageItems?.addAll(if (pageBean?.pullMoreAddPosition == 1) 0 else mAdapter.items.size, list!!)
                }
            }
        } else if (pageBean?.pageActionType == 1) {
            messageItems?.clear()
            pageBean?.list?.forEach {
                messageItems = addMessageToList(it, messageItems!!)
            }
        }
        mAdapter.items = (messageItems!!)
        mAdapter.notifyDataSetChanged()
        if (pageBean?.pageActionType == 1) {
            if (pageBean?.finish == true) {
                //红包领完啦
                ToastHelper.show(getString(R.string.chat_group_tip_red_run_out))
            }
            //默认滑动到底部
            mDatabind.rvChat.smoothScrollToPosition((messageItems?.size ?: 0) - 1)
            //开启随机消息
            if (groupType != 1) {
                startDelayOneRandomMessage(6)
            } else {
                val hasPositionType = hasRedEnvelopeOfTypes(
                    intArrayOf(3, 4)
                )
                if (hasPositionType) {
                    //有新人红包时，延迟10秒再推送随机消息
                    pendingRandomRunnable = true
                } else {
                    //立即有随机消息
                    randomMessageEnabled = true
                    startDelayOneRandomMessage(5)
                }
                // Always true when set just above, so the 10 s post happens only when a newer
                // envelope is present.
                if (pendingRandomRunnable) {
                    pendingRandomRunnable = false
                    mDatabind.rvChat.postDelayed(randomMessageRunnable, 10000)
                }
            }
        } else if (pageBean?.pageActionType == 2) {
            mDatabind.rvChat.scrollToPosition(scrollPosition)

        }
        val position = pageBean?.list?.indexOfFirst { it.type == 1 }
        if (groupType == 3) {
            if (position == null || position != -1) {
                goCountDownForSpellSpeedGroup()
            }
        }
        //进群引导
        if (pageBean?.cpad_switch_mrscjrhbqym == 1) {
            // Plays the entry video once per date returned by DateUtils.getCurrentDate, compared
            // with the stored string.
            if (SpUtils.getString("KEY_ENTER_CHAT_GROUP", "") != DateUtils.getCurrentDate()) {
                RewardVideoHelper.play(mActivity, 10014)
                SpUtils.putString("KEY_ENTER_CHAT_GROUP", DateUtils.getCurrentDate())
            }
        }
    }

    private fun refreshPageData() {
        mViewModel.refreshPage()
    }

    /**
     * Only RESULT_OK is handled; the amount comes from "chat_group_get_money", defaulting to
     * "0.00". After a newer or group type 3 take the dialog also resumes message flow; otherwise
     * it only counts the return.
     */
    private fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val getMoney = BigDecimal(result.data?.getStringExtra("chat_group_get_money") ?: "0.00").toPlainString()
            if (pendingNewerRed) {
                pendingNewerRed = false
                showRedArrivedDialog(getMoney, true, true)
            } else {
                showRedArrivedDialog(getMoney, backFromResultPage = true)
            }
        }
    }

    /**
     * Finds the item by equality with bean; no update is made when it is not in the list or is not
     * an envelope item.
     */
    private fun updateRedEnvelopeStatus(bean: MessageLeftRedEnvelopeBean?, status: Int) {
        val index = mAdapter.items.indexOf(bean)
        if (index != -1 && mAdapter.items[index] is MessageLeftRedEnvelopeBean) {
            (mAdapter.items[index] as MessageLeftRedEnvelopeBean).hb_status = status
            mAdapter.notifyItemChanged(index)
        }
    }

    /**
     * call_position is only logged; the outcome arrives in onNewerRedExpire.
     */
    private fun checkNewerRedExpire(call_position: Int) {
        LogUtils.d(TAG, "check_newer_red_expire:call_position=$call_position")
        mActivity?.let { LoadingDialogHelper.show(it, "检测中") }
        mViewModel.checkNewerRedExpire()
    }

    //将列表中第一个待领取的红包标记为已领完
    private fun finishTookLastRed() {
        // Only groups 1 and 2 close envelopes this way; group type 3 relies on its countdown.
        if (groupType != 1 && groupType != 2) return
        LogUtils.d(TAG, "finish_took_last_red start")
        for (position in 0 until mAdapter.items.size) {
            val item = mAdapter.items[position]
            if (item is MessageLeftRedEnvelopeBean && item.hb_status == 1) {
                LogUtils.d(TAG, "finish_took_last_red position=$position")
                updateRedEnvelopeStatus(item, 5)
                break
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserver() {
        // Each LiveData feeds one handler, all bound to this fragment's lifecycle, so nothing is
        // delivered after it is destroyed.
        mViewModel.pageData().observe(this) { onPageDataChanged(it) }
        mViewModel.messageBackData().observe(this) { onMessageBack(it) }
        mViewModel.takeRedResult().observe(this) { onResultReceived(it) }
        mViewModel.randomMessageExpire().observe(this) { onOneRandomMessageExpired(it) }
        mViewModel.pageRefreshData().observe(this) { onRefreshBean(it) }
        mViewModel.newerRedExpireData().observe(this) { onNewerRedExpire(it) }
        mViewModel.newerRedResult().observe(this) { onRedEnvelopeOpened(it) }
        mViewModel.feedMessageData().observe(this) { onFeedMessage(it) }
        mViewModel.randomMessageData().observe(this) { onRandomMessage(it) }
        mViewModel.nextRedData().observe(this) { onGetNextRed(it) }
    }

    override fun initData() {
        //设置控制器
        mDatabind.lifecycleOwner = this
        // Exposes Controller and the ViewModel to the layout's data-binding expressions.
        mDatabind.controller = Controller()
        //设置viewmodel
        mDatabind.viewModel = mViewModel
        mDatabind.tvTitle.text = groupName
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first: groupType read here decides randomMessageEnabled just below.
        parseArguments(savedInstanceState)
        LogUtils.d(TAG, "groupType:$groupType  groupName:$groupName")
        if (groupType != 1) {
            randomMessageEnabled = true
        }
        mDatabind.refreshLayout.setEnabledRefresh(false)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initStatusBar()
        registerActivityResult()
        //监听网络情况
        registerNetworkReceiver()
        initListeners()
        initRecyclerView()
        initTouchListener()
    }

    override fun layoutId() = R.layout.fragment_chat_group

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatGroupFinishEvent(event: ChatGroupFinishEvent?) {
        // Events are accepted only when groupCode matches this fragment's hashCode, as passed to
        // RewardVideoHelper.play, and only once per 800 ms.
        if (isInvalid() || event == null) return
        //事件有可能是处于同一个宿主的不同Fragment的，所以一定要做判断
        val group_code = event.groupCode
        if (group_code == null || group_code != hashCode()) return
        if (!ClickUtils.isValidClick("ChatGroupFinishEvent", 800)) return
        LogUtils.d(TAG, "finish_video_event:" + gson.toJson(event))
        //检测当前红包是否可以打开
        if (!checkCanOpenRedEnvelope(currentRedEnvelope)) return
        if (event.type == 24002) {
            if (currentRedEnvelope == null) return
            when (event.scene) {
                10001 -> {
                    // Videos tagged "take_newer_red" check expiry first; other videos of this
                    // scene take the envelope directly.
                    if (TextUtils.equals(event.tag, "take_newer_red")) {
                        //新人红包先检测是否过期
                        checkNewerRedExpire(2)
                    } else {
                        getOneRandomMessage(3)
                    }
                }

                10002,
                10003,
                10004,
                    -> {
                    getOneRandomMessage(4)
                }
            }
        }
    }

    /**
     * Cancels both timers so no request fires after the view is gone, and undoes the EventBus and
     * receiver registration from initView.
     */
    override fun onDestroyView() {
        LoadingDialogHelper.dismiss()
        if (spellSpeedJob?.isCancelled == false) {
            spellSpeedJob?.cancel()
        }
        if (delayRandomMessageJob?.isCancelled == false) {
            delayRandomMessageJob?.cancel()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mActivity?.unregisterReceiver(networkReceiver)
        super.onDestroyView()
    }

    /**
     * 介绍：用户回到当前群组，随机推送一条消息
     */
    override fun onResume() {
        // Every resume restarts the random timer; only the first resume loads the page with action
        // 1.
        super.onResume()
        startDelayOneRandomMessage(2)
        if (firstResume) {
            firstResume = false
            requestRedEnvelope(1)
        }
        if (pendingResultRefresh) {
            pendingResultRefresh = false
            // Replays the result that arrived while the fragment was paused.
            handleTakeResult(mViewModel.takeRedResult().value)
        }
        StatusBarUtils.refreshStatusBar(getActivity())
    }

    override fun onReload() {
        requestRedEnvelope(1)
    }

    //事件处理
    inner class Controller {
        /**
         * Ignores taps within 800 ms and empty input. Otherwise it appends the user's message
         * (named "我" when no nickname), clears the input, and with more than one item in the list
         * notifies and asks for a reply, which arrives in onMessageBack.
         */
        fun sendMessage(action: Int) {
            if (!ClickUtils.isValidClick("send_msg", 800)) return
            LogUtils.d(TAG, "click_send")
            val content = mViewModel.inputContent().value?.trim()
            if (TextUtils.isEmpty(content)) {
                //请说点什么吧
                ToastHelper.show(getString(R.string.chat_group_what_you_say))
            } else {
                if (messageItems == null || isInvalid()) return
                //添加一条右消息
                val rightItem = MessageRightTextBean()
                rightItem.msg = content
                val nick_name = UserInfoHelper.getInstance().getNickName()
                rightItem.name = if (TextUtils.isEmpty(nick_name)) "我" else nick_name
                rightItem.touxiang = UserInfoHelper.getInstance().getAvatar()
                rightItem.type = 3
                // Only action 1 forces a new input popup next time; the popup's own send passes 2.
                if (action == 1) {
                    //下次点击时重新创建输入弹窗
                    inputDialogPending = true
                }
                mViewModel.inputContent().value = ""
                mDatabind.includeInput.tvSend.isActivated = false
                messageItems?.add(rightItem)
                val curMsgCount = messageItems?.size ?: 0
                if (curMsgCount > 1) {
                    mAdapter.notifyItemInserted(curMsgCount - 1)
                    mAdapter.notifyItemRangeChanged(curMsgCount - 2, curMsgCount - 1)
                    mDatabind.rvChat.scrollToPosition(curMsgCount - 1)
                    //请求一条回复消息
                    mViewModel.requestReplyMessage(groupType.toString())
                }

            }
        }

        /**
         * Needs hb_tx_task; passes the balance as a Double with the total and lq_num counts, and
         * refreshes page data when the withdraw view closes.
         */
        fun withdraw() {
            LogUtils.d(TAG, "click_withdraw")
            if (refreshBean.hb_tx_task == null) return
            LogUtils.d(
                TAG,
                "withdraw_info_json:" + gson.toJson(refreshBean.hb_tx_task)
            )
            WithdrawEntryHelper.getInstance().showWithdraw(mActivity,this@ChatGroupFragment,refreshBean.user_money?.toDouble() ?: 0.0,refreshBean.hb_tx_task?.total_num ?: 0,refreshBean.hb_tx_task?.lq_num?:0,onDismiss = { refreshPageData() })
        }

        fun onBackClick() {
            LogUtils.d(TAG, "click_back")
            getActivity()?.finish()
        }

        fun onLotteryClick() {
            // Shares the "send_msg" throttle key with sendMessage, so a tap on either blocks both
            // for 800 ms.
            if (!ClickUtils.isValidClick("send_msg", 800)) return
            val total = refreshBean.ew_tx_task?.video_num ?: 0
            val progress = refreshBean.ew_tx_task?.user_video_num ?: 0
            val remainCount = refreshBean.ew_tx_task?.sy_dk_num ?: 0
            if (remainCount <= 0) {
                ToastHelper.show("今日打款机会已用完，请明日再来！")
                return
            }
            if (total <= 0) {
                mDatabind.includeMoneyWithdrawProgress.root.gone()
                ToastHelper.show("暂无现金打款任务！")
                return
            }
            // A finished task opens the lottery dialog; otherwise the tip shows the videos left,
            // e.g. video_num 10 and user_video_num 7 gives 3.
            if (progress >= total) {
                val dialog = NineLotteryFragment.newInstance()
                dialog.setCloseListener { refreshPageData() }
                dialog.showDialog(parentFragmentManager)
            } else {
                ChatGroupMoneyWithdrawTipDialog.show(mActivity, total - progress, remainCount)
            }
        }

    }


}
