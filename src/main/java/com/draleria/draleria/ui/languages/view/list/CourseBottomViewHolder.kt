/*
 * Row under a course header: it shows the item's content text and, on click, passes the bound
 * item's id, name, image URL and rtl flag.
 */
package com.draleria.draleria.ui.languages.view.list

import android.view.View
import android.widget.TextView
import com.draleria.draleria.R

class CourseBottomViewHolder(
    view: View,
    bottomClick: (String, String, String, Boolean) -> Unit
) : CourseViewHolder(view) {

    init {
        itemView.setOnClickListener {
            bottomClick(item.id, item.name, item.imageUrl, item.rtl)
        }
    }

    override fun bind(item: CourseItem) {
        this.item = item
        val content = itemView.findViewById<TextView>(R.id.content)
        // content is nullable, and a null value leaves the text empty.
        content.text = item.content
    }
}
