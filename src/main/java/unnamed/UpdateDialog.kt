/*
 * Shows an AlertDialog built from an UpdateBean. The title is formatted with its versionName and
 * the message is its content. The positive button starts an ACTION_VIEW intent on its url, and the
 * negative button only closes the dialog.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.garrilix.common.bean.UpdateBean
import com.garrilix.feed.R

/** Offers a newer version: its name and notes; updating opens its download URL. */
class UpdateDialog {
    fun show(fragment: Fragment, bean: UpdateBean) {
        // requireContext throws if the fragment is not attached.
        val context = fragment.requireContext()
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.home_update_title, bean.versionName))
            .setMessage(bean.content)
            .setPositiveButton(R.string.home_update_now) { _, _ ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)))
            }
            .setNegativeButton(R.string.home_update_later, null)
            .show()
    }
}
