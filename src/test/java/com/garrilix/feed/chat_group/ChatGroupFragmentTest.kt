/*
 * Robolectric tests of the chat group page, opened through FeedNavigator into a
 * BaseReplaceFragmentActivity that hosts ChatGroupFragment. State is read through the fragment's
 * data binding and the MultiTypeAdapter's item list. Backend behaviour is set on LocalBackend
 * before each open. Time is moved with idleFor on the paused main looper for the timed messages,
 * and c7 also uses Thread.sleep. ClickUtils' recorded clicks are cleared before each test because
 * Robolectric's clock restarts.
 */
package com.garrilix.feed.chat_group

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.network.Backend
import com.garrilix.common.network.LocalBackend
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupInputDialog
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupMoneyWithdrawTipDialog
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.feed.databinding.FragmentChatGroupBinding
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ClickUtils
import unnamed.FeedNavigator
import unnamed.SpUtils
import unnamed.UserInfoHelper
import java.math.BigDecimal
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatGroupFragmentTest {
    private val backend get() = Backend.instance as LocalBackend
    private lateinit var page: ActivityController<BaseReplaceFragmentActivity>
    /**
     * Read again on every access, so after recreate() or a new open() it returns the current
     * fragment instance.
     */
    private val fragment get() = page.get().supportFragmentManager.fragments.first() as ChatGroupFragment
    /**
     * !! fails the test if the fragment's root view has no data binding attached.
     */
    private val binding get() = DataBindingUtil.getBinding<FragmentChatGroupBinding>(fragment.requireView())!!
    /**
     * The adapter's live list of message beans; reds keeps only the red envelope messages in list
     * order.
     */
    private val items get() = (binding.rvChat.adapter as MultiTypeAdapter).items
    private val reds get() = items.filterIsInstance<MessageLeftRedEnvelopeBean>()

    // ClickUtils keeps its last clicks across tests while Robolectric's clock starts again.
    @Before
    fun clearClicks() = (ClickUtils::class.java.getDeclaredField("lastClicks").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @After
    fun closePage() {
        // Only tests that called open have a page; d1 and d2 build their own activities.
        if (::page.isInitialized) page.pause().stop().destroy()
    }

    /**
     * Advances Robolectric's clock by ms and runs the tasks that fall due. With 0 it runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
    private fun money() = binding.includeMoneyRegion.tvMoney.text.toString()

    /**
     * Opens the group as the home list does, through FeedNavigator. The window is attached before
     * onResume's posted answers run, as on a device (setup() would run them before visible()).
     */
    private fun open(type: Int, name: String = "福利群") {
        // The shadow records the activity that FeedNavigator starts from this launcher instead of
        // launching it, and the page is built from that recorded intent.
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        FeedNavigator.open(launcher, type, name)
        page = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(launcher).nextStartedActivity)
            .create().start().postCreate(null).visible().resume()
        idle()
    }

    /**
     * Measures and lays out at a fixed 480×800. Without a layout pass the RecyclerView binds no
     * rows, and findViewHolderForAdapterPosition returns null.
     */
    private fun layout(rv: RecyclerView) {
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
    }

    /**
     * Scrolls so the item's row is bound, then clicks the row. !! fails if the row is still not
     * bound.
     */
    private fun tap(red: MessageLeftRedEnvelopeBean) {
        val pos = items.indexOf(red)
        binding.rvChat.scrollToPosition(pos)
        layout(binding.rvChat)
        binding.rvChat.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    @Test
    fun c1_pageLoad_titleMessagesBalanceProgress_enterVideoOncePerDay() {
        open(2)
        assertEquals("福利群(182)", binding.tvTitle.text.toString())
        assertEquals(10, items.size)
        assertTrue(items.first() is MessageLeftTextBean && items.last() is MessageLeftRedEnvelopeBean)
        assertEquals("余额 0.00元", money())
        assertEquals(View.VISIBLE, binding.includeMoneyWithdrawProgress.root.visibility)
        assertEquals("0/3", binding.includeMoneyWithdrawProgress.tvProgress.text.toString())
        assertEquals(1, backend.chatVideosWatched)
        open(2)
        assertEquals(1, backend.chatVideosWatched)
        page.recreate()
        idle()
        assertEquals("福利群(182)", binding.tvTitle.text.toString())
    }

    @Test
    fun c2_randomMessageEveryRate_feedMessageAfterEveryThird() {
        open(2)
        idle(4500)
        assertEquals(10, items.size)
        idle(1000)
        assertTrue(items.size == 11 && items.last() is MessageLeftTextBean)
        idle(10000)
        assertEquals(14, items.size)
        assertTrue(items[13] is MessageLeftADBean)
    }

    @Test
    fun c3_pullToRefresh_mergesOlderMessagesInFront() {
        open(2)
        val first = items.first()
        binding.rvChat.scrollToPosition(0)
        layout(binding.rvChat)
        val rl = binding.refreshLayout
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            // obtain(downTime, eventTime, action, x, y, metaState): every event is at time 0 and x
            // 10, and only y changes.
            rl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        }
        idle()
        assertEquals(20, items.size)
        assertSame(first, items[10])
    }

    @Test
    fun c4_d1_sendThroughInputDialog_rightMessageThenReply_blankShowsPrompt() {
        UserInfoHelper.getInstance().setUserName("小明")
        // An android.resource URI to an app mipmap, so the user's own row loads an image other
        // than the placeholder.
        UserInfoHelper.getInstance().setUserPic("android.resource://com.garrilix.feed/mipmap/home_wechat_avatar")
        open(2)
        binding.includeInput.tvSend.performClick()
        assertEquals("请说点什么吧", toast())
        // Lets a second pass before the next click, as clickBar in c9 also does.
        idle(1000)
        binding.includeInput.root.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val et = dialog.findViewById<EditText>(R.id.et_content)
        val send = dialog.findViewById<View>(R.id.tv_send)
        et.setText("  你好  ")
        assertTrue(send.isActivated && binding.includeInput.tvSend.isActivated)
        // Sending from the keyboard action goes the same way as the send button: the message
        // appears without any idle.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND)
        val mine = items.last() as MessageRightTextBean
        assertEquals("你好" to "小明", mine.msg to mine.name)
        assertEquals("", et.text.toString())
        // rows show the sender's avatar, the placeholder when a message has none
        binding.rvChat.scrollToPosition(items.lastIndex - 1)
        layout(binding.rvChat)
        // The row before the user's message is expected to show the placeholder, and the user's
        // own row the stored avatar.
        val avatars = (items.lastIndex - 1..items.lastIndex).map {
            val row = binding.rvChat.findViewHolderForAdapterPosition(it)!!.itemView
            shadowOf(row.findViewById<ImageView>(R.id.iv_item_avatar).drawable).createdFromResId
        }
        assertEquals(R.mipmap.home_head_default, avatars[0])
        assertNotEquals(R.mipmap.home_head_default, avatars[1])
        // Runs the posted reply, which makes a left text message last again.
        idle()
        assertTrue(items.last() is MessageLeftTextBean)
        // Cleared so the next check cannot pass on the identical earlier toast.
        ShadowToast.reset()
        et.setText("   ")
        send.performClick()
        assertEquals("请说点什么吧", toast())
        // closed, the dialog opens again from the input bar
        dialog.dismiss()
        binding.includeInput.root.performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun d1_secondShowClosesTheFirst() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val first = ChatGroupInputDialog.show(activity, {}, {})
        val second = ChatGroupInputDialog.show(activity, {}, {})
        assertTrue(!first.isShow && second.isShow)
    }

    @Test
    fun d2_continueRunsTheCallersListener() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var continued = false
        ChatGroupMoneyWithdrawTipDialog.show(activity, 2, 1) { continued = true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_continue).performClick()
        assertTrue(continued)
    }

    @Test
    fun c5_d3_openRed_videoTakeResultPageBackArrivedDialogBalance_thenTakenToast() {
        open(4)
        val red = reds.single()
        tap(red)
        idle(500)
        val launched = shadowOf(page.get()).nextStartedActivityForResult
        val result = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, launched.intent).setup().get()
        // The balance starts at 0.00 (as c1 shows), so after one claim it equals the claimed
        // amount.
        val got = backend.balance.toPlainString()
        val root = result.supportFragmentManager.fragments.first().requireView()
        assertEquals("${got}元", root.findViewById<TextView>(R.id.tv_result_money).text.toString())
        val rows = root.findViewById<RecyclerView>(R.id.rv_result).also { layout(it) }
        val mine = rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)!!.itemView
        assertEquals("${got}元", mine.findViewById<TextView>(R.id.tv_money).text.toString())
        root.findViewById<View>(R.id.tv_result_back).performClick()
        assertTrue(result.isFinishing)
        // Separately built activities do not pass results to each other in Robolectric, so the
        // result's code and intent are delivered by hand.
        shadowOf(page.get()).receiveResult(launched.intent, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        assertEquals("+${got}元", dialogText(R.id.tv_arrived_money))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_arrived_close).performClick()
        idle()
        assertEquals("余额 ${got}元", money())
        tap(red)
        assertEquals("该红包已领取！", toast())
        // the returns are counted across visits (a new session here), the reward video coming on every third
        Backend.instance = LocalBackend()
        open(4)
        tap(reds.single())
        idle(500)
        shadowOf(page.get()).receiveResult(shadowOf(page.get()).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_arrived_close).performClick()
        idle()
        assertEquals(2, SpUtils.getInt("KEY_CHAT_GROUP_BACK_FROM_RESULT_COUNT", 0))
    }

    @Test
    fun c5_directRed_secondTapWhileClaiming_showsRepeatToast() {
        open(2)
        idle(26000)
        val red = reds.last { it.ad_status == 0 }
        tap(red)
        tap(red)
        assertEquals("该红包领取中，请勿重复领取！", toast())
        idle()
        assertTrue(dialogText(R.id.tv_arrived_money).startsWith("+"))
    }

    @Test
    fun c6_newcomerRed_notExpired_isClaimed() {
        open(1)
        val red = reds.single { it.hb_type == 4 }
        tap(red)
        idle()
        assertEquals(2, red.hb_status)
        assertNotNull(shadowOf(page.get()).nextStartedActivityForResult)
    }

    @Test
    fun c6_newcomerRed_expired_isMarkedAndRandomMessagesResume() {
        // A validity of 0 ms makes the newcomer red expired at once. The tap marks it hb_status 3,
        // a timed message arrives again within 5 s, and a second tap shows the expired toast.
        backend.chatNewerValidMillis = 0
        open(1)
        val red = reds.single()
        val n = items.size
        tap(red)
        idle()
        assertEquals(3, red.hb_status)
        idle(5000)
        assertEquals(n + 1, items.size)
        tap(red)
        assertEquals("该红包已过期！", toast())
    }

    @Test
    fun c7_c10_spellSpeed_countdownRequestsNextRed_latchedUntilNetworkChange_thenRunOut() {
        backend.chatSpellSeconds = 1
        backend.chatSpellRedsLeft = 3
        open(3)
        assertEquals(1, reds.size)
        // Thread.sleep lets wall-clock time pass, which idle(ms) does not, since it only moves
        // Robolectric's clock. 1600 ms is longer than the 1 s countdown.
        Thread.sleep(1600)
        idle()
        assertEquals(2, reds.size)
        page.pause().stop()
        Thread.sleep(1600)
        idle()
        assertEquals(2, reds.size)
        page.start().resume()
        page.get().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertEquals(3, reds.size)
        Thread.sleep(1600)
        idle()
        assertEquals("红包领完啦", toast())
    }

    @Test
    fun c10_networkChangeRestartsRandomTimer_backFinishes() {
        open(2)
        idle(3000)
        page.get().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle(3000)
        assertEquals(10, items.size)
        idle(2000)
        assertEquals(11, items.size)
        page.get().findViewById<View>(R.id.tv_back).performClick()
        assertTrue(page.get().isFinishing)
    }

    @Test
    fun c8_withdrawOpensEntry_pageRefreshesWhenItCloses() {
        open(2)
        binding.includeMoneyRegion.tvWithdraw.performClick()
        idle()
        val entry = fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        backend.balance = BigDecimal("5")
        entry.dismiss()
        idle()
        assertEquals("余额 5.00元", money())
    }

    @Test
    fun c9_d2_cashLotteryEntry_byChancesTaskAndProgress() {
        fun clickBar() {
            idle(1000)
            binding.includeMoneyWithdrawProgress.root.performClick()
        }
        backend.chatPayoutChances = 0
        open(2)
        clickBar()
        assertEquals("今日打款机会已用完，请明日再来！", toast())
        backend.chatPayoutChances = 1
        backend.chatVideoNum = 0
        open(2)
        clickBar()
        assertEquals("暂无现金打款任务！", toast())
        assertEquals(View.GONE, binding.includeMoneyWithdrawProgress.root.visibility)
        backend.chatVideoNum = 3
        open(2)
        clickBar()
        // Worked: 3 videos needed minus the 1 counted on the first open of the day (as c1 shows)
        // leaves 2.
        assertEquals("还需观看2个视频即可抽现金", dialogText(R.id.tv_amount))
        assertEquals("今日剩余1次打款机会", dialogText(R.id.tv_count))
        val tip = ShadowDialog.getLatestDialog()
        tip.findViewById<View>(R.id.tv_continue).performClick()
        assertFalse(tip.isShowing)
        backend.chatVideosWatched = 3
        open(2)
        clickBar()
        idle()
        assertNotNull(fragment.parentFragmentManager.findFragmentByTag("NineLotteryFragment"))
    }
}
