package unnamed

import android.util.Log

/** Reports a failed ad of this request to the log (tag "AdReport"). */
fun AdCompat.reportError(source: String?, adId: Int, position: String?, msg: String?) {
    Log.w("AdReport", "ad error: source=$source adId=$adId position=$position timeout=$timeout msg=$msg")
}
