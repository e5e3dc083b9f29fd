package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the view binding a fragment names as the first type argument of its superclass, through
 * the binding class's static inflate(LayoutInflater, ViewGroup, boolean).
 */
@Suppress("FunctionName")
fun Fragment.ViewBindingInflater(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ViewBinding {
    var type: Class<*> = javaClass
    while (type.genericSuperclass !is ParameterizedType) {
        type = type.superclass
    }
    val bindingClass = (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    return bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        .invoke(null, inflater, container, attachToParent) as ViewBinding
}
