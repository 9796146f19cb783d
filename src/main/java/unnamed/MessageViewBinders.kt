/*
 * Turns the four chat message types into rows for a multitype adapter. Each binder inflates its
 * layout into the shared MessageViewHolder, and bind() fills the name, text and avatar. Text and
 * AD items on the left share chat_item_left. Only the red-envelope binder also sets the status
 * line and a click that hands its item to the OnRedEnvelopeListener.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.feed.R
import com.garrilix.feed.chat_group.bean.MessageLeftADBean
import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean
import com.garrilix.feed.chat_group.bean.MessageLeftTextBean
import com.garrilix.feed.chat_group.bean.MessageRightTextBean
import me.drakeet.multitype.ItemViewBinder

/** Row of a chat message: the sender's avatar, name and the text (plus a status line for red envelopes). */
class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.tv_item_name)
    val msg: TextView = view.findViewById(R.id.tv_item_msg)
    val avatar: ImageView = view.findViewById(R.id.iv_item_avatar)
    /**
     * Nullable because findViewById gives null when the inflated layout has no tv_item_status, and
     * writes through ?. are then skipped.
     */
    val status: TextView? = view.findViewById(R.id.tv_item_status)

    fun bind(name: String?, touxiang: String?, msg: String?) {
        this.name.text = name
        this.msg.text = msg
        // The row's context must be an Activity for this cast. A null avatar becomes an empty
        // string, so loadImage shows only its placeholder.
        ImageLoaderHolder.loadImage(itemView.context as Activity, touxiang.orEmpty(), avatar)
    }
}

/**
 * Passing false leaves the row unattached, so the RecyclerView can attach it itself.
 */
private fun inflateRow(inflater: LayoutInflater, parent: ViewGroup, layout: Int) =
    MessageViewHolder(inflater.inflate(layout, parent, false))

class MessageLeftTextViewBinder : ItemViewBinder<MessageLeftTextBean, MessageViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflateRow(inflater, parent, R.layout.chat_item_left)
    override fun onBindViewHolder(holder: MessageViewHolder, item: MessageLeftTextBean) {
        holder.bind(item.name, item.touxiang, item.msg)
    }
}

class MessageRightTextViewBinder : ItemViewBinder<MessageRightTextBean, MessageViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflateRow(inflater, parent, R.layout.chat_item_right)
    override fun onBindViewHolder(holder: MessageViewHolder, item: MessageRightTextBean) {
        holder.bind(item.name, item.touxiang, item.msg)
    }
}

class MessageLeftADViewBinder : ItemViewBinder<MessageLeftADBean, MessageViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflateRow(inflater, parent, R.layout.chat_item_left)
    override fun onBindViewHolder(holder: MessageViewHolder, item: MessageLeftADBean) {
        holder.bind(item.name, item.touxiang, item.msg)
    }
}

class MessageLeftRedEnvelopeViewBinder(private val listener: OnRedEnvelopeListener) :
    ItemViewBinder<MessageLeftRedEnvelopeBean, MessageViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = inflateRow(inflater, parent, R.layout.chat_item_red)
    override fun onBindViewHolder(holder: MessageViewHolder, item: MessageLeftRedEnvelopeBean) {
        holder.bind(item.name, item.touxiang, item.msg)
        // Codes 2 to 5 each get a fixed label. Any other code, such as 0 or 1, falls to the else
        // label.
        holder.status?.text = when (item.hb_status) {
            2 -> "已领取"
            3 -> "已过期"
            4 -> "已失效"
            5 -> "已领完"
            else -> "领取红包"
        }
        // The listener is set again on every bind, so a recycled row always opens the item now
        // bound to it.
        holder.itemView.setOnClickListener { listener.openRedEnvelope(item) }
    }
}
