package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Hosts one given fragment instance as a page of its own. */
class BaseReplaceFragmentActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_FRAGMENT_KEY = "base_replace_fragment_key"
        private const val CONTAINER_ID = 0x00FA0001
        private val pendingFragments = HashMap<String, Fragment>()
        private var nextKey = 0

        /** Opens a new page showing [fragment]; through [resultLauncher] when given, so its result comes back. */
        fun startFragment(fragment: Fragment, activity: Activity, resultLauncher: ActivityResultLauncher<Intent>?) {
            val key = (nextKey++).toString()
            pendingFragments[key] = fragment
            val intent = Intent(activity, BaseReplaceFragmentActivity::class.java)
                .putExtra(EXTRA_FRAGMENT_KEY, key)
            if (resultLauncher != null) resultLauncher.launch(intent) else activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        // A recreated page gets its fragment back from the fragment manager.
        if (savedInstanceState != null) return
        val fragment = pendingFragments.remove(intent.getStringExtra(EXTRA_FRAGMENT_KEY))
        if (fragment == null) {
            finish()
            return
        }
        supportFragmentManager.beginTransaction().replace(CONTAINER_ID, fragment).commit()
    }
}
