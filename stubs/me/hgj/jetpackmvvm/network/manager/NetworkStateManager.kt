// Stand-in for JetpackMvvm's NetworkStateManager (me.hgj.jetpackmvvm, not served by any registry): network state changes as LiveData.
package me.hgj.jetpackmvvm.network.manager

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

class NetworkStateManager private constructor() {

    val mNetworkStateCallback = EventLiveData<NetState>()

    companion object {
        val instance: NetworkStateManager by lazy { NetworkStateManager() }
    }
}

/** LiveData whose observers follow a fragment's view lifecycle (its own, if it has no view). */
class EventLiveData<T> : MutableLiveData<T>() {
    fun observeInFragment(fragment: Fragment, observer: (T) -> Unit) {
        val owner = if (fragment.view != null) fragment.viewLifecycleOwner else fragment
        observe(owner) { observer(it) }
    }
}
