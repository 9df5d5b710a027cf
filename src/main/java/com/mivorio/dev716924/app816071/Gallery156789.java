/*
 * Shows a grid of bundled image assets and lets the user open one, set it as wallpaper or share
 * it. The PhotoAdapter loads thumbnails listed in one string array, and each adapter position is
 * also used as the index into a second array of full-size assets. A long press builds a context
 * menu whose group id picks the action and whose item id carries the position;
 * onContextItemSelected dispatches on both. Setting a wallpaper may first need the storage
 * permission, then copies the asset to public storage and offers a system chooser. A receiver
 * registered in onCreate reports a wallpaper change only after this activity set one directly.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery156789 extends MivorioActivity implements PhotoClickListener {

    /**
     * Read by the view holder and onContextItemSelected; while false, no share menu entry is added
     * and group 3 selections do nothing.
     */
    private static boolean shareEnabled = true;

    /**
     * Evaluated once when the class is loaded, so a later change to AppFlags does not reach an
     * already loaded class.
     */
    private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();

    private static MivorioActivity.ActivityHelper activityHelper = new ActivityHelper();

    /**
     * Picks the layout manager in onCreate: 0 gives a vertical list, 1 a grid with spacing
     * decoration, and any other value falls back to the list.
     */
    private int layoutType = 1;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Completes a wallpaper request deferred by a permission prompt, using the position saved in
     * selectedItemId before the request was made.
     */
    @Override
    public void onRequestPermissionsResult(
        int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // Request code 2 is the value onContextItemSelected stores in permissionRequest for
            // the wallpaper action.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A denial does nothing, so the user has to choose the menu entry again.
                    setWallpaper(selectedItemId);
                }
                return;
            }
            default: {
                // Other request codes are left to the base activity.
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }
    /**
     * Set to 2 before the permission request; the rationale dialog's listener reads it later,
     * because that listener runs after onContextItemSelected has returned.
     */
    int permissionRequest;
    /**
     * Adapter position chosen in the context menu, kept so the permission result callback knows
     * which image to use.
     */
    private int selectedItemId;

    /**
     * -1 means not fetched yet; onCreate fills it from SourceIdProvider only in that case.
     */
    int sourceId = -1;

    private int selectedIndex = -1;
    /**
     * Set just before a direct WallpaperManager call and cleared on failure or once the change
     * broadcast arrives, so only wallpapers set here produce the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls have to stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Square thumbnail edge in pixels and grid column count, both computed from the display size
     * in onCreate.
     */
    private int itemSize = 0;
    private int spanCount = 0;

    /**
     * Binds thumbnail names from the index-files array to grid cells; the item count is the array
     * length, and each position is passed back to the activity unchanged.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        int fileArrayId = R.array.Gallery156789_photo_index_files;

        String files[];
        private final LayoutInflater inflater;
        private PhotoClickListener clickListener;
        Resources resources;
        private CaptionStore captionStore = null;
        private int itemSize;

         public PhotoAdapter(Context context, int itemSize, PhotoClickListener clickListener) {

            inflater = LayoutInflater.from(context);
            captionStore = CaptionStore.getInstance(context);
            resources = context.getResources();
            // The array is read once here, so the item count stays fixed for the adapter's
            // lifetime.
            files = resources.getStringArray(fileArrayId);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return files.length;
        }

         /**
          * Each thumbnail is looked up in CaptionStore by its asset path; a drawable already
          * available is shown at once, otherwise the view keeps its tag and the ImageTask built
          * for it holds the view and path.
          */
         @Override
         public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
             PhotoViewHolder pvh = (PhotoViewHolder) holder;
             if (pvh != null) {
                 if (pvh.thumbnail != null)
                 {
                     // The same asset folder prefix appears in assetPath, so thumbnails and full
                     // images live side by side.
                     String thumbPath = "Gallery156789/gallery_816071_716924_156789/" + files[position];
                     ImageTask imageTask = new ImageTask(pvh.thumbnail, thumbPath);

                     // The tag marks the view as waiting for the image loaded for this path.
                     pvh.thumbnail.setTag(thumbPath);
                     BitmapDrawable image = captionStore.loadDrawable(thumbPath, imageTask);
                     if (image != null)
                     {
                         pvh.thumbnail.setImageDrawable(image);
                         // Clearing the tag shows the view no longer waits for an image after a
                         // synchronous hit.
                         pvh.thumbnail.setTag(null);
                     }
                 }
             }
         }

         /**
          * Each cell is inflated from index_grid_entry, and the holder gets the square size and
          * the activity as its click listener.
          */
         @Override
         public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
             Context context = parent.getContext();
             LayoutInflater inflater = LayoutInflater.from(context);
             View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
             return new PhotoViewHolder(view, itemSize, clickListener);
         }

        /**
         * Forwards taps and long presses on one cell to the activity, always by adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener {

                ImageView thumbnail = null;
                private PhotoClickListener listener;

                public PhotoViewHolder(View itemView, int size, PhotoClickListener clickListener) {
                    super(itemView);
                    listener = clickListener;
                    itemView.setOnClickListener(this);

                    // No context menu listener is set when both actions are off, so a long press
                    // opens no menu.
                    if (wallpaperEnabled || shareEnabled) {
                        itemView.setOnCreateContextMenuListener(this);
                    }

                    thumbnail = itemView.findViewById(R.id.thumbnail);
                    if (thumbnail != null)
                    {
                        // Forces a square of the computed size; in the grid example from onCreate
                        // that is 250 by 250 pixels.
                        thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                    }
                }

                @Override
                public final void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION while the item is
                        // being laid out; the listener receives it unchanged.
                        int position = getAdapterPosition();
                        listener.onPhotoClick(position);
                    }
                }

                @Override
                public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                    ContextMenu.ContextMenuInfo contextMenuInfo) {

                    // The position becomes the menu item id, and the group id carries the action:
                    // 1 for wallpaper, 3 for share.
                    int position = getAdapterPosition();
                    contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                    if (wallpaperEnabled) {
                        contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                    }
                    if (shareEnabled) {
                        contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                    }
                }
            }
        }

    /**
     * Copies the asset at index into a subfolder of the public Pictures directory under a name no
     * existing file uses, asks the media scanner to index it, and returns its file URI. It returns
     * null for an empty asset path or an IOException, showing a failure toast in the IOException
     * case.
     */
    private Uri resolveUri(int index, boolean isWallpaper) {
        String assetPath = assetPath(index);
        if ("".equals(assetPath))
            return null;
        Uri sourceUri = Uri.parse(assetPath);
        if (sourceUri != null) {
            String fileBase = sourceUri.getLastPathSegment();
            String fileExt = fileBase.substring(fileBase.lastIndexOf("."));
            // In wallpaper mode the copy is named "wallpaper" with the asset's extension, so
            // "sea.png" becomes "wallpaper.png"; otherwise the asset's own name is kept.
            if (isWallpaper) {
                if (fileBase == null || "".equals(fileBase)) {
                    fileBase = "wallpaper";
                    fileExt = ".jpg";
                } else {
                    fileExt = fileBase.substring(fileBase.lastIndexOf("."));
                    fileBase = "wallpaper";
                }
            } else {
                if (fileBase == null || "".equals(fileBase)) {
                    fileBase = "image";
                    fileExt = ".jpg";
                }
            }

            // Froyo added getExternalStoragePublicDirectory; older versions build the same
            // Pictures path from the storage root by hand.
            File baseDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
                new File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Train Your Dragon Wallpaper")
                :
                new File(
                    Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures"
                        + File.separator + "Train Your Dragon Wallpaper");

            // mkdirs also creates missing parent folders; its result is not checked, and a
            // directory that still does not exist shows up as an IOException during the copy.
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }

            String saveAs = null;
            Uri fileUri = null;
            File targetFile = null;

            String path = baseDir.getAbsolutePath();
            if (path != null) {
                saveAs = uniqueFileUrl(path,
                    fileBase, fileExt);
            }

            if (saveAs != null) {
                fileUri = Uri.parse(saveAs);
                if (fileUri != null) {
                    targetFile = new File(fileUri.getPath());
                }
            }

            if (targetFile == null) {
                return null;
            }

            try {
                AssetManager assetManager = getResources().getAssets();
                AssetFileDescriptor fileDescriptor = assetManager.openFd(assetPath);
                copyAsset(fileDescriptor, targetFile);
                // The scan broadcast gets the new file indexed by the media store, where
                // setWallpaper looks it up by path.
                Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(mediaScannerIntent);
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return null;
            }
            return fileUri;
        }
        return null;
    }

    // Appends a counter to the base name until no file of that name exists.
    private static String uniqueFileUrl(String dir, String base, String ext) {

        String fileName = base + ext;
        File file = new File(dir, fileName);

        int i = 0;
        while (file.exists()) {
            i++;
            fileName = base + i + ext;
            file = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset into the file with an 8 KB buffer; any IOException is printed and rethrown
     * to the caller, and both streams are closed in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor fileDescriptor, File file) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int read;

            in = new BufferedInputStream(fileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            // read returns -1 at the end of the asset, and only the count actually read is
            // written, so the last partial buffer is copied exactly.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw(ex);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw(ex);
            }
        }
    }

    /**
     * Maps a position to the full-size asset path, or "" when that array entry is empty. Positions
     * come from the thumbnail array, so each index must also exist in this array or the lookup
     * throws.
     */
    private String assetPath(int index) {
        String assetPath = "";
        String[] files = getResources().getStringArray(R.array.Gallery156789_photo_files);
        if (!"".equals(files[index])) {
            assetPath = "Gallery156789/gallery_816071_716924_156789/" + files[index];
        }
        return assetPath;
    }

    /**
     * Sets the image at index as wallpaper by one of two routes: before Gingerbread, unless
     * WallpaperHelper asks for the chooser, the asset is streamed straight to WallpaperManager;
     * otherwise it is copied to storage, registered in the media store and handed to a system
     * chooser.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled == false) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && WallpaperHelper.useChooser() == false) {
            String assetPath = assetPath(index);
            if (!"".equals(assetPath)) {
                try {
                    // Set before the call so the WALLPAPER_CHANGED broadcast, which may arrive
                    // soon after, finds the flag and shows the success toast.
                    wallpaperPending = true;
                    InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                    WallpaperManager wmInstance = WallpaperManager.getInstance(this);
                    wmInstance.setStream(wallpaperStream);
                    wallpaperStream.close();
                } catch (IOException ioException) {
                    wallpaperPending = false;
                    Toast toast = Toast.makeText(this,
                        R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG);
                    toast.show();
                }
            }
            return;
        }
        if (wallpaperEnabled) {
            String assetPath = assetPath(index);
            if ("".equals(assetPath)) {
                return;
            }

            // wallpaperEnabled is true here because of the early return above, so the copy is
            // named "wallpaper" plus the asset's extension.
            Uri fileUri = resolveUri(index, wallpaperEnabled);
            if (fileUri == null)
                return;
            Uri imageUri = null;

            File targetFile = new File(fileUri.getPath());
            String filePath = targetFile.getAbsolutePath();
            // The media store row is looked up by its DATA column, the file's absolute path, so
            // the chooser receives a content URI rather than a file URI.
            String selection = MediaStore.Images.ImageColumns.DATA + "=? ";

            Cursor cursor = getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID }, selection,
                    new String[] { filePath }, null);

            // An existing row is reused by its _ID; otherwise a row is inserted for the file,
            // provided the copy actually exists on disk.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                if (targetFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    imageUri = getContentResolver().
                        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
            if (cursor != null)
                cursor.close();

            if (imageUri != null) {
                // ACTION_ATTACH_DATA with an image type makes the chooser list apps that can use
                // the image, and the grant flags let the chosen app open the content URI.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser in a task of its own.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                    return;
                } catch (ActivityNotFoundException ex) {
                    // With no app able to handle the chooser, WallpaperHelper's fallback wins if
                    // it has one; only without it is the asset streamed to WallpaperManager as on
                    // old versions.
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }
                    // No activity handles the chooser: set the wallpaper directly.
                    try {
                        if (!"".equals(assetPath))
                        {
                            try {
                                wallpaperPending = true;
                                InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                                WallpaperManager wmInstance = WallpaperManager.getInstance(this);
                                wmInstance.setStream(wallpaperStream);
                                wallpaperStream.close();
                            } catch (IOException ioException) {
                                wallpaperPending = false;
                                Toast toast = Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG);
                                toast.show();
                                return;
                            }
                        }
                    } catch (java.lang.NullPointerException ex2) {
                    }
                }
            }
        }
    }

    /**
     * Opens the detail screen for the tapped image. The class is looked up by name, so if it
     * cannot be found the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int imageIndex) {

        Class<?> clazz;
        try {
            clazz = Class.forName("com.mivorio.dev716924.app816071.Gallery156789_Content");
        } catch (ClassNotFoundException e) {
            return;
        }
        if (clazz != null) {

            Intent intent = new Intent(this, clazz);
            // CLEAR_TOP reuses an instance of the detail screen already in the back stack instead
            // of stacking another one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the adapter position under the "index_position" key.
            intent.putExtra("index_position", imageIndex);
            IntentLauncher.startActivity(this, intent);
        }
    }

    @Override
    protected final boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Class names come from a resource array, so the list can change without code changes
        // here.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return
            getString(R.string.Gallery156789_activity_title);
    }

    @Override
    protected final boolean isModeEnabled() {
        // The "none" key is passed to the shared static helper, which makes the decision.
        return activityHelper.isModeEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Runs the base refresh first, then loads a banner into contentAdLayout the same way onCreate
     * does.
     */
    @Override
    public final void refreshAds() {
        super.refreshAds();

        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, adLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the context menu built by PhotoViewHolder: the item id is the adapter position and
     * the group id picks the action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // NO_POSITION is the item id when the menu was built while the holder had no adapter
        // position.
        int index = item.getItemId();
        if (index == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
        case 1:
            // When wallpaper is off, group 1 falls through to the final return true, so the
            // selection is consumed without any action.
            if (wallpaperEnabled) {
                permissionRequest = 2;
                selectedItemId = index;
                // The copy goes to shared storage, so WRITE_EXTERNAL_STORAGE must be granted
                // first; if it is missing, the work goes on in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        String message = getString(R.string.file_save_permission_request);

                        // Only the positive button asks for permission; cancel just closes the
                        // dialog, and nothing happens.
                        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int button) {
                                switch (button) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery156789.this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            permissionRequest);
                                        break;
                                }
                            }
                        };

                        AlertDialog d = new AlertDialog.Builder(this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, onClick)
                            .setNegativeButton(android.R.string.cancel, onClick)
                            .create();

                        d.show();
                    } else {

                        // No explanation needed, we can request the permission.

                        ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequest);
                    }
                } else {
                    setWallpaper(index);
                }
                return true;
            }
            break;
        // Group 2 is never added to the menu; if it arrives it is consumed with no effect.
        case 2:
            break;
        case 3:
            if (shareEnabled) {
                // The image is shared as a content URI of the app's asset provider followed by the
                // asset path, for example ".../FileAssetProvider/Gallery156789/.../sea.jpg", so no
                // copy to storage is needed.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("image/jpeg");
                String assetPath = assetPath(index);
                if (!"".equals(assetPath)) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev716924.app816071.provider.FileAssetProvider/" + assetPath)
                    );
                    sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                } else {
                    // With an empty asset path nothing is started, and the selection is still
                    // reported as handled.
                    sendIntent = null;
                }
                if (sendIntent != null) {
                    startActivity(sendIntent);
                    return true;
                }
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Registers the wallpaper receiver, sizes the grid from the display, attaches the adapter, and
     * loads the banner. The receiver is registered before the layout is built, so it is active for
     * the activity's whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (sourceId == -1) {
            sourceId = SourceIdProvider.getSourceId(this);
        }

        initActivity();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Fit as many thumbnails of a third of the shorter side as possible, then stretch them to fill the width.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            // The extra column is added only when the width is not an exact multiple of itemSize;
            // a 1080 wide display gives 360 and exactly 3 columns, keeping 360.
            if (spanCount < (((double)display.getWidth()) / itemSize))
                spanCount++;
            itemSize = display.getWidth() / spanCount;

            // setHasFixedSize suits this grid because its cells are all the same square size.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            switch (layoutType) {
                case 0:
                    break;
                case 1:
                    // Spacing is added only in grid mode; the list layout has no decoration.
                    recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
                    break;
            }
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver paired with onCreate's registration, so it is not left registered
     * after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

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

    /**
     * Reacts to ACTION_WALLPAPER_CHANGED. It writes the activity's wallpaperPending field, so it
     * is an inner class rather than a static one.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Any wallpaper change is broadcast, so the flag limits the toast to one started by
            // this screen and clears it so it shows only once.
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context,
                    R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }
}
