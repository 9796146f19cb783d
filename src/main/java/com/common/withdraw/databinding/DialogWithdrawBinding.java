/*
 * Holds the views of the main withdraw dialog: the balance text, the task progress bar with its
 * label, and the withdraw and close buttons. The mapper reaches the constructor by reflection from
 * the layout name dialog_withdraw. WithdrawDialogFragment fills these views, and inflate gets the
 * instance from DataBindingUtil.
 */
package com.common.withdraw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.HandWrittenBinding;
import com.common.withdraw.R;

/** Hand-written binding for res/layout/dialog_withdraw.xml (root tag "layout/dialog_withdraw_0"). */
public class DialogWithdrawBinding extends HandWrittenBinding {
    public final TextView balanceTv;
    public final ProgressBar progressBar;
    public final TextView progressTv;
    public final TextView withdrawBtn;
    public final TextView closeBtn;

    public DialogWithdrawBinding(DataBindingComponent component, View root) {
        // The base constructor takes the root's tag and registers the root, so it has to run
        // before the views are read.
        super(component, root);
        balanceTv = root.findViewById(R.id.balanceTv);
        // WithdrawDialogFragment sets max and progress on this bar from the task counts.
        progressBar = root.findViewById(R.id.progressBar);
        progressTv = root.findViewById(R.id.progressTv);
        withdrawBtn = root.findViewById(R.id.withdrawBtn);
        closeBtn = root.findViewById(R.id.closeBtn);
        // Leaves the binding dirty and requests a rebind, because the two-argument base
        // constructor never binds at once.
        invalidateAll();
    }

    public static DialogWithdrawBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.dialog_withdraw, parent, attach);
    }
}
