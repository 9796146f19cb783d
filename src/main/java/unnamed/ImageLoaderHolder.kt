package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import com.garrilix.feed.R
import java.net.URL

object ImageLoaderHolder {
    /**
     * Shows the placeholder, then the image at [url]: http(s) is fetched off the main thread, local
     * (file, content, android.resource) URIs are read at once. A view reused for another URL keeps only the latest.
     */
    fun loadImage(activity: Activity, url: String, imageView: ImageView) {
        imageView.tag = url
        imageView.setImageResource(R.mipmap.home_head_default)
        if (url.isBlank()) return
        if (url.startsWith("http")) {
            Thread {
                val bitmap = decode { URL(url).openStream() }
                if (bitmap != null) activity.runOnUiThread { if (imageView.tag == url) imageView.setImageBitmap(bitmap) }
            }.start()
        } else {
            decode { activity.contentResolver.openInputStream(Uri.parse(url)) }?.let { imageView.setImageBitmap(it) }
        }
    }

    private fun decode(open: () -> java.io.InputStream?): Bitmap? =
        try {
            open()?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
}
