package com.garrilix.feed.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Base of the hand-written bindings of fragment_chat_group's include layouts: views only, no variables. */
public abstract class ChatGroupIncludeBinding extends ViewDataBinding {
    protected ChatGroupIncludeBinding(View root) {
        super((DataBindingComponent) null, root, 0);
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
