/*
 * RecyclerView ListAdapter whose DiffUtil callbacks delegate to the items' own BaseListItem
 * comparisons, and whose binding hands each item to its holder's bind.
 */
package com.draleria.draleria.base.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class BaseListAdapter<T : BaseListItem<T>, VH : BaseViewHolder<T>> : ListAdapter<T, VH>(
    object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.areItemsTheSame(newItem)
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.isContentTheSame(newItem)
        }
    }
) {

    // Inflates without attaching, because RecyclerView attaches the holder's view itself; parent
    // still supplies the context and layout params.
    fun inflate(layout: Int, parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(layout, parent, false)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }
}
