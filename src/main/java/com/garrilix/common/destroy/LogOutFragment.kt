/*
 * A page with a title bar and a log-out button. The back arrow only finishes the host activity. A
 * tap on the log-out text ends the session, then posts UpdateUserInfoEvent so subscribers reload,
 * shows a toast and finishes the host activity.
 */
package com.garrilix.common.destroy

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrilix.common.R
import com.garrilix.common.event.UpdateUserInfoEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.Backend
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import org.greenrobot.eventbus.EventBus

/** Log-out page: confirming ends the session at the backend and tells the pages to reload the user. */
class LogOutFragment : Fragment(R.layout.fragment_log_out) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TitleBar>(R.id.titleBar).apply {
            setTitle(getString(R.string.home_log_out))
            setOnTitleBarListener(object : OnTitleBarListener {
                override fun onLeftClick(titleBar: TitleBar) {
                    activity?.finish()
                }
            })
        }
        view.findViewById<TextView>(R.id.tvLogOut).setOnClickListener {
            // Runs before the event is posted, so any page that reloads on that event already gets
            // the fresh guest account.
            Backend.instance.logOut()
            EventBus.getDefault().post(UpdateUserInfoEvent())
            ToastHelper.show(getString(R.string.home_logged_out))
            activity?.finish()
        }
    }
}
