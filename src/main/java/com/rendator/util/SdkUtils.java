package com.rendator.util;

import android.os.Build;

public class SdkUtils {

    /**
     * Checks for device compatibility with Android Lollipop and beyond.
     *
     * @return true if device is at least Lollipop (API 21 - 5), false otherwise
     */
    public static boolean isLollipopOrLater() {
        // LOLLIPOP is API level 21, so devices on 21 or higher return true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
