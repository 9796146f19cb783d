/*
 * Reaches the settings page from the launched home page: tapping tvSetting starts an activity, and
 * open() builds it into UserSettingFragment. clickItem finds a row by its id in the adapter data,
 * not by position. Each test checks one row's effect through a toast, a dialog, a started intent,
 * SpUtils or the LocalBackend from HomeTestBase. The base class closes the home page after every
 * test.
 */
package com.garrilix.feed.ui.fragment

import android.Manifest
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.destroy.LogOutFragment
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.feed.R
import com.garrilix.feed.ui.adapter.UserSettingAdapter
import com.hjq.bar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.SpUtils
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class UserSettingFragmentTest : HomeTestBase() {

    /** Home -> settings entry -> the settings page. */
    private fun settings(): UserSettingFragment {
        // The default launch keeps the WeChat prompt, interstitial and first-enter page off, so
        // the next started activity comes from the settings tap.
        launch()
        click(home.requireView(), R.id.tvSetting)
        return open(started()) as UserSettingFragment
    }

    private val UserSettingFragment.rows
        get() = requireView().findViewById<RecyclerView>(R.id.rvSetting).adapter as UserSettingAdapter

    private fun UserSettingFragment.clickItem(id: Int) =
        clickRow(requireView(), R.id.rvSetting, rows.data.indexOfFirst { it.id == id })

    /**
     * Reads intents started by the settings activity rather than home; each call consumes one.
     */
    private fun UserSettingFragment.started() = shadowOf(requireActivity()).nextStartedActivity

    @Test
    fun u1_settingsListFromBackendAndStoredVoiceSetting() {
        SpUtils.put("IS_OPEN_BACKGROUND_VOICE", true)
        val page = settings()
        assertEquals(backend.settingRows.map { it.first }, page.rows.data.map { it.id })
        assertEquals("检查更新", text(page.requireView().findViewById<RecyclerView>(R.id.rvSetting).getChildAt(0), R.id.tvText))
        assertTrue(page.requireView().findViewById<View>(R.id.switchVoice).isSelected)
    }

    @Test
    fun u2_versionItemChecksUpdate() {
        val page = settings()
        // Row 1 first toasts that the app is up to date. Once versions[2] is 1.1, the same tap
        // shows an AlertDialog naming 1.1 and sets that row's notice flag.
        page.clickItem(1)
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
        backend.versions[2] = "1.1"
        page.clickItem(1)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("版本 1.1 已发布", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(true, page.rows.data.first { it.id == 1 }.notice)
    }

    @Test
    fun u3_aboutUsOpensAboutPage() {
        val page = settings()
        page.clickItem(3)
        assertTrue(open(page.started()) is ToolAboutUsFragment)
    }

    @Test
    fun u4_privacyDialogOpensAppDetails() {
        val page = settings()
        // Without READ_PHONE_STATE the tap opens no dialog. After granting it, the dialog's
        // confirm starts the app-details settings screen for this package.
        page.clickItem(8)
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        page.clickItem(8)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvPrivacyConfirm).performClick()
        val intent = page.started()
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.action)
        assertEquals("package:com.garrilix.feed", intent.dataString)
    }

    @Test
    fun u5_logOutPageLogsOut() {
        val page = settings()
        // Set after opening. Logging out leaves the name 游客 and a balance of 0.00, and finishes
        // the log-out activity.
        backend.balance = BigDecimal("3.00")
        page.clickItem(9)
        val logOut = open(page.started()) as LogOutFragment
        click(logOut.requireView(), R.id.tvLogOut)
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast())
        assertEquals("游客", backend.userName)
        assertEquals(BigDecimal("0.00"), backend.balance)
        assertTrue(logOut.requireActivity().isFinishing)
    }

    @Test
    fun u6_otherItemOpensItsUrl() {
        val page = settings()
        // Row 2 starts WebViewActivity, whose title bar reads 用户协议 and whose web view loads the
        // row's URL.
        page.clickItem(2)
        val intent = page.started()
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("用户协议", (web.findViewById<TitleBar>(R.id.titleBar).getChildAt(0) as TextView).text.toString())
        assertEquals("https://example.com/agreement", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun u7_voiceSwitchTogglesAndPersists() {
        val page = settings()
        // Each tap flips both the selected state and the stored flag, starting from off.
        click(page.requireView(), R.id.switchVoice)
        assertTrue(SpUtils.getBoolean("IS_OPEN_BACKGROUND_VOICE"))
        click(page.requireView(), R.id.switchVoice)
        assertFalse(page.requireView().findViewById<View>(R.id.switchVoice).isSelected)
        assertFalse(SpUtils.getBoolean("IS_OPEN_BACKGROUND_VOICE"))
    }

    @Test
    fun u8_titleBackFinishesPage() {
        val page = settings()
        (page.requireView().findViewById<TitleBar>(R.id.includeTitle).getChildAt(1)).performClick()
        assertTrue(page.requireActivity().isFinishing)
    }
}
