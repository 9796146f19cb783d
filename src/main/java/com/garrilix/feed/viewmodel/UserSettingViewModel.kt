/*
 * Exposes a settings page's data as LiveData; each call fetches from Backend.instance on the
 * calling thread and assigns value, which must happen on the main thread.
 */
package com.garrilix.feed.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.UpdateBean
import com.garrilix.common.bean.UserSettingModel
import com.garrilix.common.network.Backend
import unnamed.AppUtils

class UserSettingViewModel : ViewModel() {
    val aboutListResult = MutableLiveData<UserSettingModel.Result>()

    /** The newer version to offer, or null when this one is the latest. */
    val updateInfoResult = MutableLiveData<UpdateBean?>()

    fun loadSettings() {
        aboutListResult.value = Backend.instance.settings(AppUtils.versionCode())
    }

    fun checkUpdate(versionCode: String) {
        // A version code that is not numeric text makes toInt() throw NumberFormatException.
        updateInfoResult.value = Backend.instance.checkUpdate(versionCode.toInt())
    }
}
