package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Hand-written binding for res/layout/dialog_withdraw_bind_pay.xml (root tag "layout/dialog_withdraw_bind_pay_0"). */
public class DialogWithdrawBindPayBinding extends ViewDataBinding {
    public final ImageView iconImg;
    public final TextView titleTv;
    public final TextView contentTv;
    public final TextView cancelBtn;
    public final TextView confirmBtn;
    private boolean mDirty = true;

    public DialogWithdrawBindPayBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        iconImg = root.findViewById(R.id.iconImg);
        titleTv = root.findViewById(R.id.titleTv);
        contentTv = root.findViewById(R.id.contentTv);
        cancelBtn = root.findViewById(R.id.cancelBtn);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DialogWithdrawBindPayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw_bind_pay, parent, attach);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
        mDirty = false;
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
