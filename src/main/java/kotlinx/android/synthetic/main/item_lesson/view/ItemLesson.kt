// Stands in for the accessors the kotlin-android-extensions plugin generated for item_lesson.xml;
// that plugin can't run with this Kotlin.
package kotlinx.android.synthetic.main.item_lesson.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draleria.draleria.R

val View.lesson_name: TextView get() = findViewById(R.id.lesson_name)

val View.play: ImageView get() = findViewById(R.id.play)

val View.content: TextView get() = findViewById(R.id.content)
