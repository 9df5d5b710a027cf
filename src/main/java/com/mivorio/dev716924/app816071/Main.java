package com.mivorio.dev716924.app816071;

/** The launcher: the dashboard of the app's screens. */
public class Main extends DashboardActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }
}
