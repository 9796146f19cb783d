/*
 * Drives the nine-cell cash lottery the way a user reaches it. A bare AppCompatActivity acts as
 * home, and FeedNavigator starts the chat-group page from it. The group's withdraw-progress entry
 * then opens NineLotteryFragment as a dialog in that page's fragment manager. Each test sets
 * LocalBackend fields (balance, video draws, payout chances, bound accounts), taps views, and
 * moves Robolectric's main-looper clock by whole seconds. It then reads the latest dialog, the
 * toast, the backend and the EventBus events gathered here. start must run before any page opens;
 * stop resets the shared objects so later tests see defaults.
 */
package com.garrilix.feed.ui.fragment

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.common.withdraw.auth.PayAuth
import com.garrilix.common.event.CloseEvent
import com.garrilix.common.event.RefreshEvent
import com.garrilix.common.event.ToggleEvent
import com.garrilix.common.network.Backend
import com.garrilix.common.network.LocalBackend
import com.garrilix.feed.R
import com.garrilix.feed.ui.adapter.LotteryAdapter
import com.garrilix.feed.ui.dialog.NineLotteryGoldDialogFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfigHolder
import unnamed.ClickUtils
import unnamed.FeedNavigator
import unnamed.SpUtils
import java.math.BigDecimal
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NineLotteryFragmentTest {
    /**
     * Read on every access, because l4 replaces Backend.instance mid-test and later reads must
     * follow the new object.
     */
    private val backend get() = Backend.instance as LocalBackend
    /**
     * Serves only as the context FeedNavigator starts from; its next started intent is what builds
     * the chat page.
     */
    private lateinit var home: ActivityController<AppCompatActivity>
    /**
     * Null until openFromChat runs, which is why stop and l4 use safe calls to destroy it.
     */
    private var chat: ActivityController<BaseReplaceFragmentActivity>? = null
    private val events = mutableListOf<Any>()
    private val fm get() = chat!!.get().supportFragmentManager
    /**
     * Null once the dialog is dismissed, which tests assert after a close or a finished payout; fm
     * itself throws if no chat page was built.
     */
    private val lottery get() = fm.findFragmentByTag("NineLotteryFragment") as NineLotteryFragment?

    @Subscribe fun on(e: ToggleEvent) { events += e }
    /**
     * Together with the ToggleEvent handler above, collects events in arrival order; l5 relies on
     * that order by index.
     */
    @Subscribe fun on(e: CloseEvent) { events += e }
    @Subscribe fun on(e: RefreshEvent) { events += e }

    @Before
    fun start() {
        // ClickUtils keeps its last clicks across tests while Robolectric's clock starts again.
        (ClickUtils::class.java.getDeclaredField("lastClicks").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Registered before anything opens so events posted during the first draw or close are
        // caught; EventBus is process-wide, so stop unregisters.
        EventBus.getDefault().register(this)
        home = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // Setting watched videos equal to the group's quota makes the lottery entry count as done.
        backend.chatVideosWatched = backend.chatVideoNum
        // Zero keeps the auto-draw countdown off; l2 raises auto_jump_time on this same config
        // object before opening.
        AppConfigHolder.appConfig = backend.appConfig().apply { auto_jump_time = 0 }
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        // PayAuth and AppConfigHolder are objects that outlive the test, so the flag l6 clears and
        // the config are put back here.
        PayAuth.alipayAccount = true
        AppConfigHolder.appConfig = backend.appConfig()
        chat?.pause()?.stop()?.destroy()
        home.pause().stop().destroy()
    }

    /**
     * idle() runs only tasks due now; idle(n) advances the clock n seconds, which fires countdown
     * ticks and the light's run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    /**
     * Read it right after the step that shows a dialog, since any later dialog replaces it.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Idling after each click means the dialog the click opens is already latest() on the next
     * call.
     */
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * Throws once the lottery has closed, so use it only while the dialog is up.
     */
    private fun view(id: Int): View = lottery!!.requireView().findViewById<View>(id)!!

    /** Home list -> chat group -> its cash-lottery entry (the task is done). */
    private fun openFromChat() {
        // The intent this starts is taken from home's shadow and built into a full chat page.
        FeedNavigator.open(home.get(), 2, "红包群")
        chat = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup()
        reopen()
    }

    /** The chat group's cash-lottery entry again (after the debounce interval). */
    private fun reopen() {
        // Without a second of clock time, ClickUtils would treat this tap as a repeat of the
        // previous one and drop it.
        idle(1)
        chat!!.get().findViewById<View>(R.id.include_money_withdraw_progress).performClick()
        idle()
    }

    /** Tap start and let the light run to the drawn cell. */
    private fun draw() {
        view(R.id.startIv).performClick()
        // Five seconds lets the run and whatever it posts finish before any assertion.
        idle(5)
    }

    @Test
    fun l1_opensOverTheGroup_loadsTheGrid_startImageFollowsChances() {
        openFromChat()
        assertTrue(lottery!!.dialog!!.isShowing)
        val grid = (view(R.id.recyclerView) as RecyclerView).adapter as LotteryAdapter
        assertEquals(9, grid.itemCount)
        // The holder is bound by hand because position 8 need not be laid out inside the dialog's
        // list.
        val cell = grid.createViewHolder(view(R.id.recyclerView) as RecyclerView, 0).also { grid.bindViewHolder(it, 8) }
        assertEquals("5.00元", cell.text.text.toString())
        assertEquals(R.mipmap.nine_lottery_start, shadowOf((view(R.id.startIv) as ImageView).drawable).createdFromResId)

        // Dismissing first makes reopen build a new fragment, which reads the changed backend
        // value.
        lottery!!.dismissDialog()
        backend.lotteryVideoDraws = 0
        reopen()
        assertEquals(R.mipmap.nine_lottery_start_no_ad, shadowOf((view(R.id.startIv) as ImageView).drawable).createdFromResId)
    }

    @Test
    fun l2_autoCountdown_tapCancelsItAndDraws() {
        AppConfigHolder.appConfig.auto_jump_time = 3
        openFromChat()
        val countDown = view(R.id.countDownTv) as TextView
        assertEquals("3 S后自动抽奖", countDown.text.toString())
        idle(1)
        assertEquals("2 S后自动抽奖", countDown.text.toString())
        draw()
        assertEquals(View.GONE, countDown.visibility)
        // The text staying at 2 shows the tap stopped the countdown instead of letting it tick on
        // hidden.
        assertEquals("2 S后自动抽奖", countDown.text.toString())
        assertEquals(0, backend.lotteryVideoDraws)
    }

    @Test
    fun l2_countdownEndsInADraw() {
        AppConfigHolder.appConfig.auto_jump_time = 2
        openFromChat()
        idle(6)
        assertEquals("+0.05元", latest().text(R.id.tv_arrived_money))
    }

    @Test
    fun l3_drawWithChance_redPacketArrivesAndLotteryCloses_withoutChanceNoBalanceIsRefused() {
        backend.balance = BigDecimal("1.00")
        openFromChat()
        draw()
        assertEquals("+0.05元", latest().text(R.id.tv_arrived_money))
        assertEquals("余额 1.05元", latest().text(R.id.tv_arrived_balance))
        assertNull(lottery)
        assertEquals(BigDecimal("1.05"), backend.balance)

        backend.balance = BigDecimal("0.00")
        reopen()
        draw()
        assertEquals("暂无可提现余额，快去抢红包吧", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun l3_failedDraw_keepsTheLotteryOpenWithStartEnabled() {
        openFromChat()
        backend.lotteryVideoDraws = 0 // the chance shown is gone by the time the ad closes
        draw()
        // A failed draw leaves the dialog up with start enabled.
        assertTrue(lottery!!.dialog!!.isShowing)
        assertTrue(view(R.id.startIv).isEnabled)
    }

    @Test
    fun l4_withdraw_picker_bindAccount_captcha_paid() {
        for ((option, pay) in listOf(com.common.withdraw.R.id.wechatOption to "微信", com.common.withdraw.R.id.alipayOption to "支付宝")) {
            // A new backend per pass keeps the first pass's binding and payout out of the second.
            Backend.instance = LocalBackend().apply { chatVideosWatched = chatVideoNum; lotteryVideoDraws = 0; balance = BigDecimal("0.35") }
            // The previous pass's chat page is destroyed before openFromChat builds another.
            chat?.pause()?.stop()?.destroy()
            openFromChat()
            draw()
            latest().click(option)
            latest().click(com.common.withdraw.R.id.confirmBtn)
            assertEquals("${pay}打款失败", latest().text(com.common.withdraw.R.id.titleTv))
            latest().click(com.common.withdraw.R.id.confirmBtn)
            assertEquals("0.3元", latest().text(com.garrilix.common.R.id.paymentMoney))
            assertEquals("已打款至$pay", latest().text(com.garrilix.common.R.id.paymentType))
            assertEquals(BigDecimal("0.05"), backend.balance)
            assertEquals(0, backend.chatPayoutChances)
            latest().click(com.garrilix.common.R.id.paymentConfirm)
            assertNull(lottery)
        }
    }

    @Test
    fun l4_bigAmount_phoneCheckFirst_thenPaid() {
        backend.lotteryVideoDraws = 0
        backend.lotteryCaptchaDone = true
        backend.bindPay(1, "wx")
        backend.balance = BigDecimal("1.20")
        openFromChat()
        draw()
        assertTrue(backend.lotteryPhoneDone)
        assertEquals("1.0元", latest().text(com.garrilix.common.R.id.paymentMoney))
        assertEquals(BigDecimal("0.20"), backend.balance)
    }

    @Test
    fun l4_backendRefusal_isShownAndClosesWhenNoChanceIsLeft() {
        backend.lotteryVideoDraws = 0
        backend.bindPay(1, "wx")
        backend.balance = BigDecimal("0.35")
        openFromChat()
        // Zeroed after opening, so the lottery shows as usual but the payout is refused. The toast
        // carries the backend's message, the balance stays 0.35 and the lottery closes.
        backend.chatPayoutChances = 0
        draw()
        assertEquals("今日打款机会已用完，请明日再来！", ShadowToast.getTextOfLatestToast())
        assertEquals(BigDecimal("0.35"), backend.balance)
        assertNull(lottery)
    }

    @Test
    fun l5_close_tellsListeners_postsEvents_fullScreenAdEveryFourthClose() {
        val results = mutableListOf<Int>()
        openFromChat()
        for (close in 1..4) {
            if (close > 1) {
                NineLotteryFragment.newInstance(type = 1).setCloseListener { results += it }.showDialog(fm)
                idle()
            }
            events.clear()
            view(R.id.closeIv).performClick()
            idle()
            assertNull(lottery)
            // events was cleared just before the click, so index 0 and 1 are exactly this close's
            // events.
            assertTrue(events[0] == ToggleEvent(true) && events[1] is CloseEvent)
            assertEquals(if (close == 4) 0 else close, SpUtils.getInt("KEY_CLOSE_WIN_LOTTERY_DIALOG_COUNT", 0))
        }
        assertEquals(listOf(0, 0, 0), results)
    }

    @Test
    fun l6_goldDialog_confirmBindsAlipay_cancelCloses() {
        backend.lotteryVideoDraws = 0
        backend.balance = BigDecimal("0.06")
        PayAuth.alipayAccount = false
        openFromChat()
        draw()
        assertEquals("支付宝打款失败", latest().text(com.common.withdraw.R.id.titleTv))
        latest().click(com.common.withdraw.R.id.confirmBtn)
        // The gold dialog is tagged with the string of this same class reference, so the lookup
        // repeats the expression.
        val gold = fm.findFragmentByTag(NineLotteryFragment::javaClass.toString()) as NineLotteryGoldDialogFragment
        gold.requireView().findViewById<View>(R.id.goldCancel).performClick(); idle()
        assertNull(lottery)
        assertFalse(backend.isPayBound(2))

        reopen()
        draw()
        latest().click(com.common.withdraw.R.id.confirmBtn)
        val gold2 = fm.findFragmentByTag(NineLotteryFragment::javaClass.toString()) as NineLotteryGoldDialogFragment
        // Flipped only after the gold dialog is up, so this second attempt still went through the
        // missing-account path.
        PayAuth.alipayAccount = true
        gold2.requireView().findViewById<View>(R.id.goldConfirm).performClick(); idle()
        assertTrue(backend.isPayBound(2))
        assertNull(lottery)
        assertTrue(events.any { it is RefreshEvent })
    }
}
