package com.garrilix.feed.databinding;

import android.view.View;
import androidx.databinding.HandWrittenBinding;

/** Base of the hand-written bindings of fragment_chat_group's include layouts: views only, no variables. */
public abstract class ChatGroupIncludeBinding extends HandWrittenBinding {
    protected ChatGroupIncludeBinding(View root) {
        super(null, root);
    }
}
