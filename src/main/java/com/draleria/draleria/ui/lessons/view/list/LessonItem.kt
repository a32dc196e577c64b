/*
 * Describes one lesson row for list diffing. Rows count as the same item when their ids match, and
 * their content counts as equal only when every other field matches, including playing, selected
 * and free.
 */
package com.draleria.draleria.ui.lessons.view.list

import com.draleria.draleria.base.list.BaseListItem

class LessonItem(
        val id: String,
        val name: String,
        val url: String,
        val playing: Boolean,
        val description: String,
        val selected: Boolean,
        val free: Boolean
) : BaseListItem<LessonItem> {

    override fun areItemsTheSame(newItem: LessonItem) = id == newItem.id
    override fun isContentTheSame(newItem: LessonItem) = name == newItem.name && url == newItem.url &&
            playing == newItem.playing && description == newItem.description && selected == newItem.selected
            && free == newItem.free

}
