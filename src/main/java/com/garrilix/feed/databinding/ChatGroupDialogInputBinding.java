/*
 * Keeps the dialog's text field and mContent in step both ways: typing updates mContent through
 * the watcher, and setContent pushes a value into the field when bind runs.
 */
package com.garrilix.feed.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.HandWrittenBinding;
import com.garrilix.feed.R;

/**
 * Hand-written binding for res/layout/chat_group_dialog_input.xml: `content` is bound both ways to
 * the edit field (android:text="@={content}").
 */
public class ChatGroupDialogInputBinding extends HandWrittenBinding {
    public final EditText etContent;
    public final TextView tvSend;
    private String mContent;

    public ChatGroupDialogInputBinding(DataBindingComponent component, View root) {
        super(component, root, 0, true);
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
                // No invalidateAll here: the field already shows this text, so there is nothing to
                // rebind.
                mContent = s.toString();
            }
        });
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
    protected void bind() {
        // The check skips setText when the field already holds the value, so rebinding after
        // typing does not rewrite the field and fire the watcher again.
        if (!TextUtils.equals(etContent.getText(), mContent)) etContent.setText(mContent);
    }
}
