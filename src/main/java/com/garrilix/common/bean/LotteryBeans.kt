package com.garrilix.common.bean

/** One cell of the nine-grid: its amount in yuan; isSelect while the running light is on it. */
class LotteryData(val money: String, var isSelect: Boolean = false)

/** The nine-grid: reward-video draws left (jlspNum), the amounts configured (cjData) and the cells. */
class NineLotteryBean(val jlspNum: String?, val cjData: List<String>?, val dataList: List<LotteryData>?)

/**
 * A draw's answer: the cell it landed on, payout chances left today (remainNum) and the withdrawal
 * it offers (tixian; money 0 when the balance covers no cell).
 */
class LotteryWithdrawBean(val index: Int, var remainNum: Int?, var tixian: Tixian?) {
    class Tixian(
        val money: Double?,
        val withdrawId: String?,
        val type: Int?,
        var bindWx: Boolean?,
        var bindZfb: Boolean?,
        var isVerifyCaptcha: Boolean?,
        var isVerifyPhone: Boolean?,
        val captchaId: String?,
        val verifyMode: Int?,
    )
}

/** A red packet paid after the reward video: its amount and the balance before it. */
class LotteryRedBean(val hongbaoMoneyStr: String?, val userMoney: String?)

/** A request the backend refused, with its message. */
class RequestFailModel(val errMsg: String?)

/** The captcha (YiDun) of [captchaId] was passed. */
class YiDunVerifyBean(val captchaId: String?)
