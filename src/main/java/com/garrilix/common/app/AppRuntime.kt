package com.garrilix.common.app

/** State of this app process (gone when the process ends). */
object AppRuntime {
    /** Set once the home popup has been shown (HomePopupPresenter). */
    @JvmStatic
    var isHomePopupShown = false

    /** True while a WeChat login runs. */
    @JvmStatic
    var wechatLoginRunning = false
        private set

    @JvmStatic
    fun setWechatLoginFlag(running: Boolean) {
        wechatLoginRunning = running
    }
}
