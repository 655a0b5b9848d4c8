/*
 * A ProgressBar whose spinner takes the colour of the theme's colorPrimary, resolved once when the
 * view is built.
 */
package com.foodsoul.presentation.base.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import app.ui.util.ColorResolver

/** The app's progress bar, in the theme's primary colour. */
class PrimaryProgressBarView(context: Context, attrs: AttributeSet? = null) : ProgressBar(context, attrs) {

    init {
        // Only the indeterminate drawable is tinted, and a later change of theme does not tint it
        // again.
        indeterminateTintList =
            ColorStateList.valueOf(ColorResolver.resolveColorAttr(context, android.R.attr.colorPrimary))
    }
}
