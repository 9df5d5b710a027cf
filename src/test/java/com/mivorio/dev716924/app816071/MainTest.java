/*
 * Tests of the launcher screen Main. start builds the activity and idles its looper, and columns
 * reads the grid's span count. The tests check the title, the hidden ad layout and the single list
 * entry that opens the gallery. They also check the column count on a wide tablet, including after
 * the list is re-attached, and the intents sent by the share and rate menu items.
 */
package com.mivorio.dev716924.app816071;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The app's store page, expected both in the shared text and as the rate link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.mivorio.dev716924.app816071";

    private Main start() {
        final Main main = Robolectric.setupActivity(Main.class);
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static int columns(Main main) {
        return ((GridLayoutManager) ((RecyclerView) main.findViewById(R.id.recycler)).getLayoutManager()).getSpanCount();
    }

    @Test
    public void listsTheOtherScreensByLabelAndATapOpensOne() {
        final Main main = start();
        assertEquals("Wallpaper Gallery", main.getTitle().toString());
        // The content ad layout stays out of the way.
        assertEquals(View.GONE, main.findViewById(R.id.contentAdLayout).getVisibility());
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler);
        assertEquals(1, list.getChildCount());
        assertEquals("Wallpapers", ((TextView) list.getChildAt(0)).getText().toString());
        // One column at the default configuration.
        assertEquals(1, columns(main));

        list.getChildAt(0).performClick();
        assertEquals(new ComponentName(main, Gallery156789.class), shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-xlarge-land")
    public void aWideTabletGetsColumnsCloseToTheirUprightWidth() {
        // Two columns of 400 upright; 1280 wide, three columns of 426 come closest.
        final Main main = start();
        // 1280 / 400 = 3.2, so 3 columns of about 426 come nearer to 400 than 4 columns of 320.
        assertEquals(3, columns(main));
        // Attached again, the list starts from its own two columns, not from the three it got.
        final View list = main.findViewById(R.id.recycler);
        final ViewGroup parent = (ViewGroup) list.getParent();
        parent.removeView(list);
        // Taking the list out of its parent and putting it back computes the count anew; it must
        // still be 3.
        parent.addView(list);
        assertEquals(3, columns(main));
    }

    @Test
    public void shareSendsTheAppsNameAndStoreLink() {
        final Main main = start();
        shadowOf(main).clickMenuItem(R.id.share);
        // The menu starts a chooser that wraps the send intent under EXTRA_INTENT.
        final Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the title, a colon and the store link.
        assertEquals("Wallpaper Gallery: " + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheAppsPageOnTheStoreItCameFrom() {
        final Main main = start();
        assertTrue(shadowOf(main).clickMenuItem(R.id.rate));
        final Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE, view.getDataString());

        // With the installer set to another store's package, the rate link turns to that store's
        // page for the same package id; this second click's return value is not checked.
        main.getPackageManager().setInstallerPackageName(main.getPackageName(), "com.amazon.venezia");
        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals("https://www.amazon.com/gp/mas/dl/android?p=com.mivorio.dev716924.app816071",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
