package com.garrilix.common.bean

/** The settings page's list, as the backend answers it. */
class UserSettingModel {

    class Result(val aboutList: List<About>? = null) {

        /** One settings row: 1 version, 3 about us, 8 privacy, 9 log out; others open [url]. */
        class About(val id: Int, val text: String?, val url: String? = null, var notice: Boolean? = null)
    }
}

/** A published app version newer than or equal to the one asking. */
class UpdateBean(val version: Int, val versionName: String?, val content: String?, val url: String?)
