package com.garrilix.feed.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrilix.feed.R;

/**
 * Hand-written binding for res/layout/chat_group_dialog_input.xml: `content` is bound both ways to
 * the edit field (android:text="@={content}").
 */
public class ChatGroupDialogInputBinding extends ViewDataBinding {
    public final EditText etContent;
    public final TextView tvSend;
    private String mContent;
    private boolean mDirty = true;

    public ChatGroupDialogInputBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        etContent = root.findViewById(R.id.et_content);
        tvSend = root.findViewById(R.id.tv_send);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mContent = s.toString();
            }
        });
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setContent(String value) {
        mContent = value;
        invalidateAll();
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        if (!TextUtils.equals(etContent.getText(), mContent)) etContent.setText(mContent);
    }

    /** Binds at once (no frame wait). */
    @Override
    public void invalidateAll() {
        mDirty = true;
        executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        return mDirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
