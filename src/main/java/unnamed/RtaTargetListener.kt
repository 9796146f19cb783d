/*
 * Callback pair reporting a target check's result bean or its error message.
 */
package unnamed

import com.garrilix.common.bean.RtaIsTargetBean

interface RtaTargetListener {

    fun onTargetResult(result: RtaIsTargetBean)

    fun onTargetError(e: String?)
}
