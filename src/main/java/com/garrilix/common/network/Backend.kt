package com.garrilix.common.network

/**
 * The server the view models call. Each call answers at once from the server's state; the app
 * installs its implementation at start (BaseApp).
 */
interface Backend {

    // region withdraw
    /** What a withdrawal pays now: amount, big-amount flag and its verify text, pay type. */
    fun withdrawInfo(): com.common.withdraw.tixian.WithdrawInfoBean

    /** Pays [money] out to the [payType] account: null when paid (the balance is lowered), else why not. */
    fun submitWithdraw(money: String, payType: Int): String?

    /** Whether an account of [payType] (1 WeChat, 2 Alipay) is bound. */
    fun isPayBound(payType: Int): Boolean

    fun bindPay(payType: Int, account: String)
    // endregion withdraw

    // region chat

    /** Page of group [groupType]: action 1 the latest messages, action 2 the older ones before those shown. */
    fun chatPage(groupType: Int, action: Int): com.garrilix.common.bean.chat_group.ChatGroupPageBean

    /** Balance and task progress of the chat page. */
    fun chatRefresh(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean

    /** The next message of the group's members; tkat "2" asks for chat only (no red envelope). */
    fun chatRandomMessage(groupType: Int, tkat: String): com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean

    /** True when the group's latest red envelope has been emptied by the other members. */
    fun chatRedRunOut(groupType: Int): Boolean

    /** A feed (ad) message. */
    fun chatFeedMessage(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean

    /** A member's reply to what the user sent. */
    fun chatReply(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean

    /** Takes the user's share of a red envelope into the balance; null when it can't be taken. */
    fun chatTakeRed(groupType: Int, hongbaoId: String): com.garrilix.common.bean.chat_group.ChatGroupResultBean?

    /** Whether the user's newcomer red envelope in the group has expired (it is marked so). */
    fun chatNewerRedExpire(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean

    /** Takes the user's newcomer red envelope of the group. */
    fun chatTakeNewerRed(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupResultBean?

    /** The next spell-speed red envelope, or finish when the group has none left. */
    fun chatNextRed(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean

    /** A reward video was watched to its end (counts for the cash-lottery task). */
    fun chatVideoWatched()

    // endregion chat

    // region lottery
    /** The nine-grid of amounts and the reward-video draws left. */
    fun lotteryGrid(): com.garrilix.common.bean.NineLotteryBean

    /** Draws a cell: a red packet while reward-video draws are left, else the withdrawal the balance covers. */
    fun lotteryDraw(): com.garrilix.common.bean.LotteryWithdrawBean

    /** Pays the drawn red packet (after its video) into the balance; null when none is waiting. */
    fun lotteryRedPacket(): com.garrilix.common.bean.LotteryRedBean?

    /** Offers the whole balance when it covers no cell; null when there is nothing to withdraw. */
    fun lotteryWithdrawInfo(): com.garrilix.common.bean.LotteryWithdrawBean?

    /** The captcha of the lottery withdrawal was passed. */
    fun lotteryCaptchaPassed(captchaId: String?)

    /** Checks the phone number with its code; true when verified. */
    fun lotteryPhoneVerify(phone: String, code: String): Boolean

    /** Pays the offer [withdrawId] out to the [payType] account: null when paid, else why not. */
    fun lotteryWithdraw(withdrawId: String, payType: Int): String?
    // endregion lottery

    // region home

    /** Home page data of the signed-in user: name, balance, groups, withdraw task, ad switches, service URL. */
    fun mainData(): com.garrilix.common.bean.DDHLMainModel.Result

    /** Signs in with a WeChat auth code; the WeChat profile, or null when the code is not valid. */
    fun wechatLogin(code: String): com.garrilix.common.bean.tx.WechatBean?

    /** The settings list; the version row carries a notice when [versionCode] is older than the latest. */
    fun settings(versionCode: Int): com.garrilix.common.bean.UserSettingModel.Result

    /** The latest published version when it is newer than [versionCode], else null. */
    fun checkUpdate(versionCode: Int): com.garrilix.common.bean.UpdateBean?

    /** Ends the user's session: the next calls see a fresh guest account. */
    fun logOut()

    /** The app config: WeChat sign-in prompt, newcomer flag, lottery auto-draw seconds and ad switch. */
    fun appConfig(): unnamed.AppConfigBean

    // endregion home

    companion object {
        @JvmStatic
        lateinit var instance: Backend
    }
}
