package com.draleria.draleria.ui.languages.view.list

import com.draleria.draleria.base.list.BaseListItem

class CourseItem(
    val id: String,
    val shortId: String,
    val name: String,
    val imageUrl: String,
    val content: String?,
    val rtl: Boolean,
    val free: Boolean,
    val isTop: Boolean,
    val isOpen: Boolean,
    var selected: Boolean
): BaseListItem<CourseItem> {

    /**
     * id, rtl and isTop are not compared, so a change in only these counts as the same content.
     */
    override fun isContentTheSame(newItem: CourseItem): Boolean {
        return shortId == newItem.shortId
                && name == newItem.name
                && imageUrl == newItem.imageUrl
                && content == newItem.content
                && free == newItem.free
                && selected == newItem.selected
                && isOpen == newItem.isOpen
    }

    /**
     * The same id may appear as a top and a bottom row; isTop keeps them distinct.
     */
    override fun areItemsTheSame(newItem: CourseItem) = (id == newItem.id && isTop == newItem.isTop)
}
