/*
 * Header row for a course. bind sets the selected state, a circle-cropped image loaded with Glide,
 * the short id, the name, the arrow angle and a trophy shown for free courses. Gaining focus
 * reports the adapter position. A click animates the arrow and reports the item id and position.
 */
package com.draleria.draleria.ui.languages.view.list

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.draleria.draleria.R

class CourseTopViewHolder(
    view: View,
    topClick: (String, Int) -> Unit,
    focusedItem: (Int) -> Unit
) : CourseViewHolder(view) {

    init {
        itemView.setOnFocusChangeListener { _, focused ->
            if (focused) {
                // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not tied to
                // an adapter item.
                focusedItem(adapterPosition)
            }
        }
        itemView.setOnClickListener {
            val openArrow = itemView.findViewById<ImageView>(R.id.open_arrow)
            Log.d("TAG", openArrow.rotation.toString())
            openArrow.animate()
                .setDuration(400)
                .also {
                    // The direction depends on isOpen before the click: an open item turns back to
                    // 0, a closed one to -90. The new state only arrives when the item is rebound.
                    if (item.isOpen) {
                        it.rotation(0f)
                    } else it.rotation(-90f)
                }.start()
            topClick(item.id, adapterPosition)
        }
    }

    override fun bind(item: CourseItem) {
        itemView.isSelected = item.selected
        this.item = item
        Glide.with(itemView)
            .load(item.imageUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(itemView.findViewById<ImageView>(R.id.language_image))
        itemView.findViewById<TextView>(R.id.language_id).text = item.shortId
        itemView.findViewById<TextView>(R.id.language_name).text = item.name
        // Open rows rest at -90 and closed rows at 0, which matches the angles the click animation
        // ends on.
        itemView.findViewById<ImageView>(R.id.open_arrow).rotation = if (item.isOpen) -90f else 0f
        // INVISIBLE keeps the trophy's space, so rows keep the same layout whether or not the
        // course is free.
        itemView.findViewById<ImageView>(R.id.trophy).visibility = if(item.free) View.VISIBLE else View.INVISIBLE
    }
}
