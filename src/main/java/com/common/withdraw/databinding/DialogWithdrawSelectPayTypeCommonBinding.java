/*
 * Holds the views of the common pay-type picker dialog: a WeChat option and an Alipay option, each
 * with its own info text, plus cancel and confirm. DataBinderMapperImpl reaches the constructor by
 * reflection, turning dialog_withdraw_select_pay_type_common into this class name, word by word.
 * inflate hands the layout id to DataBindingUtil, which goes through that mapper.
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

/** Hand-written binding for res/layout/dialog_withdraw_select_pay_type_common.xml (root tag "layout/dialog_withdraw_select_pay_type_common_0"). */
public class DialogWithdrawSelectPayTypeCommonBinding extends HandWrittenBinding {
    public final TextView cancelBtn;
    public final TextView wechatOption;
    public final TextView alipayOption;
    public final TextView alipayInfo;
    public final TextView wechatInfo;
    public final TextView confirmBtn;

    public DialogWithdrawSelectPayTypeCommonBinding(DataBindingComponent component, View root) {
        // The base constructor has to run first; it clears the root's layout tag and makes the
        // root the binding root.
        super(component, root);
        cancelBtn = root.findViewById(R.id.cancelBtn);
        // The two options and their info texts are separate views, so a caller that shows a choice
        // has to update each pair itself.
        wechatOption = root.findViewById(R.id.wechatOption);
        alipayOption = root.findViewById(R.id.alipayOption);
        alipayInfo = root.findViewById(R.id.alipayInfo);
        wechatInfo = root.findViewById(R.id.wechatInfo);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        // Marks the binding dirty; with bindAtOnce false this only requests a rebind.
        invalidateAll();
    }

    public static DialogWithdrawSelectPayTypeCommonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw_select_pay_type_common, parent, attach);
    }
}
