package com.garrilix.mvvm.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import java.lang.reflect.ParameterizedType

/**
 * Page with a view model (1st type argument, from ViewModelProvider(this)) and a data binding
 * (2nd type argument) inflated from the layout named after the binding class
 * (FragmentFeedHomeBinding -> fragment_feed_home). Once the view exists: initView, createObserver, initData.
 */
abstract class BaseDbFragment<VM : ViewModel, DB : ViewDataBinding> : Fragment() {

    lateinit var mViewModel: VM
    lateinit var mDatabind: DB
    lateinit var mActivity: AppCompatActivity

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    open fun createObserver() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = bindingLayoutId(inflater.context, typeArgument<DB>(this, ViewDataBinding::class.java))
        mDatabind = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDatabind.lifecycleOwner = viewLifecycleOwner
        mViewModel = ViewModelProvider(this).get(typeArgument(this, ViewModel::class.java))
        initView(savedInstanceState)
        createObserver()
        initData()
    }

    /** True when the page can no longer show anything: not added, finishing, or without a view. */
    fun isFragmentInvalid(): Boolean = !isAdded || view == null || requireActivity().isFinishing

    fun isFragmentDetached(): Boolean = !isAdded || isDetached

    fun startFragment(fragment: Fragment) {
        BaseReplaceFragmentActivity.startFragment(fragment = fragment, activity = mActivity, resultLauncher = null)
    }
}

/** The first type argument of obj's generic superclasses (nearest first) that is a subclass of [bound]. */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgument(obj: Any, bound: Class<in T>): Class<T> {
    var type = obj.javaClass.genericSuperclass
    while (type != null) {
        if (type is ParameterizedType) {
            type.actualTypeArguments.firstOrNull { it is Class<*> && bound.isAssignableFrom(it) }
                ?.let { return it as Class<T> }
            type = (type.rawType as Class<*>).genericSuperclass
        } else {
            type = (type as Class<*>).genericSuperclass
        }
    }
    throw IllegalArgumentException("${obj.javaClass.name} declares no ${bound.simpleName} type argument")
}

/** The layout a binding class is generated from: FragmentFeedHomeBinding -> R.layout.fragment_feed_home. */
internal fun bindingLayoutId(context: Context, bindingClass: Class<*>): Int {
    val name = bindingClass.simpleName.removeSuffix("Binding")
        .replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
    return context.resources.getIdentifier(name, "layout", context.packageName)
}
