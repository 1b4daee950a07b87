/*
 * Button whose only constructor, the one used when inflating from layout XML, applies the Tahoma
 * typeface from TypefaceCache.
 */
package com.rendator.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.rendator.util.TypefaceCache;

public class CustomButton extends Button {
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(TypefaceCache.getTypeface(context, "Tahoma.ttf"));
    }
}
