/*
 * Single-type adapter for language rows. Every row inflates item_language, and each holder gets
 * the same listener taking a String and an Int.
 */
package com.draleria.draleria.ui.languages.view.list

import android.view.ViewGroup
import com.draleria.draleria.R
import com.draleria.draleria.base.list.BaseListAdapter

class LanguageAdapter(private val itemClickListener: (String, Int) -> Unit) : BaseListAdapter<LanguageItem, LanguageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return inflate(R.layout.item_language, parent).let {
            LanguageViewHolder(it, itemClickListener)
        }
    }
}
