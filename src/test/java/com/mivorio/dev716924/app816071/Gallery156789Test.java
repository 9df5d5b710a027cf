/*
 * Robolectric tests of the photo grid activity. Each test starts from a fresh activity whose main
 * looper has been idled, so the grid is laid out before its children are read. The tests tap
 * thumbnails, or pick context menu items through contextItem and pass them to
 * onContextItemSelected. They then check what the activity started, broadcast, wrote or showed.
 * For the wallpaper copies, copied reads the copy's path from the media scan broadcast, and
 * IndexedMediaStore answers the look-up that turns that path into a media URI. WithAnEmptyEntry
 * reruns the share case over resources whose second photo entry is empty.
 */
package com.mivorio.dev716924.app816071;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery156789Test {
    /**
     * Asset-relative folder of the full photos; the share test expects it after the provider
     * authority, and the tests read assets under it to compare sizes.
     */
    static final String PHOTOS = "Gallery156789/gallery_816071_716924_156789/";
    private Application app;
    private Gallery156789 activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(Gallery156789.class);
        // Idling runs the work posted during setup, so the recycler's children exist when they are
        // counted and fetched.
        shadowOf(activity.getMainLooper()).idle();
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /** The grid over resources whose second photo entry is empty. */
    public static class WithAnEmptyEntry extends Gallery156789 {
        /**
         * Built once on first use, so every getResources call on this activity returns the same
         * wrapped instance.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null)
                resources = withAnEmptyPhotoEntry(super.getResources());
            return resources;
        }
    }

    /**
     * Shares the base's assets, metrics and configuration and changes only getStringArray: for the
     * photo file array, index 1 is overwritten in the array the base returned, and all other ids
     * pass through unchanged.
     */
    static Resources withAnEmptyPhotoEntry(final Resources base) {
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                final String[] values = base.getStringArray(id);
                if (id == R.array.Gallery156789_photo_files)
                    values[1] = new String(""); // a string read from resources is not the "" literal
                return values;
            }
        };
    }

    /** Picks the item of the given menu group from the context menu of the thumbnail at position. */
    private MenuItem contextItem(int position, int group) {
        // The thumbnail's own context menu creator fills the menu; group 3 is the share item and
        // group 1 the wallpaper item, going by the tests. A null result means no item in that
        // group.
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        grid.getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == group)
                return menu.getItem(i);
        return null;
    }

    /** The file the n-th copy went to, as the media scan request names it. */
    private File copied(int n) {
        // Assumes the n-th broadcast since setup is the n-th copy's scan request; any other
        // broadcast sent earlier would shift the index, and the action check makes that fail
        // plainly.
        final Intent scan = shadowOf(app).getBroadcastIntents().get(n);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        return new File(scan.getData().getPath());
    }

    @Test
    @Config(qualifiers = "w1000dp-h1800dp")
    public void gridShowsEachThumbnailInASquareOfTheColumnsThatFillTheWidth() throws Exception {
        // 1000 px wide: a third of it is 333, which fits 3.003 times, so 4 columns of 250.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three thumbnails are bound; four columns of 250 fill the 1000 px width exactly.
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(250, thumbnail.getLayoutParams().width);
            assertEquals(250, thumbnail.getLayoutParams().height);
            // The image is set after binding, so this waits on the drawable rather than reading it
            // at once.
            Await.until(() -> thumbnail.getDrawable() != null);
            // The thumbnail file (96 px), not the full photo (320 px).
            assertEquals(96, thumbnail.getDrawable().getIntrinsicWidth());
        }
        // A grid built again takes the decoded thumbnails from the cache at once.
        final Gallery156789 again = Robolectric.setupActivity(Gallery156789.class);
        final RecyclerView grid2 = (RecyclerView) again.findViewById(R.id.recycler);
        final ImageView first = (ImageView) grid2.getChildAt(0).findViewById(R.id.thumbnail);
        // No idle or wait here: the drawable must already be set when setup returns.
        assertNotNull(first.getDrawable());
        assertNull(first.getTag());
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        grid.getChildAt(1).performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, Gallery156789_Content.class), started.getComponent());
        // The grid position passes straight through as the pager's start index.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheProviderUriOfTheFullPhoto() throws Exception {
        // Position 2 maps to photo_3.jpg, so position p names photo_(p+1).
        assertTrue(activity.onContextItemSelected(contextItem(2, 3)));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev716924.app816071.provider.FileAssetProvider/" + PHOTOS + "photo_3.jpg",
                stream.toString());
        // Equal byte counts from the asset and from the provider URI show the provider serves that
        // asset.
        assertEquals(app.getAssets().open(PHOTOS + "photo_3.jpg").available(),
                app.getContentResolver().openInputStream(stream).available());

        // An empty entry names no photo, so there is nothing to share.
        activity = Robolectric.setupActivity(WithAnEmptyEntry.class);
        grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // The item still counts as handled, but nothing is started.
        assertTrue(activity.onContextItemSelected(contextItem(1, 3)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoUnderAFreeNameAndOffersIt() throws Exception {
        // With the permission granted no request is made; the installed media store gives the
        // first path it finds the id 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexedMediaStore.install();

        assertTrue(activity.onContextItemSelected(contextItem(0, 1)));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://media/external/images/media/1", attach.getData().toString());
        final File copy = copied(0);
        // The copy sits in a subfolder of the public Pictures folder.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                copy.getParentFile().getParentFile());
        assertEquals("wallpaper.jpg", copy.getName());
        assertEquals(app.getAssets().open(PHOTOS + "photo_1.jpg").available(), copy.length());

        // The name is taken now, so the next copy counts up.
        activity.onContextItemSelected(contextItem(0, 1));
        // The second copy of the same photo goes to the same folder as wallpaper1.jpg, and is the
        // second scan broadcast.
        assertEquals(new File(copy.getParentFile(), "wallpaper1.jpg"), copied(1));
        assertTrue(copied(1).exists());
    }

    @Test
    public void withNoAppToTakeItTheWallpaperIsSetDirectly() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting an intent that no installed app resolves now fails, so the attach chooser has
        // no taker and the bitmap is set through the WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        IndexedMediaStore.install();

        activity.onContextItemSelected(contextItem(1, 1));
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast follows the wallpaper-changed broadcast, sent here by hand; idling
        // delivers it.
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutThePermissionItIsAskedForAndADenialDoesNothing() {
        final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        activity.onContextItemSelected(contextItem(0, 1));
        final ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        // Draining the permission screen's intent lets the later null check see only what the
        // denial starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        activity.onRequestPermissionsResult(2, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No broadcast means no copy was made.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // Once refused, the rationale is shown first, and its OK button asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        activity.onContextItemSelected(contextItem(0, 1));
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
