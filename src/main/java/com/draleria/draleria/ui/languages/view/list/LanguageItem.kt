/*
 * Immutable language row whose identity is its id and whose content is the image resource plus the
 * selected flag.
 */
package com.draleria.draleria.ui.languages.view.list

import com.draleria.draleria.base.list.BaseListItem

data class LanguageItem(val id: String,
                        val resource: Int,
                        val selected: Boolean) : BaseListItem<LanguageItem> {
    override fun areItemsTheSame(newItem: LanguageItem) = (id == newItem.id)

    override fun isContentTheSame(newItem: LanguageItem): Boolean =
            (resource == newItem.resource &&
                    selected == newItem.selected)
}
