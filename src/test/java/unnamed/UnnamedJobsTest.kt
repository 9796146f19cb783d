/*
 * Calls the shared helpers of package unnamed directly, with no home page. It covers sound and
 * music playback through ShadowMediaPlayer, ad-callback logging and its EventBus close event, and
 * coroutine starters. It also covers dp and layout scaling on a fixed screen and small utilities.
 * Each test builds what it needs, and the @Config screen fixes the pixel sizes x4 computes with.
 */
package unnamed

import android.app.Activity
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garrilix.common.R
import com.garrilix.common.event.AdCloseEvent
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UnnamedJobsTest {
    /**
     * Filled only while x2 has this object registered.
     */
    private val closed = mutableListOf<AdCloseEvent>()

    @Subscribe
    fun onAdClose(e: AdCloseEvent) {
        closed += e
    }

    @Test
    fun x1_backgroundMusicPlayer() {
        val players = mutableListOf<MediaPlayer>()
        // Every created player reports 1000 ms, and the create listener records players in
        // creation order, so players.last() is the newest.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { p, _ -> players += p }
        fun lastRes() = shadowOf(players.last()).sourceResId

        BackgroundMusicPlayer.playClickSound()
        assertTrue("voice off: no click sound", players.isEmpty())
        SpUtils.put("IS_OPEN_BACKGROUND_VOICE", true)
        BackgroundMusicPlayer.playClickSound()
        assertEquals(R.raw.answer_btn_click, lastRes())
        assertTrue(players.last().isPlaying)

        // Some ids share a sound: 1 and 4, and 2 and 6.
        mapOf(
            0 to R.raw.home_coin_anim_audio, 1 to R.raw.red_packet_coming_audio, 4 to R.raw.red_packet_coming_audio,
            2 to R.raw.coin_or_withdraw_result_autio, 6 to R.raw.coin_or_withdraw_result_autio,
            3 to R.raw.nine_lottery_running_audio, 5 to R.raw.red_sign_random_audio, 7 to R.raw.red_count_down_audio,
            8 to R.raw.red_packet_click_audio, 9 to R.raw.chat_group_voice_applaud,
        ).forEach { (id, res) ->
            BackgroundMusicPlayer.playEffect(id)
            assertEquals("sound $id", res, lastRes())
            assertTrue(players.last().isPlaying)
        }
        // Every effect player except the current one, and excluding the click-sound player, has
        // reached END.
        assertTrue(players.drop(1).dropLast(1).all { shadowOf(it).state == ShadowMediaPlayer.State.END })

        val count = players.size
        SpUtils.putString("KEY_ALL_BG_MUSIC_LINK", "https://example.com/bgm.mp3")
        BackgroundMusicPlayer.playBgm() // KEY_TO_MAIN_ACTIVITY defaults to 1
        SpUtils.putInt("KEY_TO_MAIN_ACTIVITY", 0)
        SpUtils.putBoolean("KEY_OPEN_ALL_BG_MUSIC", false)
        BackgroundMusicPlayer.playBgm()
        // Neither playBgm call created a player.
        assertEquals(count, players.size)
        SpUtils.putBoolean("KEY_OPEN_ALL_BG_MUSIC", true)
        BackgroundMusicPlayer.playBgm()
        // After this error the next playBgm loads the URL again; the idle lets the new player
        // prepare and start.
        shadowOf(players.last()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        BackgroundMusicPlayer.playBgm() // a failed stream is loaded again
        shadowOf(Looper.getMainLooper()).idle()
        val bgm = players.last()
        assertEquals(DataSource.toDataSource("https://example.com/bgm.mp3"), shadowOf(bgm).dataSource)
        assertEquals("加载音乐中，请等待！", ShadowToast.getTextOfLatestToast())
        assertTrue(bgm.isPlaying)
        BackgroundMusicPlayer.pauseBgm()
        BackgroundMusicPlayer.pauseAmbient()
        assertFalse(bgm.isPlaying)
    }

    @Test
    fun x2_bannerAdCallback_reportsErrorsAndPostsClose() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val request = InterstitialAdRequest(activity, 5000).apply { configure(999, "withdraw", "msdk") }
        val callback = BannerAdCallback(request)
        callback.onError(3, "no fill")
        val log = ShadowLog.getLogsForTag("AdReport").single().msg
        assertTrue(log, log.contains("source=msdk adId=999 position=withdraw") && log.endsWith("msg=no fill"))
        // Registered only around onAdClose, with unregister in finally, so a failure cannot leave
        // this object on the process-wide bus.
        EventBus.getDefault().register(this)
        try {
            callback.onAdClose(3)
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(listOf(AdCloseEvent(999)), closed)
    }

    @Test
    fun x3_coroutineStarter() {
        var result: Result<Int>? = null
        suspend { 42 }.startCoroutineUnintercepted(Continuation(EmptyCoroutineContext) { result = it })
        assertEquals(42, result!!.getOrThrow())
        val block: suspend String.() -> Int = { length }
        block.startCoroutineCancellable("abc", Continuation(EmptyCoroutineContext) { result = it })
        assertEquals(3, result!!.getOrThrow())

        val boom = IllegalStateException("boom")
        // The test expects this interceptor's exception to be thrown to the caller and also
        // delivered to the completion as a failure.
        val failing = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> = throw boom
        }
        val thrown = assertThrows(IllegalStateException::class.java) {
            suspend { 1 }.startCoroutineUnintercepted(Continuation(failing) { result = it })
        }
        assertSame(boom, thrown)
        assertSame(boom, result!!.exceptionOrNull())
    }

    @Test
    fun x4_densityScreenAndLayoutBindings() {
        // At density 2, 10 dp is 20 px, and 21 px is 10.5 dp, which comes back as 11.
        assertEquals(20, dp2px(10))
        assertEquals(11, px2dp(21))
        assertEquals(720, ScreenUtils.getScreenWidth(null))
        assertEquals(1280, ScreenUtils.getScreenHeight(null))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Height scale is (1280 minus status bar) / 800, rounded to two decimals; width scale is
        // 720 / 360 = 2.
        val heightScale = "%.2f".format((1280 - ImmersionBar.getStatusBarHeight(activity)) / 800f).toFloat()
        val view = View(activity).apply { layoutParams = FrameLayout.LayoutParams(7, 8) }
        LayoutBindings.bindSizeParams(view, 100, 0, 50)
        assertEquals(200, view.layoutParams.width) // 720 px / 360 = 2.00
        assertEquals((50 * heightScale).toInt(), view.layoutParams.height)
        // The 10 becomes a top margin of 20 and the 20 a bottom margin of 20 × heightScale. The
        // later 5 sets leftMargin to 5 × heightScale on the same params object.
        LayoutBindings.bindMarginParams(view, 10, 0, 20, 0)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(20, lp.topMargin)
        assertEquals((20 * heightScale).toInt(), lp.bottomMargin)
        LayoutBindings.bindMarginParams(view, 0, 0, 0, 5)
        assertEquals((5 * heightScale).toInt(), lp.leftMargin)
    }

    @Test
    fun x5_to_x8_plainUtilities() {
        // Arguments (1, 7, 3) give 1, 4, 7, and nextInt then throws. (5, 1, -2) counts down; (5,
        // 1, 1) yields nothing; (1, 6, 2) stops at 5.
        val it = IntRangeIterator(1, 7, 3)
        assertEquals(listOf(1, 4, 7), it.asSequence().toList())
        assertThrows(NoSuchElementException::class.java) { it.nextInt() }
        assertEquals(listOf(5, 3, 1), IntRangeIterator(5, 1, -2).asSequence().toList())
        assertFalse(IntRangeIterator(5, 1, 1).hasNext())
        assertEquals(listOf(1, 3, 5), IntRangeIterator(1, 6, 2).asSequence().toList())

        // null and an unmapped 99 both return the very instance that -1 does.
        assertEquals(ResultCode(10002), getResultCode(2))
        assertSame(getResultCode(-1), getResultCode(null))
        assertSame(getResultCode(-1), getResultCode(99))

        // 3,825,000 ms is 1 h 3 min 45 s. 360,000,000 ms is 100 h, so the hour field grows to
        // three digits, and the second argument replaces the colons.
        assertEquals("01:03:45", formatDuration(3_825_000))
        assertEquals("100-00-00", formatDuration(360_000_000, "-"))

        assertEquals("BannerFeedBean(smallAdType=1, module_type=, isDarkStyle=false)", BannerFeedBean().toString())
    }
}
