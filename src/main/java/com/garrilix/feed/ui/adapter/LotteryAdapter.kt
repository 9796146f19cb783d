/*
 * Shows each LotteryData as one text cell, labelled through the nine_lottery_cell string with its
 * money and coloured by its isSelect flag. The adapter keeps the list it was given rather than a
 * copy, so a changed isSelect shows once that cell is bound again.
 */
package com.garrilix.feed.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.LotteryData
import com.garrilix.feed.R

/** The nine-grid's cells, three a row; the cell under the running light is highlighted. */
class LotteryAdapter(private val context: Context?, private val list: List<LotteryData>) :
    RecyclerView.Adapter<LotteryAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        /**
         * A three-column grid is set only when the list has no layout manager, so one set by the
         * page is kept.
         */
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_nine_lottery, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.text.text = holder.text.context.getString(R.string.nine_lottery_cell, item.money)
        holder.text.setBackgroundResource(if (item.isSelect) R.color.lottery_cell_selected else R.color.lottery_cell)
    }

    override fun getItemCount() = list.size
}
