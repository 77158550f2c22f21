/*
 * A label stacked above an edit field. The layout's hint becomes both the label text and the
 * edit's hint, inputType is copied to the edit, and the label shows only while the field holds
 * text. text reads and writes the edit's content as a plain String.
 */
package com.selsalix.motionvibe.views

import android.content.Context
import android.util.AttributeSet
import android.widget.*
import androidx.core.view.isInvisible
import androidx.core.widget.doAfterTextChanged

class FloatingLabelEditText(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val label = TextView(context)
    private val edit = EditText(context)

    var text: String
        get() = edit.text.toString()
        set(value) = edit.setText(value)

    init {
        orientation = VERTICAL
        // The getText(0) and getInt(1) calls below read by position in this array.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint, android.R.attr.inputType))
        label.text = a.getText(0)
        edit.hint = label.text
        // Keeps the edit's default when the layout gives no inputType.
        edit.inputType = a.getInt(1, edit.inputType)
        // Must come after the last read from a.
        a.recycle()
        // Invisible rather than gone, so the label keeps its space and the edit does not jump when
        // text appears.
        label.isInvisible = true
        edit.doAfterTextChanged { label.isInvisible = it.isNullOrEmpty() }
        addView(label)
        addView(edit)
    }
}
