/*
 * Looks codes up in a fixed map; null, unknown or -1 codes get the argument-less ResultCode.
 */
package unnamed

private val codeMap = mapOf(
    -1 to ResultCode(),
    1 to ResultCode(10001),
    2 to ResultCode(10002),
    3 to ResultCode(10003),
    4 to ResultCode(10004),
)

internal fun getResultCode(code: Int?) = codeMap[code] ?: codeMap[-1]!!
