/*
 * Fills the withdraw-tip dialog's two texts from two Integer values and forwards the continue tap
 * to the handler. The setters of both numbers call invalidateAll so bind can rewrite the texts;
 * the handler setter does not, since the listener reads mClickHandler at tap time.
 */
package com.garrilix.feed.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.HandWrittenBinding;
import com.garrilix.feed.R;
import com.garrilix.feed.chat_group.ui.dialog.ChatGroupMoneyWithdrawTipDialog;

/**
 * Hand-written binding for res/layout/chat_group_dialog_money_withdraw_tip.xml: the videos still
 * needed, the payout chances left, and the continue button bound to the click handler.
 */
public class ChatGroupDialogMoneyWithdrawTipBinding extends HandWrittenBinding {
    private final TextView tvAmount;
    private final TextView tvCount;
    private ChatGroupMoneyWithdrawTipDialog.ClickHandler mClickHandler;
    private Integer mAmountStr;
    private Integer mOtherPeopleWithdrawalCount;

    public ChatGroupDialogMoneyWithdrawTipBinding(DataBindingComponent component, View root) {
        super(component, root, 0, true);
        tvAmount = root.findViewById(R.id.tv_amount);
        tvCount = root.findViewById(R.id.tv_count);
        root.findViewById(R.id.tv_continue).setOnClickListener(v -> {
            // A tap before a handler is set does nothing.
            if (mClickHandler != null) mClickHandler.onClick();
        });
        invalidateAll();
    }

    public void setClickHandler(ChatGroupMoneyWithdrawTipDialog.ClickHandler value) {
        mClickHandler = value;
    }

    public ChatGroupMoneyWithdrawTipDialog.ClickHandler getClickHandler() {
        return mClickHandler;
    }

    public void setAmountStr(Integer value) {
        mAmountStr = value;
        invalidateAll();
    }

    public Integer getAmountStr() {
        return mAmountStr;
    }

    public void setOtherPeopleWithdrawalCount(Integer value) {
        mOtherPeopleWithdrawalCount = value;
        invalidateAll();
    }

    public Integer getOtherPeopleWithdrawalCount() {
        return mOtherPeopleWithdrawalCount;
    }

    @Override
    protected void bind() {
        // A null value prints as 0: with mAmountStr 3 and no count set, the texts read
        // 还需观看3个视频即可抽现金 and 今日剩余0次打款机会.
        tvAmount.setText("还需观看" + (mAmountStr == null ? 0 : mAmountStr) + "个视频即可抽现金");
        tvCount.setText("今日剩余" + (mOtherPeopleWithdrawalCount == null ? 0 : mOtherPeopleWithdrawalCount) + "次打款机会");
    }
}
