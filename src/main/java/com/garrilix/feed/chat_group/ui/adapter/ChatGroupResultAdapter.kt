/*
 * Shows a list of ChatGroupResultBean.UserRedBean entries, each row using the
 * chat_group_result_item layout and binding the entry to its item variable.
 */
package com.garrilix.feed.chat_group.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.garrilix.common.bean.chat_group.ChatGroupResultBean
import com.garrilix.feed.R
import com.garrilix.feed.databinding.ChatGroupResultItemBinding

class ChatGroupResultAdapter :
    BaseQuickAdapter<ChatGroupResultBean.UserRedBean, BaseDataBindingHolder<ChatGroupResultItemBinding>>(
        R.layout.chat_group_result_item,
        null
    ) {
    override fun convert(
        holder: BaseDataBindingHolder<ChatGroupResultItemBinding>,
        item: ChatGroupResultBean.UserRedBean
    ) {
        holder.dataBinding?.apply {
            this.item = item
            // Applies the binding now rather than on the next frame, so a recycled row doesn't
            // flash its previous entry.
            executePendingBindings()
        }
    }
}
