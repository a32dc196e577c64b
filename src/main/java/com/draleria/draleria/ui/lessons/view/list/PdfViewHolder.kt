/*
 * Binds a PdfItem by putting its name in the text view and mirroring its selected flag onto the
 * row. A tap hands the bound item's url to the listener.
 */
package com.draleria.draleria.ui.lessons.view.list

import android.view.View
import android.widget.TextView
import com.draleria.draleria.R
import com.draleria.draleria.base.list.BaseViewHolder
import com.draleria.draleria.ui.base.setFocus

class PdfViewHolder(val view: View, listener: (String) -> Unit) : BaseViewHolder<PdfItem>(view) {

    private lateinit var item: PdfItem

    init {
        // Reads the item bound most recently, so a recycled holder reports the url of the row it
        // shows now. A tap before any bind would throw.
        itemView.setOnClickListener { listener.invoke(item.url) }
    }

    override fun bind(item: PdfItem) {
        this.item = item
        view.apply {
            findViewById<TextView>(R.id.text).text = item.name
            isSelected = item.selected
            setFocus(view, item.selected)
        }
    }
}
