/*
 * Shows a swipeable gallery of photos built from three parallel string-array resources: asset file
 * names, titles and captions. The user can toggle captions, share the current photo or set it as
 * wallpaper. onCreate attaches a PhotoPagerAdapter to the pager and jumps to the page given in the
 * launching intent. It also registers a receiver that shows a toast when a wallpaper change
 * arrives while wallpaperSetPending is set. Caption visibility lives in captionsShown, survives
 * recreation through the saved-state bundle, and is pushed to fragments on scroll, on selection
 * and from the menu. Setting a wallpaper first checks storage permission, then either streams the
 * asset to WallpaperManager or copies it to public pictures storage and offers it through an
 * attach-data chooser.
 */
package com.mivorio.dev716924.app816071;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery156789_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Shared by every instance of this activity; in this class only isModeEnabled consults it.
     */
    private static MivorioActivity.ActivityHelper helper = new ActivityHelper();
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager on the page named by the intent's index_position extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Set to 2 by checkPermissionAndSetWallpaper and passed to requestPermissions;
     * onRequestPermissionsResult tests the literal 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu item and context
     * entry are left out and setWallpaper does nothing.
     */
    private boolean wallpaperEnabled = !AppFlags.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct WallpaperManager write and cleared on failure or by the
     * receiver, so the success toast appears only for a change this activity started.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Starts equal to captionsEnabled, which is true, and is overwritten from the saved bundle in
     * onCreate and onRestoreInstanceState.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Stays null until onCreate assigns it; getItem hands it to every fragment it builds.
     */
    private CaptionStore captionStore = null;

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED and unregistered in onDestroy; it
     * reports success only when the flag is set, then clears the flag so a later change from
     * elsewhere shows nothing.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        private WallpaperSetReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (Gallery156789_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery156789_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo file array and tracks live fragments
     * by position through weak references, so the activity can reach them without keeping
     * destroyed pages alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keyed by page position; destroyItem clears entries but does not remove them, so a lookup
         * can return a reference whose get() is null, and callers must handle that.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Index i takes element i of all three arrays, so the title and caption arrays must be at
         * least as long as the file array; the file name is appended to the gallery asset folder
         * path. Returns null when resources or an array are unavailable.
         */
        public final Fragment getItem(int index) {
            Resources resources = Gallery156789_Content.this.getResources();
            if (resources != null) {
                String[] photosFileNames = resources.getStringArray(R.array.Gallery156789_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery156789_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery156789_photo_captions);
                if (photosFileNames != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Gallery156789/gallery_816071_716924_156789/" + photosFileNames[index], photoTitles[index], photoCaptions[index], captionsShown, captionStore);
                }
            }
            return null;
        }

        /**
         * The page count is the length of the file-name array, read from resources on every call.
         */
        public final int getCount() {
            return Gallery156789_Content.this.getResources().getStringArray(R.array.Gallery156789_photo_files).length;
        }

        /**
         * The base class returns either the fragment it already holds for this position or a new
         * one from getItem; the old weak reference for the slot is cleared before it is replaced,
         * so fragmentRefs points at the fragment now in that slot. The cast assumes getItem only
         * returns PhotoViewerFragment.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment viewer = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<>(viewer));
            }
            return object;
        }

        /**
         * The weak reference is cleared after the base class removes the fragment, so the caption
         * toggle skips this position until it is instantiated again.
         */
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    @Override
    protected final boolean isModeEnabled() {
        return helper.isModeEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail styles to their pinned counterparts and passes any other style
     * through unchanged; for example, UnpinnedNoImage becomes PinnedNoImage.
     */
    @Override
    protected final int getThemeStyle() {
        int styleResId = super.getThemeStyle();
        if (styleResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else {
            return styleResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : styleResId;
        }
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery156789_activity_title);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    /**
     * Request code 2 is the storage request made by checkPermissionAndSetWallpaper; a denial does
     * nothing, and any other code goes to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(requestCode == 2)
        {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Uses the page current when the result arrives, which may differ from the page
                // where the request began if the user swiped in between.
                setWallpaper(viewPager.getCurrentItem());
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reads the caption flag back before delegating to the base class; a missing key defaults to
     * true.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if(savedInstanceState != null)
        {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Removes the caption and wallpaper items when those features are off, and adds the share item
     * in code so that it always appears in the action bar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareEnabled)
        {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // Flips the shared flag and animates the change on the visible page, then applies it
            // without animation to every other fragment still reachable through fragmentRefs;
            // pages built later pick up the flag from getItem.
            case R.id.captions:
                captionsShown = !captionsShown;
                int currentItem = viewPager.getCurrentItem();
                setCaptionState(currentItem, captionsShown, true);
                for(int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null)
                    {
                        fragment = reference.get();
                    }
                    // A missing or cleared reference gives null here, and that page is skipped.
                    PhotoViewerFragment viewer = (PhotoViewerFragment) fragment;
                    if(i != currentItem && viewer != null)
                    {
                        viewer.setCaptionsShown(captionsShown, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            // Shares the page showing at tap time; createShareIntent returns null when sharing is
            // off or the photo has no file name, and then nothing starts.
            case R.id.share:
                int position = viewPager.getCurrentItem();
                Intent intent = createShareIntent(position);
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores captionsShown under CaptionState, the key that onCreate and onRestoreInstanceState
     * read back.
     */
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(outState != null)
        {
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Pairs with registerReceiver in onCreate; the receiver is a final field, so the same instance
     * is unregistered.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperSetReceiver);
    }

    /**
     * Reloads the content banner into contentAdLayout after the base refresh, the same call
     * onCreate makes at its end.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();

        if(savedInstanceState != null)
        {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        // Assigned before the adapter is attached, because getItem passes captionStore to each
        // fragment it creates.
        captionStore = CaptionStore.getInstance(this);

        IntentFilter completedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperSetReceiver, completedFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Sets a 16 dp gap between pages, converted to pixels for the screen density; at density
        // 2.0 that is 32 px.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // A missing extra or a value of -1 leaves the pager on its first page; setCurrentItem with
        // false jumps there without a scroll animation.
        if (useIntentIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }
        AdBannerHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.BannerType.CONTENT);
    }

    /**
     * Positions outside 0 to count-1 are ignored, which lets onPageScrolled pass position+1 while
     * on the last page. instantiateItem is used to fetch the fragment for the position, and it
     * also refreshes that slot in fragmentRefs.
     */
    private void setCaptionState(int position, boolean visible, boolean animate)
    {
        if(position >= 0 && position < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
            if(fragment != null)
            {
                fragment.setCaptionsShown(visible, animate);
            }
        }
    }

    // OnPageChangeListener overrides
    @Override
    public final void onPageScrollStateChanged(int state) {}

    /**
     * During a swipe, both the left page and the page entering from the right get the current flag
     * without animation, so a page revealed mid-swipe already matches.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        setCaptionState(position, captionsShown, false);
        setCaptionState(position + 1, captionsShown, false);
    }

    /**
     * Clears the pager's pendingItem before applying the caption flag to the newly selected page.
     */
    @Override
    public final void onPageSelected(int position)
    {
        viewPager.pendingItem = null;
        setCaptionState(position, captionsShown, false);
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Group ids tell the entries apart, 1 for wallpaper and 3 for share, both with item id 0;
     * onContextItemSelected switches on these groups, so the two methods must stay in step.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if(this.wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(this.shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Acts on the page current at selection time; groups 1, 2 and 3 are consumed even when their
     * feature is off, and any other group goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {

        int position = viewPager.getCurrentItem();
        if(position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = createShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * If storage write permission is already granted, the wallpaper is set at once. Otherwise
     * permission is requested, after an explanation dialog when the system says a rationale is
     * due, and a grant is handled in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper()
    {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int button) {
                        switch (button) {
                            // Only the positive button requests the permission; any other
                            // button closes the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery156789_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                            default:
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        }
        else
        {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Returns the asset-relative path for a position, or an empty string when the position is out
     * of range or its file name is empty; callers test for that empty result rather than for null.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] photosFileNames = getResources().getStringArray(R.array.Gallery156789_photo_files);
        if(position >= 0 && position < photosFileNames.length && !"".equals(photosFileNames[position])) {
            photoPath = "Gallery156789/gallery_816071_716924_156789/" + photosFileNames[position];
        }
        return photoPath;
    }

    /**
     * Copies the descriptor's stream into outFile in 8 KB chunks; an IOException is logged and
     * rethrown, and the finally block closes the input stream, then the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File outFile) throws IOException {

        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try {
            byte[] inputBuffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outFile));

            int length;
            while ((length = bufferedInputStream.read(inputBuffer)) != -1) {
                bufferedOutputStream.write(inputBuffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    private static String uniqueFileUrl(String dir, String title, String extension) {
        String filePath = title + extension;
        File file = new File(dir, filePath);
        int i = 0;
        while (file.exists()) {
            filePath = title + ++i + extension;
            file = new File(dir, filePath);
        }
        return "file://" + dir + File.separator + filePath;
    }

    private Uri prepareWallpaperUri(int position, boolean setAsWallpaper) {
        String photoPath = getPhotoPath(position);
        if ("".equals(photoPath)) {
            return null;
        }

        Uri assetUri = Uri.parse(photoPath);
        if (assetUri != null) {
            String filename = assetUri.getLastPathSegment();
            String extension = filename.substring(filename.lastIndexOf("."));
            if (setAsWallpaper) {
                if(filename != null && !"".equals(filename)) {
                    extension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                }
                else
                {
                    filename = "wallpaper";
                    extension = ".jpg";
                }
            }
            else {
                if(filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }
            }

            // The public pictures directory is only available from API 8 on
            File externalDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                externalDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Train Your Dragon Wallpaper");
            }
            else {
                externalDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Train Your Dragon Wallpaper");
            }
            // The result of mkdirs is not checked; a directory that could not be created shows up
            // later as an IOException from the copy, and the method then returns null.
            if (!externalDir.exists())
            {
                externalDir.mkdirs();
            }

            String destPath = externalDir.getAbsolutePath();
            if (destPath != null) {
                destPath = uniqueFileUrl(destPath, filename, extension);
            }

            Uri destUri = null;
            File destFile = null;
            if (destPath != null) {
                destUri = Uri.parse(destPath);
                if (destUri != null) {
                    destFile = new File(destUri.getPath());
                }
            }
            if (destFile != null) {
                AssetFileDescriptor assetDescriptor = null;
                try {
                    // Copy the asset to the new file and let the media scanner pick it up
                    assetDescriptor = getResources().getAssets().openFd(photoPath);
                    copyAssetToFile(assetDescriptor, destFile);
                    // The scan broadcast lets the media store index the new file, so setWallpaper
                    // can look it up by path.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return null;
                }
            }
            // A failed copy gives null, so setWallpaper offers no partial file.
            return destUri;
        }
        return null;
    }

    private Intent createShareIntent(int position)
    {

        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is the same for every photo, whatever the asset's extension.
            intent.setType("image/jpeg");
            String photoPath = getPhotoPath(position);
            if(!"".equals(photoPath)) {
                // The stream is a content URI made of the app's FileAssetProvider authority plus
                // the asset path, so the receiving app reads the photo through that provider
                // rather than from a copied file.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev716924.app816071.provider.FileAssetProvider/" + photoPath));
            }
            else
            {
                intent = null;
            }
            if(intent != null)
            {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Below API 9, unless WallpaperHelper asks for the chooser, the asset stream is written
     * straight to WallpaperManager and the receiver confirms success. Otherwise the asset is
     * copied out, resolved to a media-store content URI, and sent in an ACTION_ATTACH_DATA
     * chooser; if no app can handle it, WallpaperHelper's fallback or a direct WallpaperManager
     * write is used.
     */
    private void setWallpaper(int position) {
        String photoPath = "";
        if(wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
            photoPath = getPhotoPath(position);
            if(!"".equals(photoPath)) {
                try {
                    // The flag is raised before the write, so the WALLPAPER_CHANGED broadcast it
                    // triggers is reported as success.
                    wallpaperSetPending = true;
                    InputStream assetInputStream = getResources().getAssets().open(photoPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(assetInputStream);
                    assetInputStream.close();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            }
            return;
        }

        if (wallpaperEnabled) {
            photoPath = getPhotoPath(position);
            if(!"".equals(photoPath)) {

                Uri contentUri = prepareWallpaperUri(position, wallpaperEnabled);
                if (contentUri == null) {
                    return;
                }
                File wallpaperFile = new File(contentUri.getPath());
                String filePath = wallpaperFile.getAbsolutePath();
                // Looks for the row whose DATA equals the copied file's path; the scan request was
                // only just sent, so the row may not exist yet, which the else branch handles.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // For example, id 42 gives the external images content URI with /42 appended.
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                    cursor.close();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Only a file present on disk is inserted; if it is missing, nothing is
                    // offered.
                    if (wallpaperFile.exists()) {
                        // Add the file to the media store.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        // insert can return null, and the check below then turns that into a
                        // silent return.
                        contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        return;
                    }
                }
                if (contentUri == null) {
                    return;
                }

                // Create the Intent and set the necessary data
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The read and write grants let the chosen app open the content URI; NEW_TASK on
                // the chooser starts it outside this activity's task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if(WallpaperHelper.hasFallback())
                    {
                        WallpaperHelper.showFallback(this);
                    }
                    else
                    {
                        try {
                            if (!"".equals(photoPath)) {
                                try {
                                    wallpaperSetPending = true;
                                    InputStream assetInputStream = getResources().getAssets().open(photoPath);
                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                    manager.setStream(assetInputStream);
                                    assetInputStream.close();
                                } catch (IOException ioException) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException npe)
                        {
                            // ignored
                        }
                    }
                }
            }
        }
    }
}
