package unnamed

/** A result code; -1 when unknown. */
data class ResultCode(val code: Int = -1)
