package com.garrilix.feed.ui.fragment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.network.Backend
import com.garrilix.common.network.LocalBackend
import com.garrilix.feed.MainActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.SpUtils

/** Starts the app as a user does (MainActivity) and reads what its pages show. */
abstract class HomeTestBase {
    val backend get() = Backend.instance as LocalBackend
    lateinit var controller: ActivityController<MainActivity>
    private val launched = mutableListOf<ActivityController<MainActivity>>()
    val home get() = controller.get().supportFragmentManager.fragments.filterIsInstance<FeedHomeFragment>().single()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launches the app; unless told, with no WeChat prompt, no interstitial and no first-enter open (null: as stored). */
    fun launch(firstEnter: Boolean? = false, setup: LocalBackend.() -> Unit = { wechatSignInSwitch = false; cpadSwitchMrscjrsy = 0 }) {
        firstEnter?.let { SpUtils.putBoolean("KEY_IS_FIRST_ENTER", it) }
        backend.setup()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        launched += controller
        idle()
    }

    /** Closes the home pages, so no later test's events reach them (EventBus is process-wide). */
    @After
    fun closeApp() = launched.forEach { it.pause().stop().destroy() }

    fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    fun click(root: View, id: Int) {
        root.findViewById<View>(id).performClick()
        idle()
    }

    fun clickRow(root: View, listId: Int, position: Int) {
        root.findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    fun started(): Intent? = shadowOf(controller.get()).nextStartedActivity

    /** Opens the page an intent of BaseReplaceFragmentActivity was started for (only created unless [full]). */
    fun open(intent: Intent?, full: Boolean = true): Fragment {
        val page = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent)
            .let { if (full) it.setup() else it.create() }.get()
        idle()
        return page.supportFragmentManager.fragments.single()
    }
}
