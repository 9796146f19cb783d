package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

/** Hand-written binding for res/layout/dialog_withdraw_select_pay_type_common.xml (root tag "layout/dialog_withdraw_select_pay_type_common_0"). */
public class DialogWithdrawSelectPayTypeCommonBinding extends ViewDataBinding {
    public final TextView cancelBtn;
    public final TextView wechatOption;
    public final TextView alipayOption;
    public final TextView alipayInfo;
    public final TextView wechatInfo;
    public final TextView confirmBtn;
    private boolean mDirty = true;

    public DialogWithdrawSelectPayTypeCommonBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        cancelBtn = root.findViewById(R.id.cancelBtn);
        wechatOption = root.findViewById(R.id.wechatOption);
        alipayOption = root.findViewById(R.id.alipayOption);
        alipayInfo = root.findViewById(R.id.alipayInfo);
        wechatInfo = root.findViewById(R.id.wechatInfo);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static DialogWithdrawSelectPayTypeCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw_select_pay_type_common, parent, attach);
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
