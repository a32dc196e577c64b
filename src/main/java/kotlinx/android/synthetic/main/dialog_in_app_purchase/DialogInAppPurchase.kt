// Stands in for the accessors the kotlin-android-extensions plugin generated for
// dialog_in_app_purchase.xml; that plugin can't run with this Kotlin.
package kotlinx.android.synthetic.main.dialog_in_app_purchase

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draleria.draleria.R

val Dialog.courseImage: ImageView get() = findViewById(R.id.courseImage)

val Dialog.titleText: TextView get() = findViewById(R.id.titleText)

val Dialog.priceText: TextView get() = findViewById(R.id.priceText)

val Dialog.description_text: TextView get() = findViewById(R.id.description_text)

val Dialog.pay_restore: View get() = findViewById(R.id.pay_restore)

val Dialog.no_thanks: View get() = findViewById(R.id.no_thanks)

val Dialog.contact_us: View get() = findViewById(R.id.contact_us)
