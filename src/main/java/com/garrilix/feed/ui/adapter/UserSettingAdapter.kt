package com.garrilix.feed.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.common.bean.UserSettingModel
import com.garrilix.feed.R

/** Settings rows: the text, and a dot while the row has a notice. */
class UserSettingAdapter :
    BaseQuickAdapter<UserSettingModel.Result.About, BaseViewHolder>(R.layout.item_user_setting) {

    override fun convert(holder: BaseViewHolder, item: UserSettingModel.Result.About) {
        holder.setText(R.id.tvText, item.text)
        holder.setGone(R.id.vNotice, item.notice != true)
    }
}
