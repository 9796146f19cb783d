/*
 * Tests of the home fragment that use helpers from HomeTestBase. Each test changes backend
 * settings in the launch block, then clicks rows and entries and checks the intents started, the
 * fragments opened, the SpUtils flags and the texts shown. They cover group navigation, the
 * first-enter open, withdraw and customer service entries, the WeChat sign-in prompt, the daily
 * interstitial, the return counter and data reloading.
 */
package com.garrilix.feed.ui.fragment

import android.view.View
import com.common.withdraw.tixian.WithdrawDialogFragment
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.UpdateUserInfoEvent
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.SpUtils
import unnamed.TimeUtils
import unnamed.UserInfoStore
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class FeedHomeFragmentTest : HomeTestBase() {

    /**
     * The latest started intent must target BaseReplaceFragmentActivity. Opening it must give a
     * ChatGroupFragment (the cast throws otherwise), whose arguments are returned.
     */
    private fun chatGroupArgs() = started()!!.let {
        assertEquals(BaseReplaceFragmentActivity::class.java.name, it.component!!.className)
        (open(it, full = false) as ChatGroupFragment).requireArguments()
    }

    @Test
    fun h1_tapGroupOpensItsChatGroup() {
        launch()
        clickRow(home.requireView(), R.id.rvRedPaper, 2)
        val args = chatGroupArgs()
        assertEquals(3, args.getInt("chat_group_type"))
        assertEquals("拼手速红包群", args.getString("chat_group_name"))
    }

    @Test
    fun h2_firstGroupOpensByItselfOncePerInstall() {
        launch(firstEnter = true)
        assertEquals(1, chatGroupArgs().getInt("chat_group_type"))
        assertTrue(!SpUtils.getBoolean("KEY_IS_FIRST_ENTER", true))
        launch(firstEnter = null)
        assertNull(started())
    }

    @Test
    fun h3_withdrawOpensEntryOnlyWithGroups() {
        launch { wechatSignInSwitch = false; cpadSwitchMrscjrsy = 0; homeGroups.clear() }
        click(home.requireView(), R.id.tvWithdraw)
        assertTrue(home.childFragmentManager.fragments.isEmpty())
        backend.homeGroups[1] = "新人红包群"
        launch()
        click(home.requireView(), R.id.tvWithdraw)
        assertTrue(home.childFragmentManager.fragments.single() is WithdrawDialogFragment)
    }

    @Test
    fun h4_customerServiceOpensKefuPageOrIsHidden() {
        launch()
        click(home.requireView(), R.id.tvKefu)
        val intent = started()!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals(backend.kefuUrl, intent.getStringExtra("url"))
        assertEquals("人工客服", intent.getStringExtra("title"))
        // An empty kefuUrl hides the entry.
        launch { kefuUrl = "" }
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.tvKefu).visibility)
    }

    @Test
    fun h5_settingsEntryOpensSettings() {
        launch()
        click(home.requireView(), R.id.tvSetting)
        assertTrue(open(started()) is UserSettingFragment)
    }

    @Test
    fun h6_firstLoginWechatPromptOnce() {
        launch { cpadSwitchMrscjrsy = 0 }
        assertEquals("微信登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals("微信用户", text(home.requireView(), R.id.tvUserName))
        assertEquals("微信用户", UserInfoStore.getInstance().getNickName())
        assertTrue(backend.wechatBound)
        // a code WeChat never issued fails
        EventBus.getDefault().post(BindWXEvent("1001", "forged", 0))
        assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast())
        // once per install: a later start asks no more, even when the config asks again
        val toasts = ShadowToast.shownToastCount()
        // The toast count does not change, so no new prompt appeared even with WeChat unbound and
        // the config asking again.
        launch { wechatBound = false; cpadSwitchMrscjrsy = 0 }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun h7_dailyInterstitialThenFirstEnter() {
        launch(firstEnter = true) { wechatSignInSwitch = false }
        val shownAt = SpUtils.getLong("DDYL_LAST_MAIN_AD_TIME")
        assertTrue(TimeUtils.isToday(shownAt))
        assertEquals(1, chatGroupArgs().getInt("chat_group_type"))
        launch(firstEnter = true) { wechatSignInSwitch = false }
        assertEquals(shownAt, SpUtils.getLong("DDYL_LAST_MAIN_AD_TIME"))
        assertEquals(1, chatGroupArgs().getInt("chat_group_type"))
    }

    @Test
    fun h8_everySecondReturnFromGroupOpensPage() {
        // the first-enter open counts once the user is back from that group
        launch(firstEnter = true) { wechatSignInSwitch = false; cpadSwitchMrscjrsy = 0; cpFrequencyFromGroup = 1 }
        // Stays unset (-1) until the user comes back from the first-enter group, and then becomes
        // 0.
        assertEquals(-1, SpUtils.getInt("KEY_HOME_BACK_FROM_CHAT_GROUP_COUNT", -1))
        controller.pause().resume()
        idle()
        assertEquals(0, SpUtils.getInt("KEY_HOME_BACK_FROM_CHAT_GROUP_COUNT", -1))
        launch { wechatSignInSwitch = false; cpadSwitchMrscjrsy = 0; cpFrequencyFromGroup = 2 }
        // With a frequency of 2, each return from a group moves the counter 0 → 1 → 0 → 1,
        // wrapping at cpFrequencyFromGroup.
        for (expected in listOf(1, 0, 1)) {
            clickRow(home.requireView(), R.id.rvRedPaper, 0)
            controller.pause().resume()
            idle()
            assertEquals(expected, SpUtils.getInt("KEY_HOME_BACK_FROM_CHAT_GROUP_COUNT", -1))
        }
    }

    @Test
    fun h9_mainDataReloads() {
        launch()
        val view = home.requireView()
        assertEquals("0.0", text(view, R.id.tvMoney))
        backend.balance = BigDecimal("1.5")
        controller.pause().resume()
        idle()
        assertEquals("1.5", text(view, R.id.tvMoney))
        backend.userName = "阿明"
        EventBus.getDefault().post(UpdateUserInfoEvent())
        idle()
        assertEquals("阿明", text(view, R.id.tvUserName))
        backend.balance = BigDecimal("2.25")
        click(view, R.id.tvReload)
        assertEquals("2.25", text(view, R.id.tvMoney))
    }
}
