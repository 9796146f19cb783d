/*
 * Robolectric tests of the withdraw flow and its dialogs, run against the LocalBackend held in
 * Backend.instance. Each test sets the backend balance, opens the entry through
 * WithdrawEntryHelper or a WithdrawBaseFragment page, and clicks through verification, the phone
 * permission, pay binding and submission. It then checks the toasts, the texts and the balance
 * left in the backend. The standalone dialog tests build PayBindDialog,
 * WithdrawSelectPayTypeDialog, WithdrawTipDialog and WithdrawSuccessNewDialog directly and record
 * what their callbacks report. Every click is followed by idling the paused main looper, so posted
 * work finishes before the assertions run.
 */
package com.common.withdraw

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.common.withdraw.databinding.DialogWithdrawBinding
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.common.withdraw.dialog.WithdrawSuccessNewDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.common.withdraw.tixian.WithdrawBaseFragment
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawDialogFragment
import com.garrilix.common.dialog.CommonDialog
import com.garrilix.common.network.Backend
import com.garrilix.common.network.LocalBackend
import com.garrilix.feed.helper.WithdrawEntryHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** A page built on WithdrawBaseFragment, as the app's withdraw pages are. */
class WithdrawPage : WithdrawBaseFragment<WithdrawBaseViewModel, DialogWithdrawBinding>() {
    /**
     * Uses the dialog_withdraw layout, which matches the DialogWithdrawBinding type argument.
     */
    override fun layoutId() = R.layout.dialog_withdraw
}

@RunWith(RobolectricTestRunner::class)
class WithdrawJobsTest {
    /**
     * Rebuilt in start before every test, so each test hosts its fragments and dialogs in a fresh
     * activity.
     */
    private lateinit var controller: ActivityController<AppCompatActivity>
    private val activity get() = controller.get()
    /**
     * Read on every access and cast to LocalBackend, so the cast throws if Backend.instance holds
     * another type. Tests set its balance and read it back to see what a withdrawal took.
     */
    private val backend get() = Backend.instance as LocalBackend

    @Before
    fun start() {
        // setup() drives the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    @After
    fun stop() {
        controller.pause().stop().destroy()
    }

    /**
     * Runs every task already queued on Robolectric's paused main looper. Without it, work that
     * clicks and shows post to the main thread would not have run when a test asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Idles after the click so that reactions posted by the click handler are done before the
     * caller checks anything.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    /**
     * The most recently shown dialog as recorded by ShadowDialog. Later steps of a flow replace
     * it, so it is read again at each step.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Grants READ_PHONE_STATE to the application, so permission checks made afterwards see it as
     * granted.
     */
    private fun grantPhone() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)

    /**
     * commitNow attaches the fragment synchronously, so it already has a view and a child manager
     * when it is returned.
     */
    private fun <F : Fragment> host(fragment: F): F {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Hosts a blank parent fragment and asks WithdrawEntryHelper to show the entry for it. It then
     * expects exactly one WithdrawDialogFragment among the parent's children (single() throws on
     * none or several) and returns that dialog's root view.
     */
    private fun openWithdraw(money: Double, total: Int, received: Int, onDismiss: () -> Unit = {}): View {
        val page = host(Fragment())
        WithdrawEntryHelper.getInstance().showWithdraw(activity, page, money, total, received, onDismiss = onDismiss)
        idle()
        return page.childFragmentManager.fragments.filterIsInstance<WithdrawDialogFragment>().single().requireView()
    }

    @Test
    fun w1_entryShowsBalanceAndTask_withdrawsAndReportsDismiss() {
        backend.balance = BigDecimal("1.20")
        backend.bindPay(2, "alipay-1")
        // Only the second entry is given this callback, so closing it must count exactly one.
        var dismissed = 0
        val unfinished = openWithdraw(1.2, 10, 4)
        assertEquals("余额 1.20 元", unfinished.text(R.id.balanceTv))
        assertEquals("已领红包 4/10 个", unfinished.text(R.id.progressTv))
        assertEquals(4, unfinished.findViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals("去领红包", unfinished.text(R.id.withdrawBtn))

        val done = openWithdraw(1.2, 10, 10) { dismissed++ }
        assertEquals("立即提现", done.text(R.id.withdrawBtn))
        done.click(R.id.withdrawBtn)
        assertEquals("成功提现 1.00 元", toast())
        assertEquals("余额 0.20 元", done.text(R.id.balanceTv))
        assertEquals(BigDecimal("0.20"), backend.balance)
        done.click(R.id.closeBtn)
        assertEquals(1, dismissed)
    }

    @Test
    fun w2_bigWithdrawVerifiesOncePhoneStepBindsAndSubmits_lowBalanceGetsBackendMessage() {
        backend.balance = BigDecimal("60.00")
        val root = openWithdraw(60.0, 0, 0)
        root.click(R.id.withdrawBtn)
        val verify = latest() as CommonDialog
        assertTrue(verify.text(R.id.tv_msg).contains("50.00元"))
        verify.click(R.id.verify_btn)
        // Robolectric records the permission request instead of answering it, so the test grants
        // the permission and delivers the result itself.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions.single())
        grantPhone()
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals("支付宝打款失败", latest().text(R.id.titleTv))
        latest().click(R.id.confirmBtn)
        assertEquals("成功提现 50.00 元", toast())
        assertEquals(BigDecimal("10.00"), backend.balance)

        backend.balance = BigDecimal("55.00")
        root.click(R.id.withdrawBtn)
        // The count is taken over every dialog shown in this test. Still exactly one CommonDialog
        // means the second withdrawal did not ask for verification again; 55.00 − 50.00 leaves
        // 5.00.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is CommonDialog })
        assertEquals(BigDecimal("5.00"), backend.balance)

        backend.balance = BigDecimal("0.10")
        root.click(R.id.withdrawBtn)
        // The toast quotes the backend's refusal, which states the current 0.10 against the 0.30
        // needed; the balance is left untouched.
        assertEquals("余额不足，当前余额0.10元，提现需0.30元", toast())
        assertEquals(BigDecimal("0.10"), backend.balance)
    }

    @Test
    fun w3_baseFragmentAdDialogAdVerifyBindSubmit_thenTip() {
        // Granted up front, so unlike w2 no permission request sits between verification and the
        // pay-bind dialog.
        grantPhone()
        backend.balance = BigDecimal("60.00")
        val page = host(WithdrawPage())
        // Looked up on every call rather than cached, so it finds whichever dialog fragment
        // carries the tag at that moment.
        fun adDialog() = (page.childFragmentManager.findFragmentByTag("WithdrawPage") as DialogFragment).requireDialog()
        page.mViewModel.startWithdraw()
        idle()
        assertEquals("正在提现 50.00 元到支付宝", adDialog().text(R.id.atmMoneyTv))
        adDialog().click(R.id.atmCloseBtn)
        (latest() as CommonDialog).click(R.id.verify_btn)
        assertEquals("支付宝打款失败", latest().text(R.id.titleTv))
        latest().click(R.id.confirmBtn)
        assertEquals(BigDecimal("10.00"), backend.balance)

        backend.balance = BigDecimal("0.10")
        page.mViewModel.startWithdraw()
        idle()
        adDialog().click(R.id.atmCloseBtn)
        assertEquals("账户红包余额不足", latest().text(R.id.titleTv))
    }

    @Test
    fun w4_payBindDialogShowsPayTypeAndReports() {
        var reported = -1
        var cancelled = 0
        val alipay = PayBindDialog(activity, 2, { reported = it }, { cancelled += 1 })
        alipay.show()
        assertEquals("支付宝打款失败", alipay.text(R.id.titleTv))
        assertTrue(alipay.text(R.id.contentTv).contains("未绑定支付宝"))
        // createdFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.mipmap.withdraw_zfb, shadowOf(alipay.findViewById<ImageView>(R.id.iconImg).drawable).createdFromResId)
        alipay.click(R.id.confirmBtn)
        assertEquals(2, reported)
        assertFalse(alipay.isShow)

        val wechat = PayBindDialog(activity, 1, { reported = it }, { cancelled += 1 })
        wechat.show()
        assertEquals("微信打款失败", wechat.text(R.id.titleTv))
        assertEquals(R.mipmap.withdraw_wx, shadowOf(wechat.findViewById<ImageView>(R.id.iconImg).drawable).createdFromResId)
        wechat.click(R.id.cancelBtn)
        assertEquals(1, cancelled)
        assertEquals(2, reported)
    }

    @Test
    fun w5_selectPayTypeDialog() {
        val picked = mutableListOf<Int>()
        val dialog = WithdrawSelectPayTypeDialog(activity, 1.0) { picked += it }
        dialog.show()
        fun shown(id: Int) = dialog.findViewById<View>(id).visibility == View.VISIBLE
        assertTrue(dialog.findViewById<View>(R.id.alipayOption).isSelected && shown(R.id.alipayInfo) && !shown(R.id.wechatInfo))
        dialog.click(R.id.wechatOption)
        assertTrue(dialog.findViewById<View>(R.id.wechatOption).isSelected && shown(R.id.wechatInfo) && !shown(R.id.alipayInfo))
        dialog.click(R.id.confirmBtn)
        WithdrawSelectPayTypeDialog(activity, 1.0) { picked += it }.apply { show(); click(R.id.confirmBtn) }
        WithdrawSelectPayTypeDialog(activity, 1.0) { picked += it }.apply { show(); click(R.id.cancelBtn) }
        assertEquals(listOf(1, 2, 0), picked)
    }

    @Test
    fun w6_tipDialogTexts() {
        val reports = mutableListOf<Int>()
        val low = WithdrawTipDialog(activity, 0) { reports += it }.apply { show() }
        assertEquals("账户红包余额不足", low.text(R.id.titleTv))
        assertEquals("赚更多红包再来提现吧~", low.text(R.id.contentTv))
        low.click(R.id.cancelBtn)
        val used = WithdrawTipDialog(activity, 1) { reports += it }.apply { show() }
        assertEquals("可提现次数不足", used.text(R.id.titleTv))
        used.click(R.id.confirmBtn)
        assertEquals(listOf(0, 0), reports)
    }

    @Test
    fun w7_successDialogShowsPayoutAndReportsButtons() {
        val reports = mutableListOf<Int>()
        val dialog = WithdrawSuccessNewDialog(activity, 2, 1.5f, "提现成功", "已到账", { reports += it }).apply { show() }
        assertEquals("+1.5", dialog.text(R.id.moneyTv))
        assertEquals("提现成功", dialog.text(R.id.titleTv))
        dialog.click(R.id.cancelBtn)
        assertFalse(dialog.isShow)
        dialog.apply { show(); click(R.id.confirmBtn) }
        assertEquals(listOf(0, 1), reports)
    }
}
