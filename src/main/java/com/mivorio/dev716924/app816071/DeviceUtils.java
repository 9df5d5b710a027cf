package com.mivorio.dev716924.app816071;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A large or extra-large screen counts as a tablet. */
    static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen's width in pixels when held upright: the shorter side, whatever the orientation. */
    static int getScreenWidth(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
