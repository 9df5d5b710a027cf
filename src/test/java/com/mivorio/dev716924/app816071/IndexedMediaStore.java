package com.mivorio.dev716924.app816071;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store as Android 11 and later keep it: a file an app writes
 * to shared storage is indexed as it is written, so a look-up by its path finds its row.
 */
public class IndexedMediaStore extends ContentProvider {
    private final List<String> paths = new ArrayList<String>();

    static void install() {
        Robolectric.setupContentProvider(IndexedMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        final MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        if (new File(args[0]).exists()) {
            if (!paths.contains(args[0]))
                paths.add(args[0]);
            cursor.addRow(new Object[]{paths.indexOf(args[0]) + 1});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
