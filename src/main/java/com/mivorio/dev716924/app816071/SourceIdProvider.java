package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

/** The store the app was installed from, told by the installer's package name, and its page. */
final class SourceIdProvider {
    static final int GOOGLE_PLAY = 0;
    static final int AMAZON = 1;

    private SourceIdProvider() {
    }

    static int getSourceId(Context context) {
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.amazon.venezia".equals(installer) ? AMAZON : GOOGLE_PLAY;
    }

    static String getStoreLink(Context context) {
        return (getSourceId(context) == AMAZON ? "https://www.amazon.com/gp/mas/dl/android?p="
                : "https://play.google.com/store/apps/details?id=") + context.getPackageName();
    }

    /** Rate: opens the app's page on its store. */
    static boolean handleOptionsItem(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.rate)
            return false;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(activity))));
        return true;
    }
}
