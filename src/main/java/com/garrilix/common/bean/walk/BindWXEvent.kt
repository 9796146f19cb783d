package com.garrilix.common.bean.walk

/** Answer of the WeChat app to a sign-in request: a one-time [code], or none and a non-zero [resultCode]. */
class BindWXEvent(val position: String?, val code: String?, val resultCode: Int = 0)
