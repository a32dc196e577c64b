/*
 * Names the lessons screen controls that can be marked as selected.
 */
package com.draleria.draleria.ui.lessons.view

enum class LessonSelectableView {
    Videos,
    Document,
    Pdfs,
    ClosePdf,
    List,
    Back,
    Play,
    SeekBar,
    FullScreen,
    Premium
}
