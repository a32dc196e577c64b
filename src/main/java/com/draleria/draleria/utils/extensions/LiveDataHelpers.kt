package com.draleria.draleria.utils.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

/**
Zips two LiveData instances into one LiveData that emits pairs of the original data. Emissions
from any of the LiveData instances will only be forwarded downstream if each LiveData involved
has emitted at least one value. Subsequent emissions will obviously re-emit the zipped pair.
 */
fun <A, B> zipLiveData(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> =
    MediatorLiveData<Pair<A, B>>().also { result ->
        var lastA: A? = null
        var lastB: B? = null

        // Null counts as not yet emitted. A null from either source withholds output until that
        // source emits a non-null value again.
        fun update() {
            // The captured vars are copied to locals so they can be smart-cast to non-null.
            val localLastA = lastA
            val localLastB = lastB
            if (localLastA != null && localLastB != null) result.value =
                Pair(localLastA, localLastB)
        }
        result.addSource(a) {
            lastA = it
            update()
        }
        result.addSource(b) {
            lastB = it
            update()
        }
    }

/**
 * Results nest as pairs, e.g. ((a, b), c), and output waits until all three sources have emitted.
 */
fun <A, B, C> zipLiveData(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>
): LiveData<Pair<Pair<A, B>, C>> = zipLiveData(zipLiveData(a, b), c)

fun <A, B, C, D> zipLiveData(
    a: LiveData<A>,
    b: LiveData<B>,
    c: LiveData<C>,
    d: LiveData<D>
): LiveData<Pair<Pair<A, B>, Pair<C, D>>> = zipLiveData(zipLiveData(a, b), zipLiveData(c, d))

/**
 * Returns a [LiveData] object that reemits the same values received on [this], but suppresses
 * consecutive duplicate values.
 *
 * This is useful e.g. to avoid multiple redraws when the same state is being reemitted due to an
 * observed object performing frequent state updates.
 */
fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> =
    MediatorLiveData<T>().apply {
        addSource(
            this@distinctUntilChanged,
            object : Observer<T> {
                // The flag lets a first value of null through, since previousValue also starts as
                // null.
                private var isInitialized = false
                private var previousValue: T? = null
                override fun onChanged(newValue: T) {
                    val wasInitialized = isInitialized
                    if (!wasInitialized) {
                        isInitialized = true
                    }

                    if (!wasInitialized || newValue != previousValue) {
                        previousValue = newValue
                        // postValue delivers later on the main thread. Values posted before that
                        // dispatch collapse into the last one.
                        this@apply.postValue(newValue)
                    }
                }
            }
        )
    }

/**
 *  Returns a [LiveData]object that reemits the values received on [this] that are not Blank, else
 *  the value is not reemit
 */
fun LiveData<String>.filterNonBlank(): LiveData<String> =
    MediatorLiveData<String>().apply{
      addSource(this@filterNonBlank){
          // Null values are dropped along with blank ones.
          if(!it.isNullOrBlank()) postValue(it)
      }
    }



/**
If you rather work with lists directly, you can use this extension, for instance, if you were
observing a list of some type stored in a LiveData, and wanted to use it to easily add or take
away from this list, (all (or most) of) the common List methods are available. Once the update
is complete, the new list is emitted to all Observers.
 */
inline fun <reified T> MutableLiveData<List<T>>.update(action: MutableList<T>.() -> List<T>) {
    // Starts from an empty list when value is null. The value is set at once, so the next update
    // starts from it; call this on the main thread.
    value = (value?.toMutableList() ?: mutableListOf()).action()
}

@Suppress("NOTHING_TO_INLINE")
inline fun <reified T, S> LiveData<T>.map(noinline function: (T) -> S): LiveData<S> =
    Transformations.map(this, function)


fun <T : Any> MutableLiveData<T>.safePostValue(value: T?) {
    // Null is ignored. The comparison is against the current value, not one still pending from
    // postValue.
    if (value != null && this.value != value)
        postValue(value)
}

fun <T> MutableLiveData<T>.safePostNullableValue(value: T) {

    if (this.value != value) {
        postValue(value)
    }
}

fun <T : Any> LiveData<T>.toSingleEvent(): LiveData<T> {
    return LiveEvent<T>().apply {
        addSource(this@toSingleEvent) {
            // Re-emits through LiveEvent, so each value reaches only the observers registered when
            // it is set. setValue here must run on the main thread.
            this.value = it
        }
    }
}
