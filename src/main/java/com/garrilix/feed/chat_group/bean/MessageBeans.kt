package com.garrilix.feed.chat_group.bean

/** The list rows of the chat group page, made from ChatGroupMessageBean JSON by its type. */
class MessageLeftTextBean(var name: String? = null, var touxiang: String? = null, var msg: String? = null)

class MessageRightTextBean(
    var name: String? = null,
    var touxiang: String? = null,
    var msg: String? = null,
    var type: Int = 3,
)

class MessageLeftADBean(var name: String? = null, var touxiang: String? = null, var msg: String? = null)

class MessageLeftRedEnvelopeBean(
    var name: String? = null,
    var touxiang: String? = null,
    var msg: String? = null,
    var hongbao_id: String? = null,
    var hb_type: Int? = null,
    var ad_status: Int? = null,
    var hb_status: Int? = null,
    var expire: Int? = null,
)
