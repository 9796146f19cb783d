package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrilix.common.bean.chat_group.ChatGroupResultBean;
import com.garrilix.feed.R;

/** Hand-written binding for res/layout/chat_group_result_item.xml: one taker of a red envelope. */
public class ChatGroupResultItemBinding extends ViewDataBinding {
    private final TextView tvName;
    private final TextView tvMoney;
    private ChatGroupResultBean.UserRedBean mItem;
    private boolean mDirty = true;

    public ChatGroupResultItemBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvName = root.findViewById(R.id.tv_name);
        tvMoney = root.findViewById(R.id.tv_money);
        root.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
        tvName.setText(mItem == null ? null : mItem.getName());
        tvMoney.setText(mItem == null ? null : mItem.getMoney() + "元");
    }

    @Override
    public void invalidateAll() {
        mDirty = true;
        requestRebind();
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
