/*
 * Shared base for both course rows. It holds the item set in bind so click listeners can read it,
 * and reading item before bind throws.
 */
package com.draleria.draleria.ui.languages.view.list

import android.view.View
import com.draleria.draleria.base.list.BaseViewHolder

abstract class CourseViewHolder(view: View): BaseViewHolder<CourseItem>(view) {

    protected lateinit var item: CourseItem
}
