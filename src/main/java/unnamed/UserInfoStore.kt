package unnamed

/**
 * The signed-in user's name and avatar, kept in SpUtils. FeedHomeFragment writes them,
 * ChatGroupFragment reads them (as UserInfoHelper, another name for it).
 */
class UserInfoStore private constructor() {

    fun setUserName(name: String?) = SpUtils.putString(KEY_NAME, name.orEmpty())

    fun setUserPic(url: String?) = SpUtils.putString(KEY_PIC, url.orEmpty())

    fun getNickName(): String? = SpUtils.getString(KEY_NAME, "")

    fun getAvatar(): String? = SpUtils.getString(KEY_PIC, "")

    companion object {
        private const val KEY_NAME = "KEY_USER_NAME"
        private const val KEY_PIC = "KEY_USER_PIC"
        private val instance = UserInfoStore()

        @JvmStatic
        fun getInstance(): UserInfoStore = instance
    }
}

typealias UserInfoHelper = UserInfoStore
