/*
 * Shows groups from a list the adapter owns; setNewData replaces its contents and redraws every
 * row. Each row shows the group's name and a dot that is hidden once the group is marked clicked.
 * Clicks go to the one listener with the adapter, the view and the row's current position.
 */
package com.garrilix.feed.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.bean.DDHLMainModel;
import com.garrilix.feed.R;
import java.util.ArrayList;
import java.util.List;

/** The home list of red-envelope groups: name, and a dot until the group has been opened. */
public class RedPaperAdapter extends RecyclerView.Adapter<RedPaperAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(RedPaperAdapter adapter, View view, int position);
    }

    /**
     * Items are copied in by setNewData, so later edits to the caller's list do not show here,
     * while getData() hands out this live list.
     */
    private final List<DDHLMainModel.Group> data = new ArrayList<>();
    private OnItemClickListener listener;

    public List<DDHLMainModel.Group> getData() {
        return data;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setNewData(List<DDHLMainModel.Group> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_red_paper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DDHLMainModel.Group item = data.get(position);
        holder.name.setText(item.getName());
        holder.dot.setVisibility(item.isClicked() ? View.GONE : View.VISIBLE);
        // Position and listener are read when the row is clicked, not at bind, so rows that moved
        // report their new place and a listener set later still applies. A row being removed
        // (NO_POSITION) or a missing listener drops the click.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClick(this, v, pos);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View dot;

        Holder(View v) {
            super(v);
            name = v.findViewById(R.id.tvName);
            dot = v.findViewById(R.id.vDot);
        }
    }
}
