/*
 * Stand-in for the ad network's interstitial glue, which is not rebuilt here: it never has an ad,
 * so InterstitialHelperBase.show runs its action at once.
 */
package com.mivorio.dev716924.app816071;

import android.app.Activity;

final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean init(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.RUN_IMMEDIATELY;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean showAd() {
        return false;
    }

    @Override
    protected void loadAd() {
    }
}
