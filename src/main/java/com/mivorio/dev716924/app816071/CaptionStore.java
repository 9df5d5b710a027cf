package com.mivorio.dev716924.app816071;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's cache of decoded photos, keyed by asset path, and the start of their loading. */
public final class CaptionStore {
    private static CaptionStore instance;

    /** Sized in kilobytes: an eighth of the memory the VM may use. */
    final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount() / 1024 + 1;
                }
            };

    private CaptionStore() {
    }

    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null)
            instance = new CaptionStore();
        return instance;
    }

    /**
     * Returns the cached drawable for the path, or null after starting the task, which caches the
     * decoded photo and shows it in its view.
     */
    public BitmapDrawable loadDrawable(String path, ImageTask task) {
        final BitmapDrawable drawable = drawables.get(path);
        if (drawable == null)
            task.execute();
        return drawable;
    }
}
