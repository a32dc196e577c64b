/*
 * Shows a purchase prompt for a course, with a circle-cropped image, the name, price and
 * description, and buttons to pay or restore, decline, or get in touch. Callers fill the nested
 * Builder, and its build() hands every collected value to the private constructor. onCreate
 * inflates the layout and wires each button to close the dialog and then run its callback. show()
 * resizes the window only after the base show, so the dialog takes a fixed share of the screen.
 */
package com.draleria.draleria.ui.lessons.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.draleria.draleria.R
import kotlinx.android.synthetic.main.dialog_in_app_purchase.*

class PurchaseDialog private constructor(context: Context,
                                         private val image: String?,
                                         private val price: String?,
                                         private val courseName: String?,
                                         val description: String?,
                                         private val positiveListener: (() -> Unit)?,
                                         private val negativeListener: (() -> Unit)?,

                                         private val contactListener: (() -> Unit)?,
                                         private val contactUs: Boolean?
) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before content is added, so this has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_in_app_purchase)
        // Glide takes the image string as its load source and crops the loaded picture to a circle
        // before placing it in courseImage.
        Glide.with(courseImage)
                .load(image)
                .apply(RequestOptions.circleCropTransform())
                .into(courseImage)


        titleText.text = courseName
        priceText.text = price
        description_text.text = description
        // Each button copies its focus into its selected state, so a focused button draws as
        // selected.
        pay_restore.setOnFocusChangeListener { view, b -> view?.isSelected = b }
        no_thanks.setOnFocusChangeListener { view, b -> view?.isSelected = b }
        // Only an explicit true enters this block; null and false both skip it.
        if(contactUs == true) {
            contact_us.setOnFocusChangeListener { view, b -> view?.isSelected = b }
            contact_us.visibility = View.GONE
        }
        // Each button closes the dialog first and then runs its optional callback, so the callback
        // runs after the close has been requested.
        pay_restore.setOnClickListener {
            dismiss()
            positiveListener?.invoke() }
        no_thanks.setOnClickListener {
            dismiss()
            negativeListener?.invoke() }
        contact_us.setOnClickListener {
            dismiss()
            contactListener?.invoke() }
    }

    // Resizes after super.show(), because the window only takes its final layout once it is
    // showing.
    override fun show() {
        super.show()
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val displayRectangleWidth = displayMetrics.widthPixels
        val displayRectangleHeight = displayMetrics.heightPixels

        // With a 1080 by 1920 screen, the width is 6*1080/7 = 925 (integer division drops the
        // fraction) and the height is 9*1920/10 = 1728.
        window?.setLayout(6 * displayRectangleWidth / 7, 9 * displayRectangleHeight / 10)
    }

    // Gathers optional values for the dialog, and any value left unset stays null. Each setter
    // returns the builder through apply, so calls can be chained before build().
    class Builder(val context: Context) {

        private var image: String? = null

        private var price: String? = null

        private var courseName: String? = null

        private var description: String? = null

        private var positiveListener: (() -> Unit)? = null

        private var negativeListener: (() -> Unit)? = null
        private var contactListener: (() -> Unit)? = null

        private var contactUs: Boolean? = null


        fun withImage(image: String) = apply { this.image = image }

        fun withCourseName(courseName: String) = apply { this.courseName = courseName }

        fun withCoursePrice(price: String) = apply { this.price = price }

        fun withDescription(description: String) = apply { this.description = description }

        fun onPositiveClick(positiveListener: () -> Unit) = apply { this.positiveListener = positiveListener }

        fun onContactClick(contactListener: () -> Unit) = apply { this.contactListener = contactListener }

        fun withContactUs(contactUs: Boolean) = apply { this.contactUs = contactUs }

        fun build() = PurchaseDialog(
                context,
                image,
                price,
                courseName,
                description,
                positiveListener,
                negativeListener,
                contactListener,
                contactUs
        )
    }

}
