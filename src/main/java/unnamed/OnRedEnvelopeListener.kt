/*
 * Callback for a tap on a red-envelope chat row.
 */
package unnamed

import com.garrilix.feed.chat_group.bean.MessageLeftRedEnvelopeBean

interface OnRedEnvelopeListener {
    fun openRedEnvelope(redEnvelopeBean: MessageLeftRedEnvelopeBean)
}
