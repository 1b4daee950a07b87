/*
 * Checks that a CustomButton built with no attributes takes the Tahoma.ttf typeface from
 * TypefaceCache.
 */
package com.rendator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.groxr.R;
import com.rendator.common.CustomButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCacheTest {
    @Test
    public void customButtonTakesTheCachedAssetFont() {
        Context context = RuntimeEnvironment.getApplication();
        // Confirms that the app's own resources are loaded.
        assertEquals("Groxr", context.getString(R.string.app_name));
        CustomButton button = new CustomButton(context, Robolectric.buildAttributeSet().build());
        assertNotNull(button.getTypeface());
        // assertSame requires the very object the cache gives, not just an equal one.
        assertSame(TypefaceCache.getTypeface(context, "Tahoma.ttf"), button.getTypeface());
    }
}
