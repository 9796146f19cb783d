package com.garrilix.common.event

/** An ad closed; adId tells which. */
data class AdCloseEvent(val adId: Int)

/**
 * A reward video finished. groupCode is the hashCode of the chat fragment that played it, type is
 * 24002 for a finished video, scene the video's scene id, tag the caller's tag.
 */
data class ChatGroupFinishEvent(
    val groupCode: Int? = null,
    val type: Int = 0,
    val scene: Int = 0,
    val tag: String? = null,
)

/** The lottery dialog closed. */
class CloseEvent

/** Shows (true) or hides the navigation. */
data class NavEvent(val show: Boolean)

/** Toggles the page behind the lottery dialog: false while it is open, true when it closes. */
data class ToggleEvent(val on: Boolean)

/** The data behind the pages changed. */
class RefreshEvent

/** The user's info changed; the home page reloads. */
class UpdateUserInfoEvent

class CommonEvent {
    companion object {
        /** Request code of the WeChat login started by the home page. */
        const val WECHAT_REQUEST_CODE = 1001
    }
}

/** The flow that waited for the ad with this request code goes on. */
class ContinueEvent(private val code: Int) {
    fun getCode(): Int = code

    fun getRequestCode(): Int = code
}

enum class PayBindType { BIND_ALI_PAY, BIND_WECHAT }
