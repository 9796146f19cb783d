/*
 * Holds the progress bar and progress text of the withdraw-progress region.
 * FragmentChatGroupBinding makes a tap anywhere on the region's root open the cash lottery through
 * its controller.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.garrilix.feed.R;

/** Hand-written binding for res/layout/chat_group_include_money_withdraw_progress.xml. */
public class ChatGroupIncludeMoneyWithdrawProgressBinding extends ChatGroupIncludeBinding {
    public final ProgressBar progressBar;
    public final TextView tvProgress;

    public ChatGroupIncludeMoneyWithdrawProgressBinding(View root) {
        super(root);
        progressBar = root.findViewById(R.id.progress_bar);
        tvProgress = root.findViewById(R.id.tv_progress);
    }
}
