package com.garrilix.common.network

enum class Status { SUCCESS, ERROR, LOADING }

/** A backend answer: its status, its data and, on error, the message. ApiResult is another name. */
data class Resource<T>(val status: Status, val data: T?, val msg: String? = null) {
    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data)

        @JvmStatic
        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)

        @JvmStatic
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data)
    }
}

typealias ApiResult<T> = Resource<T>

/** Asked to load the page's data again. OnReloadListener is another name. */
interface ReloadListener {
    fun onReload()
}

typealias OnReloadListener = ReloadListener
