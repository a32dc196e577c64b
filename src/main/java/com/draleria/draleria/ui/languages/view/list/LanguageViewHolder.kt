/*
 * Binds a language row by setting the view's selected state and loading the item's image resource
 * into R.id.image with Glide, and reports clicks as the bound item's id with the adapter position.
 */
package com.draleria.draleria.ui.languages.view.list

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.draleria.draleria.R
import com.draleria.draleria.base.list.BaseViewHolder

class LanguageViewHolder(view: View, listener: (String, Int) -> Unit) : BaseViewHolder<LanguageItem>(view) {
    init {
        itemView.setOnClickListener {
            // Reads the lateinit item, so a click arriving before bind has run throws
            // UninitializedPropertyAccessException.
            listener(item.id, adapterPosition)
        }
    }

    private lateinit var item: LanguageItem

    override fun bind(item: LanguageItem) {
        itemView.isSelected = item.selected
        this.item = item
        Glide.with(itemView)
                .load(item.resource)
                .into(itemView.findViewById<ImageView>(R.id.image))
    }
}
