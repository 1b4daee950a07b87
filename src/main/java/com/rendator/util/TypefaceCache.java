/*
 * Each font file is read from assets once per process, and every later request for the same path
 * returns the same Typeface object.
 */
package com.rendator.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

// Caches typefaces loaded from assets, keyed by asset path.
public class TypefaceCache {
    /**
     * Hashtable synchronizes each get and put; its initial capacity of 4 grows as more paths are
     * added.
     */
    public static Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>(4);

    public static Typeface getTypeface(Context context, String assetName) {
        Typeface typeface = typefaceCache.get(assetName);
        // Keys are compared as exact strings, so two different spellings of one path are cached as
        // separate entries.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            typefaceCache.put(assetName, typeface);
        }
        return typeface;
    }
}
