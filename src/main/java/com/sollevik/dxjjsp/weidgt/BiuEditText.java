/*
 * Adds no behaviour to EditText; only the two-argument constructor used for XML inflation exists.
 */
package com.sollevik.dxjjsp.weidgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the booking form.
 */
public class BiuEditText extends EditText {

	public BiuEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
