/*
 * Creates lesson row holders and picks the right-to-left or the left-to-right row layout from the
 * rtl flag it is given at construction.
 */
package com.draleria.draleria.ui.lessons.view.list

import android.view.ViewGroup
import com.draleria.draleria.R
import com.draleria.draleria.base.list.BaseListAdapter

class LessonsAdapter(val rtl: Boolean, private val purchased: Boolean, private val listener: (String, String, String, Boolean, Int) -> Unit) : BaseListAdapter<LessonItem, LessonViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LessonViewHolder {
        return LessonViewHolder(inflate(if (rtl) R.layout.item_lesson_rtl else R.layout.item_lesson, parent), purchased, listener)
    }
}
