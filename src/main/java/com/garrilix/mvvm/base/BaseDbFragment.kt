package com.garrilix.mvvm.base

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import java.lang.reflect.ParameterizedType

/** [BaseVmDbFragment] whose layout is named after its binding class: FragmentFeedHomeBinding -> fragment_feed_home. */
abstract class BaseDbFragment<VM : ViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    override fun layoutId(): Int = bindingLayoutId(requireContext(), typeArgument<DB>(this, ViewDataBinding::class.java))

    fun isFragmentInvalid(): Boolean = isInvalid()

    fun isFragmentDetached(): Boolean = !isAdded || isDetached

    fun startFragment(fragment: Fragment) {
        BaseReplaceFragmentActivity.startFragment(fragment = fragment, activity = mActivity, resultLauncher = null)
    }
}

/** Ties [binding] to the page view's lifecycle and makes the page's view model (its ViewModel type argument). */
internal fun <VM : ViewModel> Fragment.createViewModel(binding: ViewDataBinding): VM {
    binding.lifecycleOwner = viewLifecycleOwner
    return ViewModelProvider(this).get(typeArgument(this, ViewModel::class.java))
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
