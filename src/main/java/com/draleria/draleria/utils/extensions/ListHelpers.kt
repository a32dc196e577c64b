/*
 * List extensions for bounded indexed access and keyed maps.
 */
package com.draleria.draleria.utils.extensions

fun <T> List<T>.nthOrNull(i: Int) = if (size > i) this[i] else null

/**
 * Later duplicate keys win.
 */
fun <T, K> List<T>.toMap(transform: (T) -> Pair<K, T>): Map<K, T> =
        map { transform(it) }.toMap()
