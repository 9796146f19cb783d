// Stand-in for JetpackMvvm's BaseViewModel (me.hgj.jetpackmvvm, not served by any registry): the view-model base of its fragments.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
