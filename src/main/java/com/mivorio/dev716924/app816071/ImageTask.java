/*
 * Loads one asset photo for an image view on a background thread. A bounds-only decode first reads
 * the photo's size, then a power-of-two sample size is chosen against TextureLimits, and a second
 * decode builds the drawable. Back on the main thread, the result goes into CaptionStore's shared
 * cache. It reaches the view only if the view's tag still equals the path, so a view that has
 * since moved on to another photo keeps it.
 */
package com.mivorio.dev716924.app816071;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, halving it until it fits TextureLimits once those are
 * known, caches it and shows it in the view if the view's tag still names the path.
 */
public class ImageTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;
    private final AssetManager assets;
    private final Resources resources;

    public ImageTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
        assets = view.getContext().getAssets();
        resources = view.getResources();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills in only outWidth and outHeight. decode opens a fresh stream on
            // each call, so both passes read from the start of the asset.
            options.inJustDecodeBounds = true;
            decode(options);
            options.inSampleSize = 1;
            // Doubles the sample while either scaled side is over its limit, and skips a limit of
            // 0. For example, 320x480 with limits of 100 tries 320x480, 160x240 and 80x120, then
            // settles on 40x60 at a sample of 8.
            while ((TextureLimits.maxBitmapWidth > 0 && options.outWidth / options.inSampleSize > TextureLimits.maxBitmapWidth)
                    || (TextureLimits.maxBitmapHeight > 0 && options.outHeight / options.inSampleSize > TextureLimits.maxBitmapHeight))
                options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = decode(options);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            // An unreadable asset gives null, which onPostExecute ignores.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        final InputStream in = assets.open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null)
            return;
        CaptionStore.getInstance(view.getContext()).drawables.put(path, drawable);
        if (path.equals(view.getTag()))
            view.setImageDrawable(drawable);
    }
}
