/*
 * Wraps an included title whose root view is the TitleBar itself and exposes it as titleBar; a
 * root of any other view type fails the cast with ClassCastException.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.HandWrittenBinding;
import com.hjq.bar.TitleBar;

/** Hand-written binding for res/layout/include_title.xml (root tag "layout/include_title_0"): the title bar. */
public class IncludeTitleBinding extends HandWrittenBinding {
    public final TitleBar titleBar;

    public IncludeTitleBinding(DataBindingComponent component, View root) {
        super(component, root);
        titleBar = (TitleBar) root;
    }
}
