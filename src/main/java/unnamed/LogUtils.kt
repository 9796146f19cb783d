package unnamed

import android.util.Log

/** Debug log; LogUtil is another name for it. The tag may be any object (its text is used). */
object LogUtils {
    @JvmStatic
    fun d(tag: Any?, msg: String?) {
        Log.d(tag?.toString() ?: "LogUtils", msg ?: "null")
    }
}

typealias LogUtil = LogUtils
