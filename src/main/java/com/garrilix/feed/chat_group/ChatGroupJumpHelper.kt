package com.garrilix.feed.chat_group

import android.app.Activity
import androidx.core.os.bundleOf
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity

/** The one way into a chat group page: it hands ChatGroupFragment its group and the legal-jump flag. */
object ChatGroupJumpHelper {
    fun jump(activity: Activity, type: Int, name: String) {
        BaseReplaceFragmentActivity.startFragment(
            fragment = ChatGroupFragment().apply {
                arguments = bundleOf(
                    "chat_group_type" to type,
                    "chat_group_name" to name,
                    "chat_group_is_legal_jump" to true,
                )
            },
            activity = activity,
            resultLauncher = null,
        )
    }
}
