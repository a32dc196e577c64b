/*
 * List adapter that builds two kinds of course rows, chosen by each item's isTop flag, using the
 * layout id as the view type. Top rows send clicks to topClickListener and store their position in
 * lastFocus when they gain focus. Bottom rows send clicks to bottomClickListener with id, name,
 * image URL and rtl flag.
 */
package com.draleria.draleria.ui.languages.view.list

import android.view.ViewGroup
import com.draleria.draleria.R
import com.draleria.draleria.base.list.BaseListAdapter

class CourseAdapter(
    private val topClickListener: (String, Int) -> Unit,
    private val bottomClickListener: (String, String, String, Boolean) -> Unit
) : BaseListAdapter<CourseItem, CourseViewHolder>() {
    var lastFocus: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        return inflate(viewType, parent).let {
            // Any view type other than the top layout gets a bottom holder.
            if (viewType != R.layout.item_course_top) {
                CourseBottomViewHolder(it, bottomClickListener)
            } else CourseTopViewHolder(it, { id, pos -> topClickListener(id, pos) }, { position -> lastFocus = position })
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returning a layout id lets onCreateViewHolder inflate viewType directly.
        return if (getItem(position).isTop) R.layout.item_course_top else R.layout.item_course_bottom
    }
}
