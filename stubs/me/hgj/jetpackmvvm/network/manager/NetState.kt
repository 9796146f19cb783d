// Stand-in for JetpackMvvm's NetState (me.hgj.jetpackmvvm, not served by any registry): a network state report.
package me.hgj.jetpackmvvm.network.manager

class NetState(val isSuccess: Boolean)
