package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.content.Intent;

/**
 * What the galleries do when no app takes a photo to set as wallpaper: the fallback is the
 * system's wallpaper picker, where one is installed.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** Below API level 9 the wallpaper is streamed in directly rather than offered to a chooser. */
    static boolean useChooser() {
        return false;
    }

    static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
