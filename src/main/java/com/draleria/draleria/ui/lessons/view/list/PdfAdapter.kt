/*
 * Creates a holder for each PDF row from the item_pdf layout and passes each one the listener that
 * receives the tapped file's url.
 */
package com.draleria.draleria.ui.lessons.view.list

import android.view.ViewGroup
import com.draleria.draleria.R
import com.draleria.draleria.base.list.BaseListAdapter

class PdfAdapter(private val listener: (String) -> Unit) : BaseListAdapter<PdfItem, PdfViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PdfViewHolder {
        return PdfViewHolder(inflate(R.layout.item_pdf, parent), listener)
    }
}
