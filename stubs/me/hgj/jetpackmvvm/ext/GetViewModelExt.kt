// Stand-in for JetpackMvvm's getVmClazz (me.hgj.jetpackmvvm, not served by any registry): the view-model class a page declares.
package me.hgj.jetpackmvvm.ext

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * The first ViewModel class among the type arguments of obj's generic superclasses, nearest first
 * (for `class A : Base<MyViewModel, MyBinding>()` that is MyViewModel::class.java).
 */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): VM {
    var type = obj.javaClass.genericSuperclass
    while (type != null) {
        if (type is ParameterizedType) {
            type.actualTypeArguments.firstOrNull { it is Class<*> && ViewModel::class.java.isAssignableFrom(it) }
                ?.let { return it as VM }
            type = (type.rawType as Class<*>).genericSuperclass
        } else {
            type = (type as Class<*>).genericSuperclass
        }
    }
    throw IllegalArgumentException("${obj.javaClass.name} declares no ViewModel type argument")
}
