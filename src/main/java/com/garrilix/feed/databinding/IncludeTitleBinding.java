package com.garrilix.feed.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hjq.bar.TitleBar;

/** Hand-written binding for res/layout/include_title.xml (root tag "layout/include_title_0"): the title bar. */
public class IncludeTitleBinding extends ViewDataBinding {
    public final TitleBar titleBar;

    public IncludeTitleBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        titleBar = (TitleBar) root;
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
