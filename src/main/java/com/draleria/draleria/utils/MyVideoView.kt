package com.draleria.draleria.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A plain VideoView, declared in the lessons layout as vimeoPlayer.
 */
class MyVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr)
