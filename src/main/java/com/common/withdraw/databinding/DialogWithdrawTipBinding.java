/*
 * Holds the four views of the withdraw tip dialog: title, content, cancel and confirm. The mapper
 * reaches its constructor by reflection from the layout name dialog_withdraw_tip. inflate goes
 * through DataBindingUtil, so the instance comes out of that mapper.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.HandWrittenBinding;
import com.common.withdraw.R;

/** Hand-written binding for res/layout/dialog_withdraw_tip.xml (root tag "layout/dialog_withdraw_tip_0"). */
public class DialogWithdrawTipBinding extends HandWrittenBinding {
    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView cancelBtn;
    public final TextView confirmBtn;

    public DialogWithdrawTipBinding(DataBindingComponent component, View root) {
        // The base constructor clears the root's layout tag and registers the root; it must come
        // before the lookups.
        super(component, root);
        titleTv = root.findViewById(R.id.titleTv);
        contentTv = root.findViewById(R.id.contentTv);
        cancelBtn = root.findViewById(R.id.cancelBtn);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        // Leaves the binding dirty and schedules a rebind.
        invalidateAll();
    }

    public static DialogWithdrawTipBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw_tip, parent, attach);
    }
}
