/*
 * Holds the views of the withdraw-success dialog: the amount, the pay type, a detail line, a title
 * and two buttons. Its constructor is reached by reflection from the layout name
 * dialog_withdraw_success_new, whose "success" and "new" parts become "Success" and "New" in the
 * class name. inflate gets the instance from DataBindingUtil.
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

/** Hand-written binding for res/layout/dialog_withdraw_success_new.xml (root tag "layout/dialog_withdraw_success_new_0"). */
public class DialogWithdrawSuccessNewBinding extends HandWrittenBinding {
    public final TextView moneyTv;
    public final TextView typeTv;
    public final TextView detailTv;
    public final TextView titleTv;
    public final TextView cancelBtn;
    public final TextView confirmBtn;

    public DialogWithdrawSuccessNewBinding(DataBindingComponent component, View root) {
        // Runs before the lookups, so the root is already registered and its layout tag already
        // cleared when the views are read.
        super(component, root);
        // Each field is set exactly once from the inflated root; a missing id leaves it null.
        moneyTv = root.findViewById(R.id.moneyTv);
        typeTv = root.findViewById(R.id.typeTv);
        detailTv = root.findViewById(R.id.detailTv);
        titleTv = root.findViewById(R.id.titleTv);
        cancelBtn = root.findViewById(R.id.cancelBtn);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        // Requests a rebind instead of binding now, because the two-argument base constructor sets
        // bindAtOnce to false.
        invalidateAll();
    }

    public static DialogWithdrawSuccessNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw_success_new, parent, attach);
    }
}
