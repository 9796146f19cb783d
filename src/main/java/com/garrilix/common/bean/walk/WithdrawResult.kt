package com.garrilix.common.bean.walk

/** A withdrawal paid out: [money] yuan to the account of [payType] (1 WeChat, 2 Alipay). */
class WithdrawResult(val money: String, val payType: String)
