package com.mivorio.dev716924.app816071;

/** When InterstitialHelperBase.show runs its action, relative to the ad. */
final class AdState {
    static final int RUN_IMMEDIATELY = 0;
    static final int RUN_BEFORE = 1;
    static final int RUN_ON_SHOW = 2;
    static final int RUN_ON_CLOSE = 3;

    private AdState() {
    }
}
