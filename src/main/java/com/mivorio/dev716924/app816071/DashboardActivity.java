/*
 * Base activity for dashboard screens, which subclasses configure through hidesActionBar and
 * showsContentAd. On creation it either hides the support action bar or finds this class's
 * position in the list from getActivityClasses. It then optionally attaches a content ad and
 * notifies AdBannerHelper. Its options menu adds an always-visible share action to the inflated
 * menu, and selections go to sharing first, then SourceIdProvider, then the superclass.
 */
package com.mivorio.dev716924.app816071;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    /**
     * Position of this activity in getActivityClasses, or -1 when unset or not found; it is only
     * computed while still -1 and only when the action bar is shown.
     */
    int activityIndex = -1;
    private ImageView headerImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hidesActionBar()) {
            final ActionBar bar = getSupportActionBar();
            if (bar != null)
                bar.hide();
        } else if (activityIndex == -1) {
            // Find this activity's position in the list of activity class names
            final String[] activityClassNames = getActivityClasses();
            final String rootActivity = getClass().getName();
            final String classNameBase = getPackageName() + ".";
            int idx = -1;
            // Each entry is prefixed with the application package name and compared with the
            // runtime class name, so a class outside that package never matches. Example: entries
            // {"Home", "Settings"} with this class at <package>.Settings give index 1.
            for (int i = 0; i < activityClassNames.length; i++) {
                final String activityClassName = classNameBase + activityClassNames[i];
                if (!rootActivity.equals(activityClassName))
                    continue;
                idx = i;
                break;
            }
            activityIndex = idx;
        }

        if (showsContentAd()) {
            // Requires that the content view containing contentAdLayout is already set by this
            // point.
            final LinearLayout layout = findViewById(R.id.contentAdLayout);
            AdBannerHelper.attachContentAd(this, layout);
        }

        AdBannerHelper.onActivityCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        if (inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);

        // Added in code after inflation, so the share action is present whatever the inflated menu
        // holds; its id R.id.share routes it in onOptionsItemSelected.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing both drawables drops the view's references to them once the activity is
        // destroyed.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            startActivity(AppFlags.createShareIntent(this));
            return true;
        }
        // Items that the share check does not claim go to SourceIdProvider before the default
        // handling.
        if (SourceIdProvider.handleOptionsItem(this, item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean hidesActionBar();

    protected abstract boolean showsContentAd();
}
