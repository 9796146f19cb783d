/*
 * Opens a web page in a full-screen WebView, under a title bar that can be hidden. start packs the
 * url, the title and the title flag into extras, and onCreate reads them back.
 */
package com.garrilix.common.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.R
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/** Shows a web page under a title bar. */
class WebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<TitleBar>(R.id.titleBar).apply {
            // A missing flag counts as true, so the bar shows unless a caller passed false.
            visibility = if (intent.getBooleanExtra(EXTRA_SHOW_TITLE, true)) View.VISIBLE else View.GONE
            // orEmpty turns a null title, and below a null url, into an empty string instead of
            // failing.
            setTitle(intent.getStringExtra(EXTRA_TITLE).orEmpty())
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    finish()
                }
            })
        }
        findViewById<WebView>(R.id.webView).apply {
            // With its own WebViewClient the WebView opens links itself instead of handing them to
            // another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
        }
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_SHOW_TITLE = "show_title"

        fun start(activity: Activity, url: String?, title: String?, showTitle: Boolean) {
            activity.startActivity(
                Intent(activity, WebViewActivity::class.java).putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_SHOW_TITLE, showTitle)
            )
        }
    }
}
