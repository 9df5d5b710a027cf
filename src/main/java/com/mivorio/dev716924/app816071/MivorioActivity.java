package com.mivorio.dev716924.app816071;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme and layout the subclass names, and sets the title.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Per-screen helper whose mode "none" turns its feature off. */
    public static class ActivityHelper {
        public boolean isModeEnabled(Activity activity, String mode) {
            return !"none".equals(mode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    protected void initActivity() {
        setTitle(getActivityTitle());
        final ActionBar bar = getSupportActionBar();
        if (bar != null && isDetailActivity())
            bar.setDisplayHomeAsUpEnabled(true);
    }

    protected int getThemeStyle() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isFeatureEnabled() {
        return false;
    }

    protected boolean isModeEnabled() {
        return false;
    }

    protected String getActivityType() {
        return "";
    }

    public void refreshAds() {
    }

    /** The app's screens, relative to the package. */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();
}
