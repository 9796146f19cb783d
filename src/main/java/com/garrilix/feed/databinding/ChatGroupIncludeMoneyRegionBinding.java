/*
 * Holds the balance and withdraw views of the money region; FragmentChatGroupBinding writes the
 * balance text in bind and routes withdraw taps to its controller.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import com.garrilix.feed.R;

/** Hand-written binding for res/layout/chat_group_include_money_region.xml. */
public class ChatGroupIncludeMoneyRegionBinding extends ChatGroupIncludeBinding {
    public final TextView tvMoney;
    public final TextView tvWithdraw;

    public ChatGroupIncludeMoneyRegionBinding(View root) {
        super(root);
        tvMoney = root.findViewById(R.id.tv_money);
        tvWithdraw = root.findViewById(R.id.tv_withdraw);
    }
}
