package com.garrilix.common.bean.chat_group

/** One chat-group message as the server sends it. type: 1 red envelope, 2 left text, 3 right text, 4 feed (ad). */
class ChatGroupMessageBean(
    var type: Int? = null,
    var name: String? = null,
    var touxiang: String? = null,
    var msg: String? = null,
    var hongbao_id: String? = null,
    /** 1 video red, 2 direct red (ad_status 1: after a short ad), 3 newcomer video red, 4 newcomer red. */
    var hb_type: Int? = null,
    var ad_status: Int? = null,
    /** 1 pending, 2 taken, 3 expired, 4 invalid, 5 run out. */
    var hb_status: Int? = null,
    /** Seconds a spell-speed red stays open. */
    var expire: Int? = null,
    var group_type: Int? = null,
)

class ChatGroupPageBean(
    var people_num: Int? = null,
    var user_money: String? = null,
    var sy_dk_num: Int? = null,
    var user_video_num: Int? = null,
    var video_num: Int? = null,
    var has_de_tx: Int? = null,
    var hb_tx_task: ChatGroupPageRefreshBean.HbTxTask? = null,
    /** 1 whole page, 2 older messages (pull to refresh). */
    var pageActionType: Int? = null,
    var list: List<ChatGroupMessageBean>? = null,
    /** 1: older messages go in front. */
    var pullMoreAddPosition: Int? = null,
    var finish: Boolean? = null,
    var cpad_switch_mrscjrhbqym: Int? = null,
    var ad_msg_rate: Int? = null,
    var appear_ad_msg_num: Int? = null,
    var static_oper_time: Int? = null,
    var cpad_switch_reward_run_view: Int? = null,
)

class ChatGroupPageRefreshBean(
    var user_money: String? = null,
    var ew_tx_task: EwTxTask? = EwTxTask(),
    var hb_tx_task: HbTxTask? = null,
) {
    /** Cash-lottery task: videos needed / watched, payout chances left, already paid out. */
    class EwTxTask(
        var sy_dk_num: Int? = null,
        var user_video_num: Int? = null,
        var video_num: Int? = null,
        var has_de_tx: Int? = null,
    )

    /** Withdraw task: reds to take / taken. */
    class HbTxTask(var total_num: Int? = null, var lq_num: Int? = null)
}

class ChatGroupMessageBackBean(var list: List<ChatGroupMessageBean>? = null)

class ChatGroupFeedMessageBean(var list: List<ChatGroupMessageBean>? = null)

class ChatGroupRandomMessageBean(var list: List<ChatGroupMessageBean>? = null)

class ChatGroupGetNextRedBean(var finish: Boolean? = null, var list: List<ChatGroupMessageBean>? = null)

class ChatGroupNewerRedExpireBean(var is_expire: Boolean? = null)

class ChatGroupResultBean(
    var hongbao_money: String? = null,
    var is_newer_red: Boolean? = null,
    var group_type: Int? = null,
    /** Everyone who took a share of this red, the user included. */
    var list: List<UserRedBean>? = null,
) {
    class UserRedBean(var name: String? = null, var touxiang: String? = null, var money: String? = null)
}
