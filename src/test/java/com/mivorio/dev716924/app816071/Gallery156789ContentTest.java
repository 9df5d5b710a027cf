/*
 * Drives the gallery's photo pager activity under Robolectric. Each test opens the activity at a
 * photo index passed in the index_position extra, then idles the main looper so the pages exist.
 * Helpers reach a live page through the adapter's fragment references, read the send intent
 * wrapped in a started chooser, and build the current photo's context menu to pick an item by its
 * group. The tests cover opening at a photo, toggling captions across pages and across recreation,
 * sharing the current photo, setting it as wallpaper with and without permission, and the texture
 * limits that cap decoded photos.
 */
package com.mivorio.dev716924.app816071;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Gallery156789ContentTest {
    private Application app;
    private ActivityController<Gallery156789_Content> controller;
    private Gallery156789_Content activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts at the second photo, index 1, unless it reopens the activity.
        open(1);
    }

    private void open(int index) {
        controller = Robolectric.buildActivity(Gallery156789_Content.class,
                new Intent(app, Gallery156789_Content.class).putExtra("index_position", index)).setup();
        activity = controller.get();
        // Idling runs the posted work, so the pager's pages are built before any assertion.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** The pager over resources whose second photo entry is empty. */
    public static class WithAnEmptyEntry extends Gallery156789_Content {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Wraps the resources once and keeps them, so every lookup sees the same photo list
            // with its empty entry.
            if (resources == null)
                resources = Gallery156789Test.withAnEmptyPhotoEntry(super.getResources());
            return resources;
        }
    }

    private View page(int position) {
        // A cleared reference gives null rather than a view.
        final Fragment fragment = activity.pagerAdapter.fragmentRefs.get(position).get();
        return fragment == null ? null : fragment.getView();
    }

    private Uri sharedStream() {
        // Sharing starts a chooser, and the real send intent travels in its EXTRA_INTENT.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private MenuItem photoContextItem(int group) {
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Builds the context menu of the photo on the current page, as a long press would.
        page(activity.viewPager.getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).getGroupId() == group)
                return menu.getItem(i);
        // Null when no item has that group.
        return null;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void opensAtTheGivenPhotoWithItsTitleCaptionAndFullImage() throws Exception {
        // Reopens at index 2, replacing the activity built in setUp.
        open(2);
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(32, activity.viewPager.getPageMargin());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getThemeResId());
        final View page = page(2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue placeholder.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The photo comes from an ImageTask, so the test waits until its result has reached the
        // view.
        Await.until(() -> photo.getDrawable() != null);
        // An intrinsic width of 320 shows that the full image was loaded.
        assertEquals(320, photo.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndTheStateSurvivesRecreation() throws Exception {
        // Captions start shown, so one click hides them on all three live pages, and the current
        // page's panel must carry a fade animation.
        shadowOf(activity).clickMenuItem(R.id.captions);
        final View current = page(1).findViewById(R.id.caption_panel);
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, page(0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.INVISIBLE, page(2).findViewById(R.id.caption_panel).getVisibility());

        // After recreation the activity and its pages are rebuilt, and all three pages must still
        // have captions hidden.
        controller.recreate();
        activity = controller.get();
        shadowOf(activity.getMainLooper()).idle();
        for (int i = 0; i < 3; i++)
            assertEquals(View.INVISIBLE, page(i).findViewById(R.id.caption_panel).getVisibility());
        // A page the fragment manager rebuilt still loads its photo.
        final ImageView photo = (ImageView) page(1).findViewById(R.id.photo);
        Await.until(() -> photo.getDrawable() != null);

        // A second click shows captions again on every page, the rebuilt ones included.
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++)
            assertEquals(View.VISIBLE, page(i).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void shareFromTheMenuAndFromThePhotoSendsTheCurrentPhoto() {
        // The current photo, at index 1, is photo_2.jpg, reached through the asset provider's
        // content URI.
        final String expected = "content://com.mivorio.dev716924.app816071.provider.FileAssetProvider/"
                + Gallery156789Test.PHOTOS + "photo_2.jpg";
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(expected, sharedStream().toString());
        // The context item in group 3 must share the same URI as the menu item.
        activity.onContextItemSelected(photoContextItem(3));
        assertEquals(expected, sharedStream().toString());

        // An empty entry names no photo, so there is nothing to share.
        activity = Robolectric.buildActivity(WithAnEmptyEntry.class,
                new Intent(app, WithAnEmptyEntry.class).putExtra("index_position", 1)).setup().get();
        shadowOf(activity).clickMenuItem(R.id.share);
        // No chooser is started for an empty entry.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperOffersTheCopyOrFallsBackToTheSystemPicker() {
        // With the storage permission granted, the wallpaper item starts a chooser around an
        // ACTION_ATTACH_DATA intent that carries a media store image URI.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IndexedMediaStore.install();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        final Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content://media/external/images/media/1", attach.getData().toString());

        // No app takes the photo, but a wallpaper picker is installed.
        shadowOf(app).checkActivities(true);
        // checkActivities makes a start fail unless some activity resolves the intent. The
        // picker's filter has the default category so that ACTION_SET_WALLPAPER resolves to it.
        final ComponentName picker = new ComponentName("system", "system.WallpaperPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // The context item in group 1 is the wallpaper item; with no taker for the photo, the
        // activity must start the system picker.
        activity.onContextItemSelected(photoContextItem(1));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsWallpaperWithoutThePermissionAsksForIt() {
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission, the activity requests it with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void theFirstAcceleratedDrawRecordsTheTextureLimitsThatCapDecodedPhotos() throws Exception {
        final MaxTextureSizeLinearLayout root =
                (MaxTextureSizeLinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        try {
            // A canvas backed by a bitmap is not hardware accelerated, so nothing is recorded.
            root.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            // A software canvas has no GPU limit to tell.
            assertEquals(0, TextureLimits.maxBitmapWidth);
            // A canvas that reports hardware acceleration and 100-pixel limits makes onDraw record
            // those limits.
            root.onDraw(new Canvas() {
                @Override
                public boolean isHardwareAccelerated() {
                    return true;
                }

                @Override
                public int getMaximumBitmapWidth() {
                    return 100;
                }

                @Override
                public int getMaximumBitmapHeight() {
                    return 100;
                }
            });
            assertEquals(100, TextureLimits.maxBitmapWidth);
            assertEquals(100, TextureLimits.maxBitmapHeight);

            // 320x480 is halved until both sides fit: 40x60.
            final ImageView view = new ImageView(activity);
            final String path = Gallery156789Test.PHOTOS + "photo_3.jpg";
            view.setTag(path);
            // The view's tag must equal the path, or the task caches the photo without showing it.
            new ImageTask(view, path).execute();
            Await.until(() -> view.getDrawable() != null);
            final Bitmap decoded = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertEquals(40, decoded.getWidth());
            assertEquals(60, decoded.getHeight());
        } finally {
            // The limits are static, so they are reset to 0 here so that later tests decode photos
            // at full size.
            TextureLimits.maxBitmapWidth = 0;
            TextureLimits.maxBitmapHeight = 0;
        }
    }
}
