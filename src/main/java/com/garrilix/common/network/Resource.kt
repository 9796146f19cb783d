package com.garrilix.common.network

enum class Status { SUCCESS, ERROR }

/** A backend answer: its status, its data and, on error, the message. ApiResult is another name. */
data class Resource<T>(val status: Status, val data: T?, val msg: String? = null)

typealias ApiResult<T> = Resource<T>

/** Asked to load the page's data again. OnReloadListener is another name. */
interface ReloadListener {
    fun onReload()
}

typealias OnReloadListener = ReloadListener
