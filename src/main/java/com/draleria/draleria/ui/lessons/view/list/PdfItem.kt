/*
 * Describes one PDF row for list diffing. Rows are the same item when their ids match, and their
 * content is equal when the name, url and selected flag all match.
 */
package com.draleria.draleria.ui.lessons.view.list

import com.draleria.draleria.base.list.BaseListItem

class PdfItem(
        val id: String,
        val name: String,
        val url: String,
        val selected: Boolean
) : BaseListItem<PdfItem> {

    override fun areItemsTheSame(newItem: PdfItem) = id == newItem.id
    override fun isContentTheSame(newItem: PdfItem) = name == newItem.name && url == newItem.url && selected == newItem.selected
}
