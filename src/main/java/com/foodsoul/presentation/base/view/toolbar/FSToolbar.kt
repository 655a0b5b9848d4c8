/*
 * A Toolbar that accepts a Kotlin lambda for clicks on its navigation button.
 */
package com.foodsoul.presentation.base.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.Toolbar

/** The app's toolbar. */
class FSToolbar(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    fun setNavigationClickListener(listener: () -> Unit) {
        // Each call replaces the previous listener.
        setNavigationOnClickListener { listener() }
    }
}
