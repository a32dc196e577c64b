/*
 * Binds a LessonItem to its row view by setting the name, description, selected state and a play
 * or lock icon. A tap reports the bound item's id, url, name, free flag and adapter position to
 * the listener.
 */
package com.draleria.draleria.ui.lessons.view.list

import android.view.View
import com.bumptech.glide.Glide
import com.draleria.draleria.R
import com.draleria.draleria.base.list.BaseViewHolder
import com.draleria.draleria.ui.base.setFocus
import kotlinx.android.synthetic.main.item_lesson.view.*

class LessonViewHolder(
        val view: View,
        private val purchased: Boolean,
        val listener: (String, String, String, Boolean, Int) -> Unit
) : BaseViewHolder<LessonItem>(view) {

    // Filled in by bind. A tap before the first bind would read it uninitialized and throw.
    private lateinit var item: LessonItem

    init {
        // The click listener is set once per holder, but it reads whatever item was last bound, so
        // recycled rows report their current lesson. The position is read at tap time.
        itemView.setOnClickListener { listener.invoke(item.id, item.url, item.name, item.free, adapterPosition) }
    }

    override fun bind(item: LessonItem) {
        this.item = item
        view.apply {
            lesson_name.text = item.name
            Glide.with(itemView).load(getRes(item.playing, item.free)).into(play)
            content.text = item.description
            isSelected = item.selected
            setFocus(view, item.selected)
        }
    }

    // Picks the icon from the two flags. For example, free and playing gives the dark gray play
    // icon, and free but not playing gives the gray one. Any item that is not free gets the lock
    // icon, whatever its playing state.
    private fun getRes(playing: Boolean, free: Boolean): Int {
        if (free) {
            if (playing) {
                return R.drawable.ic_dark_gray_play_circle_filled_24
            } else {
                return R.drawable.ic_gray_play_circle_filled_24
            }
        } else {
            return R.drawable.ic_lock
        }
    }


}
