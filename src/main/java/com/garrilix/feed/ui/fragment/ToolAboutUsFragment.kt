/*
 * When the view is created, sets the title bar text, makes its left button finish the host
 * activity, and writes the installed versionName from the package manager into the version text.
 */
package com.garrilix.feed.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.feed.R
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/** About-us page: the app's name and installed version. */
class ToolAboutUsFragment : Fragment(R.layout.fragment_tool_about_us) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TitleBar>(R.id.titleBar).apply {
            setTitle(getString(R.string.home_about_us))
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    // This finishes the whole activity rather than only this fragment; if the
                    // fragment is detached, activity is null and nothing happens.
                    activity?.finish()
                }
            })
        }
        val info = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        // A null versionName is shown as an empty string.
        view.findViewById<TextView>(R.id.tvVersion).text = getString(R.string.home_version, info.versionName.orEmpty())
    }
}
