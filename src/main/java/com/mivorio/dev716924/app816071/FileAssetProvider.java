/*
 * Exposes files from the app's assets directory through content URIs and treats every one as a
 * JPEG image. The URI path minus its leading slash is the asset path. query reports a one-row
 * cursor describing the asset, while openAssetFile and openTypedAssetFile both open it through the
 * AssetManager fetched in onCreate. Insert, update, delete and openFile do nothing.
 */
package com.mivorio.dev716924.app816071;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String getOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // Kept for the provider's lifetime; every open and query goes through it.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed regardless of the URI, matching the mime_type column that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Example: a URI with path /images/photo.jpg gives the asset path images/photo.jpg and the
        // last segment photo.jpg, which serves as both the display name and the _data value.
        String assetPath = uri.getPath().substring(1);
        long length = 0;

        if (assetPath != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(assetPath);
                if (fd != null) {
                    // Any failure to open, including openFd rejecting a compressed asset, leaves
                    // length at 0, so the size column is left out; an asset of length zero is
                    // treated the same way.
                    length = fd.getLength();
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }

        // The size column is only reported when the asset length is known
        String[] columns = length == 0 ? new String[]{"_display_name", "mime_type", "_data"}
                : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(length == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
                new Object[]{uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
            final String assetPath = uri.getPath().substring(1);
            if (assetPath != null) {
                try {
                    // The mode argument is not consulted.
                    return assetManager.openFd(assetPath);
                } catch (IOException e) {
                }
            }

        // Callers receive a localized message naming the URI instead of the underlying
        // IOException.
        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        final String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                // The MIME filter and options are not consulted, so any requested type gets the
                // same descriptor.
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
            }
        }

        throw new FileNotFoundException(getOpenErrorMessage(uri));
    }
}
