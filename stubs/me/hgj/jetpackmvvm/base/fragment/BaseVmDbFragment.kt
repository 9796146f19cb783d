// Stand-in for JetpackMvvm's BaseVmDbFragment (me.hgj.jetpackmvvm, not served by any registry): a fragment with a view model and a data binding.
package me.hgj.jetpackmvvm.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import me.hgj.jetpackmvvm.ext.getVmClazz

/**
 * The binding is inflated from layoutId(); the view model (the first type argument) comes from
 * ViewModelProvider(this). Once the view exists: initView, createObserver, initData; lazyLoadData
 * runs on the first onResume after each view creation.
 */
abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    lateinit var mActivity: AppCompatActivity
    private var isFirst = true

    abstract fun layoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createObserver()

    open fun initData() {}

    abstract fun lazyLoadData()

    abstract fun showLoading(message: String)

    abstract fun dismissLoading()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFirst = true
        mDatabind.lifecycleOwner = viewLifecycleOwner
        mViewModel = ViewModelProvider(this).get(getVmClazz(this))
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            lazyLoadData()
        }
    }
}
