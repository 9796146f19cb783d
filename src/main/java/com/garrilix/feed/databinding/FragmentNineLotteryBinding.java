package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.feed.R;

/** Hand-written binding for res/layout/fragment_nine_lottery.xml (views only, no variables). */
public class FragmentNineLotteryBinding extends ViewDataBinding {
    public final View container;
    public final TextView countDownTv;
    public final ImageView startIv;
    public final TextView tipTv;
    public final View closeIv;
    public final RecyclerView recyclerView;

    public FragmentNineLotteryBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        container = root.findViewById(R.id.container);
        countDownTv = root.findViewById(R.id.countDownTv);
        startIv = root.findViewById(R.id.startIv);
        tipTv = root.findViewById(R.id.tipTv);
        closeIv = root.findViewById(R.id.closeIv);
        recyclerView = root.findViewById(R.id.recyclerView);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentNineLotteryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_nine_lottery, parent, attach);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
