/*
 * Puts the home page fragment into the activity's content view on first creation.
 */
package com.garrilix.feed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.feed.ui.fragment.FeedHomeFragment

/** The launcher: shows the home page. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored state already holds the fragment, so adding it again would replace it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, FeedHomeFragment()).commit()
        }
    }
}
