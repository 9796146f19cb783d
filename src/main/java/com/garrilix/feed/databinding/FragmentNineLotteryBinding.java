/*
 * Binds the nine-grid lottery layout, which has no variables. The constructor looks up the
 * container, countdown text, start image, tip text, close view and grid list once by id, and
 * inflate() creates the binding through DataBindingUtil with the fragment_nine_lottery layout.
 */
package com.garrilix.feed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.HandWrittenBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.feed.R;

/** Hand-written binding for res/layout/fragment_nine_lottery.xml (views only, no variables). */
public class FragmentNineLotteryBinding extends HandWrittenBinding {
    public final View container;
    public final TextView countDownTv;
    public final ImageView startIv;
    public final TextView tipTv;
    public final View closeIv;
    /**
     * No layout manager is set here; if LotteryAdapter is attached to this list, it sets a
     * three-column grid when none is present.
     */
    public final RecyclerView recyclerView;

    public FragmentNineLotteryBinding(DataBindingComponent component, View root) {
        super(component, root);
        container = root.findViewById(R.id.container);
        countDownTv = root.findViewById(R.id.countDownTv);
        startIv = root.findViewById(R.id.startIv);
        tipTv = root.findViewById(R.id.tipTv);
        closeIv = root.findViewById(R.id.closeIv);
        recyclerView = root.findViewById(R.id.recyclerView);
        invalidateAll();
    }

    public static FragmentNineLotteryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_nine_lottery, parent, attach);
    }
}
