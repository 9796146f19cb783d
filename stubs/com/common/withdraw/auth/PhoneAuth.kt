// Stand-in for the phone-number verification (one-tap carrier login / SMS code): grants at once with its own number.
package com.common.withdraw.auth

import android.app.Activity

object PhoneAuth {
    /** The number this stand-in device reports. */
    const val PHONE = "13800000000"
    private var sent = 0

    /** Verifies the device's number and hands on the number with the code it was verified by. */
    fun verify(activity: Activity?, onResult: (phone: String, code: String) -> Unit) {
        sent++
        onResult(PHONE, (1000 + sent % 9000).toString())
    }
}
