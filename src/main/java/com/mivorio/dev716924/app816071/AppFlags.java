package com.mivorio.dev716924.app816071;

import android.content.Context;
import android.content.Intent;

/** The app's build flags, and its share text. */
final class AppFlags {
    private AppFlags() {
    }

    static boolean isWallpaperDisabled() {
        return false;
    }

    static boolean isRestricted() {
        return false;
    }

    /** A chooser that sends the app's name and its store link as text. */
    static Intent createShareIntent(Context context) {
        final String appName = context.getString(R.string.app_name);
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.share_app_text, appName, SourceIdProvider.getStoreLink(context)));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
