// Stand-in for the reward-video ad SDK: the video counts as watched at once; the server is told of
// the reward and ChatGroupFinishEvent (type 24002) is posted with the scene, group code and tag.
package unnamed

import android.app.Activity
import com.garrilix.common.event.ChatGroupFinishEvent
import com.garrilix.common.network.Backend
import org.greenrobot.eventbus.EventBus

object RewardVideoHelper {
    fun play(activity: Activity, scene: Int, groupCode: Int? = null, tag: String? = null) {
        if (activity.isFinishing) return
        Backend.instance.chatVideoWatched()
        EventBus.getDefault().post(ChatGroupFinishEvent(type = 24002, scene = scene, groupCode = groupCode, tag = tag))
    }
}
