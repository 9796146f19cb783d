/*
 * Launches MainActivity under Robolectric with native graphics, after resetting the home popup
 * flag and setting the backend balance to 12.34. It collects every visible text on the window,
 * prints them, and draws the decor view into a PNG under target/screenshots. It then checks the
 * user name, the balance, the three group names and the list's item count. A second launch must
 * leave exactly one HomePopupPresenter log entry.
 */
package com.garrilix.feed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.AppRuntime
import com.garrilix.common.network.Backend
import com.garrilix.common.network.LocalBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.math.BigDecimal

/** The start: launches the app, prints the home page's texts and saves target/screenshots/home.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {

    /**
     * Walks the view tree depth-first. A TextView counts only if its text is not blank and isShown
     * is true (the view and all its ancestors are visible); views that are neither TextView nor
     * ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() && view.isShown }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun s1_launchShowsUserBalanceGroupsAndPopupOnce() {
        // Reset so that the first launch in this test is allowed to show the popup.
        AppRuntime.isHomePopupShown = false
        (Backend.instance as LocalBackend).balance = BigDecimal("12.34")
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = first.get()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        val shown = texts(decor)
        println("home page texts: $shown")
        // Sized to the laid-out decor view; createBitmap throws if either size is 0.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val out = File("target/screenshots/home.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")

        // first start: the WeChat prompt signed the user in with the WeChat name
        assertTrue(shown.containsAll(listOf("微信用户", "12.34", "新人红包群", "福利红包群", "拼手速红包群")))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rvRedPaper).adapter!!.itemCount)
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Two launches but a single entry for this tag is taken as the popup showing only once.
        assertEquals(1, ShadowLog.getLogsForTag("HomePopupPresenter").size)
        listOf(first, second).forEach { it.pause().stop().destroy() }
    }
}
