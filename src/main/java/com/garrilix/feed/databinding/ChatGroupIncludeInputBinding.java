/*
 * Holds the input row's text and send views; FragmentChatGroupBinding sets the text from the view
 * model and hands send taps to its controller.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import com.garrilix.feed.R;

/** Hand-written binding for res/layout/chat_group_include_input.xml. */
public class ChatGroupIncludeInputBinding extends ChatGroupIncludeBinding {
    public final TextView tvInput;
    public final TextView tvSend;

    public ChatGroupIncludeInputBinding(View root) {
        super(root);
        tvInput = root.findViewById(R.id.tv_input);
        tvSend = root.findViewById(R.id.tv_send);
    }
}
