/*
 * Delivers each set value at most once per observer: setValue marks every wrapper pending, and a
 * wrapper forwards a value only while pending, so LiveData's re-delivery of the latest value when
 * an owner becomes active again is dropped.
 */
package app.util4

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleLiveEvent<T>(private val mainHandler: Handler = Handler(Looper.getMainLooper())) :
        MutableLiveData<T>() {

    private val observers = ArrayList<ObserverWrapper<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        val wrapper = ObserverWrapper(observer)
        // A wrapper starts not pending, so an observer added after a value was set does not
        // receive that value.
        observers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {

        val wrapper = ObserverWrapper(observer)
        observers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {

        // LiveData passes the wrapper here when an owner is destroyed; callers pass the original
        // observer, and only its first matching wrapper is removed.
        if (observer is ObserverWrapper<*>) {
            observers.remove(observer)
            super.removeObserver(observer)
        } else {
            val wrapper = observers.firstOrNull {
                it.observer == observer
            }

            wrapper?.let {
                observers.remove(it)
                super.removeObserver(it)
            }
        }
    }

    override fun setValue(t: T?) {

        for (observerWrapper in observers) {
            observerWrapper.pending = true
        }

        super.setValue(t)
    }

    override fun postValue(value: T?) {

        // Each post becomes its own setValue on the handler's thread, so values posted in quick
        // succession are not merged.
        mainHandler.post { setValue(value) }
    }

    private class ObserverWrapper<T : Any?>(val observer: Observer<in T>) : Observer<T> {

        var pending = false

        override fun onChanged(t: T) {

            if (pending) {

                pending = false
                observer.onChanged(t)
            }
        }
    }
}
