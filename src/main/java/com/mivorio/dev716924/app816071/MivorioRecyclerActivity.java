/*
 * Lists the app's screens from the activity class array, leaving out the screen being shown. They
 * appear one per row, or in two columns on a tablet. Each row shows the screen's manifest label,
 * or its short class name when the package manager can't find it. A tap starts that screen through
 * IntentLauncher, so the start runs around the interstitial ad.
 */
package com.mivorio.dev716924.app816071;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the app's other screens, each by its manifest label, in a column grid; a tap opens one.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already applied the theme and set the content
        // layout that initActivity's title and action bar belong to.
        initActivity();

        final List<ComponentName> screens = new ArrayList<ComponentName>();
        for (String name : getActivityClasses()) {
            // Array entries are relative to the package, so an entry such as Main becomes the
            // package name followed by .Main.
            final ComponentName screen = new ComponentName(this, getPackageName() + "." + name);
            // Compares full class names so that the current screen is not listed as a link to
            // itself.
            if (!screen.getClassName().equals(getClass().getName()))
                screens.add(screen);
        }
        final DetachingRecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, DeviceUtils.isTablet(this) ? 2 : 1));
        recyclerView.setAdapter(new ScreenAdapter(screens));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ComponentName> screens;

        ScreenAdapter(List<ComponentName> screens) {
            this.screens = screens;
        }

        @Override
        public int getItemCount() {
            return screens.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ComponentName screen = screens.get(position);
            CharSequence label = screen.getShortClassName();
            try {
                // If this lookup throws, the short class name set above stays as the label.
                label = getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
            }
            ((TextView) holder.itemView).setText(label);
            // Each bind sets a new listener, so a recycled row always opens the screen it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.startActivity(MivorioRecyclerActivity.this, new Intent().setComponent(screen));
                }
            });
        }
    }
}
