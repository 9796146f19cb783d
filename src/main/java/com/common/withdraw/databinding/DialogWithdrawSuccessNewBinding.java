package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Hand-written binding for res/layout/dialog_withdraw_success_new.xml (root tag "layout/dialog_withdraw_success_new_0"). */
public class DialogWithdrawSuccessNewBinding extends ViewDataBinding {
    public final TextView moneyTv;
    public final TextView typeTv;
    public final TextView detailTv;
    public final TextView titleTv;
    public final TextView cancelBtn;
    public final TextView confirmBtn;
    private boolean mDirty = true;

    public DialogWithdrawSuccessNewBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        moneyTv = root.findViewById(R.id.moneyTv);
        typeTv = root.findViewById(R.id.typeTv);
        detailTv = root.findViewById(R.id.detailTv);
        titleTv = root.findViewById(R.id.titleTv);
        cancelBtn = root.findViewById(R.id.cancelBtn);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DialogWithdrawSuccessNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw_success_new, parent, attach);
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
