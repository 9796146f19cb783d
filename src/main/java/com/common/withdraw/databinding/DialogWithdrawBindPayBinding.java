/*
 * Holds the views of the bind-pay dialog layout: an icon, a title, the content text and the cancel
 * and confirm buttons. DataBinderMapperImpl builds it by reflection, turning the layout name
 * dialog_withdraw_bind_pay into DialogWithdrawBindPayBinding under
 * com.common.withdraw.databinding. inflate goes through DataBindingUtil, which is what reaches
 * that mapper.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.HandWrittenBinding;
import com.common.withdraw.R;

/** Hand-written binding for res/layout/dialog_withdraw_bind_pay.xml (root tag "layout/dialog_withdraw_bind_pay_0"). */
public class DialogWithdrawBindPayBinding extends HandWrittenBinding {
    public final ImageView iconImg;
    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView cancelBtn;
    public final TextView confirmBtn;

    public DialogWithdrawBindPayBinding(DataBindingComponent component, View root) {
        // Must come first: the base constructor clears the root's layout tag and registers the
        // root before any lookup.
        super(component, root);
        // Each view is looked up once here and kept in a final field; an id that is not in the
        // inflated layout leaves its field null.
        iconImg = root.findViewById(R.id.iconImg);
        titleTv = root.findViewById(R.id.titleTv);
        contentTv = root.findViewById(R.id.contentTv);
        cancelBtn = root.findViewById(R.id.cancelBtn);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        // Marks the new binding dirty; bindAtOnce is false here, so this schedules a rebind rather
        // than binding inside the constructor.
        invalidateAll();
    }

    public static DialogWithdrawBindPayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw_bind_pay, parent, attach);
    }
}
