package com.garrilix.feed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.DDHLMainModel
import com.garrilix.common.network.ApiResult
import com.garrilix.common.network.Backend
import com.garrilix.common.network.Status
import unnamed.AppConfigHolder

class FeedHomeViewModel : ViewModel() {
    private val mainResult = MutableLiveData<ApiResult<DDHLMainModel.Result>>()

    /** Shown by the layout: the user's name, balance, and whether customer service is offered. */
    val userNameLiveData = MutableLiveData<String>()
    val userMoneyLiveData = MutableLiveData<String>()
    val kefuVisibleLiveData = MutableLiveData<Boolean>()

    fun getMainResultLiveData(): LiveData<ApiResult<DDHLMainModel.Result>> = mainResult

    /** The answer arrives on a later turn of the main looper, as a network answer would. */
    fun loadMainData() {
        Handler(Looper.getMainLooper()).post { mainResult.value = ApiResult(Status.SUCCESS, Backend.instance.mainData()) }
    }

    fun loadAdConfig() {
        AppConfigHolder.appConfig = Backend.instance.appConfig()
    }
}
