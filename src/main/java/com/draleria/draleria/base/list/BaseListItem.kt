/*
 * Comparisons a list item supplies for DiffUtil: identity first, then content.
 */
package com.draleria.draleria.base.list

interface BaseListItem <T> {
    fun areItemsTheSame(newItem: T): Boolean

    fun isContentTheSame(newItem: T): Boolean
}
