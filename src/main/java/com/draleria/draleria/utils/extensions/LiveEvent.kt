package com.draleria.draleria.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/***
 * LiveEvent a solution to the LiveData issue where:
 *      LiveData represents its value and updates as a 'state' not actions
 *      LiveData grabs the current value and emits to its observers upon screen inception
 *      LiveData will emit none thread safe saved state to and for all visiable screens in
 *          process and UI.
 * LiveEven tries to solve these issues by making sure that:
 *      Only active observers will be notified
 *      There is no problem with configuration changes or if an observer is "inactive" at
 *          the time the LiveData's value is set.
 *
 * This is done internally by wrapping and hiding the "true" observer with an Observer that
 * accepts a "pending" state that can only "pass through" values when in the "on" state.
 */

class LiveEvent<T> : MediatorLiveData<T>() {
    /**
     * Wrappers are kept per owner so setValue can arm every observer. The concurrent sets let that
     * loop run while observers are added or removed.
     */
    private val observers: MutableMap<LifecycleOwner, MutableSet<ObserverWrapper<T>>> =
        ConcurrentHashMap<LifecycleOwner, MutableSet<ObserverWrapper<T>>>()

    /**
     * Custom [Observer] that will only invoke its [Observer.onChanged] function when
     * [pending] is `true`. The internal [observer] is the "true" observer that handles
     * updates from [LiveEvent.observe].
     */
    private class ObserverWrapper<T> internal constructor(val observer: Observer<in T>) :
        Observer<T> {
        private val pending = AtomicBoolean(false)

        // Passes the value on only when a new one is pending.
        override fun onChanged(t: T) {
            // compareAndSet delivers at most once per setValue, even if LiveData dispatches the
            // same value again.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }

        // Make sure that we can receive a new value and pass it on when it's available.
        fun newValue() {
            // A wrapper armed while its owner is inactive stays pending, and delivers once the
            // owner becomes active.
            pending.set(true)
        }
    }

    // Internal setter to make sure all new and current observers are ready to receive a new value
    override fun setValue(t: T?) {
        // Arming must come before super.setValue, which dispatches at once. A wrapper added later
        // is not armed, so the value replayed on observe is dropped.
        for ((_, wrappers) in  observers.entries) {
            for (wrapper in wrappers) {
                wrapper.newValue()
            }
        }
        super.setValue(t)
    }

    // Replace LifecycleOwner observer with our wrapper and add to our container.
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        val existing = observers[owner]?.apply { add(wrapper) }
        if (existing == null) {
            val newSet = Collections.newSetFromMap<ObserverWrapper<T>>(ConcurrentHashMap())
            newSet.add(wrapper)
            observers[owner] = newSet
        }
        // LiveData holds the wrapper, not the caller's observer.
        super.observe(owner, wrapper)
    }

    // Removes the owner and all associated observers from the container.
    override fun removeObservers(owner: LifecycleOwner) {
        // Drops the owner's wrappers before LiveData detaches them.
        observers.remove(owner)
        super.removeObservers(owner)
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Remove the wrapper, or the wrapper of a caller's own observer, from our list of observers
        // and from LiveData, which holds only wrappers, and check if successful.
        val itr = observers.entries.iterator()
        while (itr.hasNext()) {
            val (_, value) = itr.next()
            val wrappers = value.filter { it == observer || it.observer == observer }
            wrappers.forEach { super.removeObserver(it) }
            if (value.removeAll(wrappers) && value.isEmpty()) {
                itr.remove()
            }
        }
        super.removeObserver(observer)
    }

    /**
     * Emits a null event for signals that carry no payload, so observers must accept null.
     */
    fun call() {
        setValue(null)
    }
}
