package com.rendator.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rendator.util.TypefaceCache;

/**
 * Text view in the app font, applied by the constructor that takes attrs, as in CustomButton.
 */
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font is set once, here; a later setTypeface call replaces it.
        setTypeface(TypefaceCache.getTypeface(context, "Tahoma.ttf"));
    }
}
