package unnamed

import com.common.withdraw.auth.PhoneAuth

/**
 * Hands on the phone number and code the phone check gives once the phone permission is granted
 * (empty strings when there are none).
 */
class PermissionManager private constructor() {

    fun addCallback(callback: (phone: String, code: String) -> Unit) {
        PhoneAuth.verify(null, callback)
    }

    companion object {
        private val manager = PermissionManager()

        @JvmStatic
        fun instance() = manager
    }
}
