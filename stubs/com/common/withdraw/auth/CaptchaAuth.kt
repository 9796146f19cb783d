// Stand-in for the captcha service that checks a withdrawal (slider/one-tap captcha): every check passes at once.
package com.common.withdraw.auth

import android.app.Activity

object CaptchaAuth {
    /** Runs the captcha [captchaId] in [verifyMode] and reports whether the user passed it. */
    fun verify(activity: Activity?, captchaId: String?, verifyMode: Int?, onResult: (passed: Boolean) -> Unit) {
        onResult(true)
    }
}
