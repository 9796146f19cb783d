/*
 * Binds the chat group page: it finds the page's views, wraps the three included layouts in their
 * own bindings, and routes the back, send, withdraw and lottery taps to the controller. bind reads
 * two LiveData values from the view model, registers them so a change calls onFieldChange, and
 * writes the balance and input texts. setController and setViewModel invalidate; the click
 * listeners read mController at tap time, so taps before setController do nothing.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.HandWrittenBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.bean.chat_group.ChatGroupPageBean;
import com.garrilix.common.network.Resource;
import com.garrilix.feed.R;
import com.garrilix.feed.chat_group.ui.fragment.ChatGroupFragment;
import com.garrilix.feed.chat_group.widget.ChatRefreshLayout;
import com.garrilix.feed.viewmodel.ChatGroupViewModel;

/**
 * Hand-written binding for res/layout/fragment_chat_group.xml (root tag "layout/fragment_chat_group_0"):
 * the balance and the input text follow the view model's LiveData, and the clicks the layout binds go
 * to the controller (back, send, withdraw, cash lottery).
 */
public class FragmentChatGroupBinding extends HandWrittenBinding {
    public final RecyclerView rvChat;
    public final ChatRefreshLayout refreshLayout;
    public final TextView tvTitle;
    public final View flStatusBar;
    public final ChatGroupIncludeInputBinding includeInput;
    public final ChatGroupIncludeMoneyRegionBinding includeMoneyRegion;
    public final ChatGroupIncludeMoneyWithdrawProgressBinding includeMoneyWithdrawProgress;
    private ChatGroupFragment.Controller mController;
    private ChatGroupViewModel mViewModel;
    private Resource<ChatGroupPageBean> mResource;

    public FragmentChatGroupBinding(DataBindingComponent component, View root) {
        super(component, root, 2, true);
        rvChat = root.findViewById(R.id.rv_chat);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        tvTitle = root.findViewById(R.id.tv_title);
        flStatusBar = root.findViewById(R.id.fl_status_bar);
        // Each include is looked up by its include id and passed as the root of its binding, so
        // its views are found inside that include only.
        includeInput = new ChatGroupIncludeInputBinding(root.findViewById(R.id.include_input));
        includeMoneyRegion = new ChatGroupIncludeMoneyRegionBinding(root.findViewById(R.id.include_money_region));
        includeMoneyWithdrawProgress = new ChatGroupIncludeMoneyWithdrawProgressBinding(root.findViewById(R.id.include_money_withdraw_progress));
        root.findViewById(R.id.tv_back).setOnClickListener(v -> {
            if (mController != null) mController.onBackClick();
        });
        includeInput.tvSend.setOnClickListener(v -> {
            if (mController != null) mController.sendMessage(1);
        });
        includeMoneyRegion.tvWithdraw.setOnClickListener(v -> {
            if (mController != null) mController.withdraw();
        });
        // The whole progress region is the tap target, not only the bar or its text.
        includeMoneyWithdrawProgress.getRoot().setOnClickListener(v -> {
            if (mController != null) mController.onLotteryClick();
        });
        invalidateAll();
    }

    public static FragmentChatGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_chat_group, parent, attach);
    }

    public void setController(ChatGroupFragment.Controller value) {
        mController = value;
        invalidateAll();
    }

    public ChatGroupFragment.Controller getController() {
        return mController;
    }

    public void setViewModel(ChatGroupViewModel value) {
        mViewModel = value;
        invalidateAll();
    }

    public ChatGroupViewModel getViewModel() {
        return mViewModel;
    }

    public void setResource(Resource<ChatGroupPageBean> value) {
        mResource = value;
    }

    public Resource<ChatGroupPageBean> getResource() {
        return mResource;
    }

    @Override
    protected void bind() {
        // Without a view model both sources are null; the texts then fall back to a 0.00 balance
        // and an empty input.
        LiveData<String> money = mViewModel == null ? null : mViewModel.userMoney();
        LiveData<String> input = mViewModel == null ? null : mViewModel.inputContent();
        // Slot 0 holds the balance and slot 1 the input; registering on each bind follows a new
        // view model if setViewModel swapped it.
        updateLiveDataRegistration(0, money);
        updateLiveDataRegistration(1, input);
        String moneyValue = money == null ? null : money.getValue();
        // A missing balance value shows 余额 0.00元; a value such as 12.5 is shown as given, 余额
        // 12.5元, without rounding.
        includeMoneyRegion.tvMoney.setText("余额 " + (moneyValue == null ? "0.00" : moneyValue) + "元");
        includeInput.tvInput.setText(input == null ? null : input.getValue());
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Either LiveData changing rebinds everything, so a new balance also rewrites the input
        // text.
        invalidateAll();
        return false;
    }
}
