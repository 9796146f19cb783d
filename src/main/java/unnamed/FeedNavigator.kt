package unnamed

import android.app.Activity
import com.garrilix.feed.chat_group.ChatGroupJumpHelper

/** Opens the pages of the home list: a group item opens its chat group. */
object FeedNavigator {
    fun open(activity: Activity, type: Int, name: String) {
        ChatGroupJumpHelper.jump(activity, type, name)
    }
}
