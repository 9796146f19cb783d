// Stand-in for the app's backend server: an in-process replacement that keeps the server's state
// (user, balance, groups, messages, red envelopes, task counts, lottery, withdraw rules, settings,
// version) in memory and computes every answer from that state and the request.
package com.garrilix.common.network

import java.math.BigDecimal
import java.math.RoundingMode

class LocalBackend : Backend {

    // region user: shared by every area
    var userName: String = "游客"
    var userPic: String = ""
    /** The user's balance in yuan, two decimals. */
    var balance: BigDecimal = BigDecimal("0.00")
        set(value) {
            field = value.setScale(2, RoundingMode.HALF_UP)
        }
    // endregion user

    // region withdraw
    /** Bound payout accounts by pay type (1 WeChat, 2 Alipay). */
    val payAccounts = mutableMapOf<Int, String>()
    /** Withdraw amounts in yuan: the largest one the balance covers is offered, else the smallest. */
    val withdrawAmounts = listOf("0.30", "1.00", "5.00", "20.00", "50.00").map(::BigDecimal)
    /** From this amount on a withdrawal is big and the user verifies first. */
    val bigWithdrawAmount = BigDecimal("20.00")

    private fun payName(payType: Int) = if (payType == 2) "支付宝" else "微信"

    override fun withdrawInfo() = com.common.withdraw.tixian.WithdrawInfoBean().apply {
        val amount = withdrawAmounts.lastOrNull { it <= balance } ?: withdrawAmounts.first()
        money = amount.toPlainString()
        setBig(amount >= bigWithdrawAmount)
        bigVerifyContent = if (amount >= bigWithdrawAmount) "本次提现<font color='#E53935'>${money}元</font>为大额提现，请先完成身份验证" else null
        txType = if (1 in payAccounts && 2 !in payAccounts) 1 else 2
    }

    override fun submitWithdraw(money: String, payType: Int): String? {
        val amount = money.toBigDecimalOrNull()
        return when {
            amount == null || amount.signum() <= 0 -> "提现金额有误"
            payType !in payAccounts -> "请先绑定${payName(payType)}账号"
            balance < amount -> "余额不足，当前余额${balance.toPlainString()}元，提现需${amount.toPlainString()}元"
            else -> {
                balance -= amount
                null
            }
        }
    }

    override fun isPayBound(payType: Int) = payType in payAccounts

    override fun bindPay(payType: Int, account: String) {
        payAccounts[payType] = account
    }
    // endregion withdraw

    // region chat
    /** Seconds a spell-speed red stays open, and the spell-speed reds the server still has (group 3). */
    var chatSpellSeconds = 10
    var chatSpellRedsLeft = 5
    /** How long a newcomer red stays valid after it was given. */
    var chatNewerValidMillis = 10 * 60_000L
    /** Cash-lottery task: videos to watch, videos watched, payout chances left. */
    var chatVideoNum = 3
    var chatVideosWatched = 0
    var chatPayoutChances = 1
    /** Withdraw task: reds to take, reds taken. */
    var chatRedTask = 10
    var chatRedsTaken = 0
    /** Enter-group video switch, seconds between member messages, chat messages between feed messages. */
    var chatEnterVideo = 1
    var chatMsgRate = 5
    var chatAdEvery = 3
    /** Where older messages go (1 in front, else at the end), seconds before auto-scroll resumes after a touch,
     *  reward-video returns between interstitials, and the hb_type of group 1's newcomer red (3 video first, 4 at once). */
    var chatPullMoreAddPosition = 1
    var chatStaticOperTime = 3
    var chatRewardRunView = 3
    var chatNewerHbType = 4

    private class ChatRed(val id: String, val hbType: Int, val shares: Int, val createdAt: Long) {
        val grabs = mutableListOf<com.garrilix.common.bean.chat_group.ChatGroupResultBean.UserRedBean>()
        var takenByUser = false
        var expired = false
    }

    private class ChatGroup {
        val history = mutableListOf<com.garrilix.common.bean.chat_group.ChatGroupMessageBean>()
        var shownFrom = 0
        var sinceRed = 0
        var adReds = 0
        var newerRedId: String? = null
        val reds = mutableListOf<ChatRed>()
    }

    private val chatGroups = HashMap<Int, ChatGroup>()
    private val chatRandom = java.util.Random()
    private var chatSeq = 0
    private val chatMembers = listOf("小鱼", "阿杰", "糖糖", "大橙子", "老王", "米粒", "阿花", "胖虎")
    private val chatLines = listOf("大家好呀", "今天手气不错", "红包来得好快", "谢谢老板", "又抢到了", "冲冲冲", "刚提现到账了", "有人一起吗")
    private val chatReplies = listOf("说得对！", "哈哈同感", "欢迎欢迎", "一起抢红包吧", "+1")

    private fun <T> List<T>.pick() = this[chatRandom.nextInt(size)]

    private fun chatText(name: String, msg: String) =
        com.garrilix.common.bean.chat_group.ChatGroupMessageBean(type = 2, name = name, msg = msg)

    private fun chatNewRed(group: ChatGroup, hbType: Int, adStatus: Int = 0, expire: Int? = null):
        com.garrilix.common.bean.chat_group.ChatGroupMessageBean {
        val red = ChatRed("hb${++chatSeq}", hbType, 3 + chatRandom.nextInt(4), System.currentTimeMillis())
        group.reds += red
        group.sinceRed = 0
        return com.garrilix.common.bean.chat_group.ChatGroupMessageBean(
            type = 1, name = if (hbType >= 3) "群主" else chatMembers.pick(), msg = if (hbType >= 3) "新人专享红包" else "恭喜发财，大吉大利",
            hongbao_id = red.id, hb_type = hbType, ad_status = adStatus, hb_status = 1, expire = expire
        )
    }

    /** The group's state; a new group starts with members' chat and one red envelope of its kind. */
    private fun chatGroup(groupType: Int) = chatGroups.getOrPut(groupType) {
        ChatGroup().apply {
            repeat(24) { history += chatText(chatMembers.pick(), chatLines.pick()) }
            when (groupType) {
                1 -> history += chatNewRed(this, chatNewerHbType).also { newerRedId = it.hongbao_id }
                2 -> history += chatNewRed(this, 2, adStatus = 1)
                3 -> if (chatSpellRedsLeft > 0) history += chatNewRed(this, 1, expire = chatSpellSeconds).also { chatSpellRedsLeft-- }
                else -> history += chatNewRed(this, 1)
            }
        }
    }

    override fun chatPage(groupType: Int, action: Int): com.garrilix.common.bean.chat_group.ChatGroupPageBean {
        val group = chatGroup(groupType)
        val to = if (action == 1) group.history.size else group.shownFrom
        group.shownFrom = maxOf(0, to - 10)
        val task = chatRefresh(groupType)
        return com.garrilix.common.bean.chat_group.ChatGroupPageBean(
            people_num = 100 + 37 * groupType + chatMembers.size, user_money = task.user_money,
            sy_dk_num = task.ew_tx_task?.sy_dk_num, user_video_num = task.ew_tx_task?.user_video_num,
            video_num = task.ew_tx_task?.video_num, has_de_tx = task.ew_tx_task?.has_de_tx, hb_tx_task = task.hb_tx_task,
            pageActionType = action, list = group.history.subList(group.shownFrom, to).toList(), pullMoreAddPosition = chatPullMoreAddPosition,
            finish = groupType == 3 && chatSpellRedsLeft <= 0 && group.reds.all { it.takenByUser },
            cpad_switch_mrscjrhbqym = chatEnterVideo, ad_msg_rate = chatMsgRate, appear_ad_msg_num = chatAdEvery,
            static_oper_time = chatStaticOperTime, cpad_switch_reward_run_view = chatRewardRunView
        )
    }

    override fun chatRefresh(groupType: Int) = com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean(
        balance.toPlainString(),
        com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean.EwTxTask(
            chatPayoutChances, minOf(chatVideosWatched, chatVideoNum), chatVideoNum, if (lotteryPaidOut) 1 else 0
        ),
        com.garrilix.common.bean.chat_group.ChatGroupPageRefreshBean.HbTxTask(chatRedTask, chatRedsTaken)
    )

    override fun chatRandomMessage(groupType: Int, tkat: String): com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean {
        val group = chatGroup(groupType)
        // Every member message comes with another member grabbing a share of each open red.
        group.reds.filter { !it.expired && it.grabs.size < it.shares }.forEach {
            it.grabs += com.garrilix.common.bean.chat_group.ChatGroupResultBean.UserRedBean(chatMembers.pick(), "", chatShare(it).toPlainString())
        }
        val message = if (tkat != "2" && groupType != 3 && group.sinceRed >= 4) {
            if (groupType == 2) chatNewRed(group, 2, adStatus = group.adReds++ % 2) else chatNewRed(group, 1)
        } else {
            group.sinceRed++
            chatText(chatMembers.pick(), chatLines.pick())
        }
        group.history += message
        return com.garrilix.common.bean.chat_group.ChatGroupRandomMessageBean(listOf(message))
    }

    override fun chatRedRunOut(groupType: Int) = chatGroup(groupType).reds.lastOrNull()?.let { it.grabs.size >= it.shares } == true

    override fun chatFeedMessage(groupType: Int) = com.garrilix.common.bean.chat_group.ChatGroupFeedMessageBean(
        listOf(com.garrilix.common.bean.chat_group.ChatGroupMessageBean(type = 4, name = "推广", msg = "限时福利：看视频领现金"))
    )

    override fun chatReply(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean {
        val reply = chatText(chatMembers.pick(), chatReplies.pick())
        chatGroup(groupType).history += reply
        return com.garrilix.common.bean.chat_group.ChatGroupMessageBackBean(listOf(reply))
    }

    private fun chatShare(red: ChatRed) =
        BigDecimal(if (red.hbType >= 3) 88 + chatRandom.nextInt(100) else 10 + chatRandom.nextInt(90)).movePointLeft(2)

    override fun chatTakeRed(groupType: Int, hongbaoId: String): com.garrilix.common.bean.chat_group.ChatGroupResultBean? {
        val red = chatGroup(groupType).reds.firstOrNull { it.id == hongbaoId } ?: return null
        if (red.takenByUser || red.expired || red.grabs.size >= red.shares) return null
        val money = chatShare(red)
        red.takenByUser = true
        balance += money
        chatRedsTaken++
        return com.garrilix.common.bean.chat_group.ChatGroupResultBean(
            money.toPlainString(), red.hbType >= 3, groupType,
            red.grabs + com.garrilix.common.bean.chat_group.ChatGroupResultBean.UserRedBean(userName, userPic, money.toPlainString())
        )
    }

    override fun chatNewerRedExpire(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean {
        val red = chatGroup(groupType).reds.firstOrNull { it.id == chatGroup(groupType).newerRedId }
        if (red != null && System.currentTimeMillis() - red.createdAt >= chatNewerValidMillis) red.expired = true
        return com.garrilix.common.bean.chat_group.ChatGroupNewerRedExpireBean(red == null || red.expired || red.takenByUser)
    }

    override fun chatTakeNewerRed(groupType: Int) = chatGroup(groupType).newerRedId?.let { chatTakeRed(groupType, it) }

    override fun chatNextRed(groupType: Int): com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean {
        if (chatSpellRedsLeft <= 0) return com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean(true, emptyList())
        chatSpellRedsLeft--
        val red = chatNewRed(chatGroup(groupType), 1, expire = chatSpellSeconds)
        chatGroup(groupType).history += red
        return com.garrilix.common.bean.chat_group.ChatGroupGetNextRedBean(false, listOf(red))
    }

    override fun chatVideoWatched() {
        chatVideosWatched++
    }

    // endregion chat

    // region lottery
    /** The grid's amounts in yuan, and the reward-video draws left (each pays a red packet). */
    val lotteryAmounts = listOf("0.05", "0.08", "0.10", "0.20", "0.30", "0.50", "1.00", "2.00", "5.00").map(::BigDecimal)
    var lotteryVideoDraws = 1
    /** From this amount on a lottery withdrawal needs the phone check; the captcha is needed once. */
    val lotteryPhoneCheckFrom = BigDecimal("1.00")
    var lotteryCaptchaDone = false
    var lotteryPhoneDone = false
    private var lotteryRedDraws = 0
    private var lotteryRed: BigDecimal? = null
    private var lotteryOffers = 0
    private var lotteryOffer: Pair<String, BigDecimal>? = null
    private var lotteryPaidOut = false

    override fun lotteryGrid() = com.garrilix.common.bean.NineLotteryBean(
        lotteryVideoDraws.toString(), lotteryAmounts.map { it.toPlainString() },
        lotteryAmounts.map { com.garrilix.common.bean.LotteryData(it.toPlainString()) }
    )

    override fun lotteryDraw(): com.garrilix.common.bean.LotteryWithdrawBean {
        if (lotteryVideoDraws > 0) {
            // Red-packet draws climb the grid: the n-th lands on the n-th smallest amount.
            val index = minOf(lotteryRedDraws++, lotteryAmounts.lastIndex)
            lotteryRed = lotteryAmounts[index]
            return lotteryOfferBean(index, null)
        }
        // A withdraw draw lands on the largest amount the balance covers (none: 0 offered).
        val index = lotteryAmounts.indexOfLast { it <= balance }
        return lotteryOfferBean(maxOf(index, 0), if (index >= 0) lotteryAmounts[index] else BigDecimal.ZERO)
    }

    private fun lotteryOfferBean(index: Int, money: BigDecimal?): com.garrilix.common.bean.LotteryWithdrawBean {
        lotteryOffer = money?.takeIf { it.signum() > 0 }?.let { "tx${++lotteryOffers}" to it }
        val tixian = money?.let {
            com.garrilix.common.bean.LotteryWithdrawBean.Tixian(
                it.toDouble(), lotteryOffer?.first, 3, isPayBound(1), isPayBound(2), !lotteryCaptchaDone,
                it >= lotteryPhoneCheckFrom && !lotteryPhoneDone, "captcha-$lotteryOffers", 1
            )
        }
        return com.garrilix.common.bean.LotteryWithdrawBean(index, chatPayoutChances, tixian)
    }

    override fun lotteryRedPacket(): com.garrilix.common.bean.LotteryRedBean? {
        val red = lotteryRed ?: return null
        lotteryRed = null
        lotteryVideoDraws--
        val before = balance
        balance += red
        return com.garrilix.common.bean.LotteryRedBean(red.toPlainString(), before.toPlainString())
    }

    override fun lotteryWithdrawInfo() = if (balance.signum() > 0) lotteryOfferBean(0, balance) else null

    override fun lotteryCaptchaPassed(captchaId: String?) {
        if (!captchaId.isNullOrEmpty()) lotteryCaptchaDone = true
    }

    override fun lotteryPhoneVerify(phone: String, code: String): Boolean {
        if (phone.isNotBlank() && code.isNotBlank()) lotteryPhoneDone = true
        return lotteryPhoneDone
    }

    override fun lotteryWithdraw(withdrawId: String, payType: Int): String? {
        val offer = lotteryOffer?.takeIf { it.first == withdrawId } ?: return "提现信息已失效，请重新抽奖"
        val error = when {
            chatPayoutChances <= 0 -> "今日打款机会已用完，请明日再来！"
            !lotteryCaptchaDone -> "请先完成安全验证"
            offer.second >= lotteryPhoneCheckFrom && !lotteryPhoneDone -> "请先完成手机号验证"
            else -> submitWithdraw(offer.second.toPlainString(), payType)
        }
        if (error == null) {
            lotteryOffer = null
            lotteryPaidOut = true
            chatPayoutChances--
        }
        return error
    }
    // endregion lottery

    // region home
    /** The red-envelope groups of the home list: type to name. */
    val homeGroups = linkedMapOf(1 to "新人红包群", 2 to "福利红包群", 3 to "拼手速红包群")
    var kefuUrl: String = "https://kefu.example.com/chat"
    var cpadSwitchMrscjrsy = 1
    var cpFrequencyFromGroup = 2
    var wechatBound = false
    /** App config: WeChat sign-in prompt switch, newcomer flag, lottery auto-draw seconds, lottery interstitial switch. */
    var wechatSignInSwitch = true
    var newcomerGuided = false
    var autoJumpTime = 5
    var cpadSwitchGbdz = 1
    /** Published versions: code to name; the highest is the latest. */
    val versions = sortedMapOf(1 to "1.0")
    /** Settings rows: id, text, page URL (1 version, 3 about us, 8 privacy, 9 log out). */
    val settingRows = mutableListOf(
        Triple(1, "检查更新", null), Triple(2, "用户协议", "https://example.com/agreement"),
        Triple(3, "关于我们", null), Triple(4, "隐私政策", "https://example.com/privacy"),
        Triple(8, "撤回隐私授权", null), Triple(9, "退出登录", null)
    )

    override fun mainData() = com.garrilix.common.bean.DDHLMainModel.Result(
        userName, userPic, balance.toDouble(), kefuUrl, cpadSwitchMrscjrsy, cpFrequencyFromGroup,
        com.garrilix.common.bean.DDHLMainModel.HbTxTask(chatRedsTaken, chatRedTask),
        homeGroups.map { com.garrilix.common.bean.DDHLMainModel.Group(it.key, it.value) }
    )

    override fun wechatLogin(code: String): com.garrilix.common.bean.tx.WechatBean? {
        val profile = unnamed.WechatLoginHelper.redeemCode(code) ?: return null
        userName = profile.nickname.orEmpty()
        userPic = profile.headimgurl.orEmpty()
        wechatBound = true
        return profile
    }

    override fun settings(versionCode: Int) = com.garrilix.common.bean.UserSettingModel.Result(settingRows.map {
        com.garrilix.common.bean.UserSettingModel.Result.About(
            it.first, it.second, it.third, it.first == 1 && checkUpdate(versionCode) != null
        )
    })

    override fun checkUpdate(versionCode: Int) = versions.keys.lastOrNull()?.takeIf { it > versionCode }?.let {
        com.garrilix.common.bean.UpdateBean(it, versions[it], "版本 ${versions[it]} 已发布", "https://example.com/app-$it.apk")
    }

    override fun logOut() {
        userName = "游客"
        userPic = ""
        balance = BigDecimal.ZERO
        wechatBound = false
    }

    override fun appConfig() = unnamed.AppConfigBean().apply {
        setIs_show_wechat_sign_in(wechatSignInSwitch && !wechatBound)
        userData = unnamed.AppConfigBean.UserData().apply { setIs_xryd(newcomerGuided) }
        auto_jump_time = autoJumpTime
        cpad_switch_gbdz = cpadSwitchGbdz
    }
    // endregion home
}
