package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens through the interstitial helper, which runs the start around its ad. */
final class IntentLauncher {
    private static InterstitialHelperBase interstitialHelper;

    private IntentLauncher() {
    }

    static void startActivity(final Activity activity, final Intent intent) {
        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialHelper();
            interstitialHelper.init(activity);
        }
        interstitialHelper.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
