package com.garrilix.common.bean.tx

/** The WeChat user's profile after a login. */
data class WechatBean(var nickname: String? = null, var headimgurl: String? = null)
