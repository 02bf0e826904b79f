/*
 * An AppCompatEditText with no behaviour of its own; its one constructor passes the context and
 * attributes straight to the superclass.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A search box. */
public class EditTextWithDel extends AppCompatEditText {
    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
