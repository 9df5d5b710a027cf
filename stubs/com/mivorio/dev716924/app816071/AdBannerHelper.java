/*
 * Stand-in for the ad network's banner glue, which is not rebuilt here: it serves no ads and keeps
 * the ad layouts empty and out of the way.
 */
package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdBannerHelper {
    private AdBannerHelper() {
    }

    static void attachContentAd(Activity activity, LinearLayout layout) {
        hide(layout);
    }

    static void loadBanner(Activity activity, LinearLayout layout) {
        hide(layout);
    }

    static void loadBanner(Activity activity, LinearLayout layout, AdConfig.BannerType type) {
        hide(layout);
    }

    static void onActivityCreated() {
    }

    static void refresh() {
    }

    private static void hide(LinearLayout layout) {
        if (layout != null)
            layout.setVisibility(View.GONE);
    }
}
