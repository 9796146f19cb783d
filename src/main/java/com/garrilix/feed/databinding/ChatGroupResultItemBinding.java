/*
 * Shows one taker's name and share in a result row; setItem stores the item and invalidates so
 * bind can rewrite both texts.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.HandWrittenBinding;
import com.garrilix.common.bean.chat_group.ChatGroupResultBean;
import com.garrilix.feed.R;

/** Hand-written binding for res/layout/chat_group_result_item.xml: one taker of a red envelope. */
public class ChatGroupResultItemBinding extends HandWrittenBinding {
    private final TextView tvName;
    private final TextView tvMoney;
    private ChatGroupResultBean.UserRedBean mItem;

    public ChatGroupResultItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvName = root.findViewById(R.id.tv_name);
        tvMoney = root.findViewById(R.id.tv_money);
        invalidateAll();
    }

    public void setItem(ChatGroupResultBean.UserRedBean value) {
        mItem = value;
        invalidateAll();
    }

    public ChatGroupResultBean.UserRedBean getItem() {
        return mItem;
    }

    @Override
    protected void bind() {
        // A null item clears both texts; otherwise the money gets the yuan sign appended, so 0.35
        // shows as 0.35元.
        tvName.setText(mItem == null ? null : mItem.getName());
        tvMoney.setText(mItem == null ? null : mItem.getMoney() + "元");
    }
}
