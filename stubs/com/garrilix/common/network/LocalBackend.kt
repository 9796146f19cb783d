// Stand-in for the app's backend server: an in-process replacement that keeps the server's state
// (user, balance, groups, messages, red envelopes, task counts, lottery, withdraw rules, settings,
// version) in memory and computes every answer from that state and the request.
package com.garrilix.common.network

import java.math.BigDecimal
import java.math.RoundingMode

class LocalBackend : Backend {

    // region user: shared by every area
    var userName: String = "游客"
    var userPic: String = ""
    /** The user's balance in yuan, two decimals. */
    var balance: BigDecimal = BigDecimal("0.00")
        set(value) {
            field = value.setScale(2, RoundingMode.HALF_UP)
        }
    // endregion user

    // region withdraw

    // endregion withdraw

    // region chat

    // endregion chat

    // region lottery

    // endregion lottery

    // region home

    // endregion home
}
