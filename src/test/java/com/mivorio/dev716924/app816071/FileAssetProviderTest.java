/*
 * Checks the content provider that serves bundled assets by URI. A query for a real photo must
 * report its file name, byte length and JPEG type, and both plain and typed opens must give a
 * descriptor of that length. A query for a missing asset has no size column, and opening it throws
 * FileNotFoundException naming the URI.
 */
package com.mivorio.dev716924.app816071;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String BASE = "content://com.mivorio.dev716924.app816071.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesABundledPhotoWithItsNameSizeAndType() throws Exception {
        final String path = Gallery156789Test.PHOTOS + "photo_1.jpg";
        // The expected size is the asset's own length, read straight from the asset manager.
        final long size = RuntimeEnvironment.getApplication().getAssets().openFd(path).getLength();
        final Cursor cursor = resolver.query(Uri.parse(BASE + path), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(size, cursor.getLong(cursor.getColumnIndex("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        // The _data column holds only the file name, not the whole asset path.
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex("_data")));

        final AssetFileDescriptor fd = resolver.openAssetFileDescriptor(Uri.parse(BASE + path), "r");
        assertEquals(size, fd.getLength());
        fd.close();
        // A typed open with an image filter gives the same length.
        assertEquals(size, resolver.openTypedAssetFileDescriptor(Uri.parse(BASE + path), "image/*", null).getLength());
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        final Uri missing = Uri.parse(BASE + "Gallery156789/missing.jpg");
        final Cursor cursor = resolver.query(missing, null, null, null, null);
        // getColumnIndex returns -1 when the cursor has no such column.
        assertEquals(-1, cursor.getColumnIndex("_size"));
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
