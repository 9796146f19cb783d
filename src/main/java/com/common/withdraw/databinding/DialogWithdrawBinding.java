package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Hand-written binding for res/layout/dialog_withdraw.xml (root tag "layout/dialog_withdraw_0"). */
public class DialogWithdrawBinding extends ViewDataBinding {
    public final TextView balanceTv;
    public final ProgressBar progressBar;
    public final TextView progressTv;
    public final TextView withdrawBtn;
    public final TextView closeBtn;
    private boolean mDirty = true;

    public DialogWithdrawBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        balanceTv = root.findViewById(R.id.balanceTv);
        progressBar = root.findViewById(R.id.progressBar);
        progressTv = root.findViewById(R.id.progressTv);
        withdrawBtn = root.findViewById(R.id.withdrawBtn);
        closeBtn = root.findViewById(R.id.closeBtn);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DialogWithdrawBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw, parent, attach);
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
