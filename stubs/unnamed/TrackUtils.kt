// Stand-in for the analytics SDK behind TrackUtils: events are written to the log (tag "Track"), nothing is sent.
package unnamed

import android.util.Log

object TrackUtils {
    @JvmStatic
    fun report(pageId: String, category: String, action: String, label: String) {
        Log.d("Track", "$pageId $category $action $label")
    }

    @JvmStatic
    fun instance() = this

    fun pageEvent(pageId: String, name: String) {
        Log.d("Track", "$pageId page $name")
    }
}
