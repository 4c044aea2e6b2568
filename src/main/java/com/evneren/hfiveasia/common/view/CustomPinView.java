/*
 * An edit text that sets a number input type and a six-character length filter in its constructor.
 * Because setFilters replaces the filter list, the six-character cap is the only filter it keeps.
 */
package com.evneren.hfiveasia.common.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The entry of a six-digit verification code. */
public class CustomPinView extends AppCompatEditText {

    public CustomPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }
}
