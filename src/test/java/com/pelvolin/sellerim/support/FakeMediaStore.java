/*
 * Answers media queries from a static list of file paths, so a test decides which images the app
 * finds. Only URIs whose path ends in "/media" return rows, and each row fills just the _ID and
 * DATA columns the caller requested; other columns stay null. Inserts, updates and deletes change
 * nothing.
 */
package com.pelvolin.sellerim.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/** The device's media store for tests: images are files a test adds. */
public class FakeMediaStore extends ContentProvider {

    /**
     * Static, so paths persist across tests; nothing in this class clears the list.
     */
    public static final List<String> IMAGES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The cursor uses the caller's projection as its columns, so a null projection is not
        // handled.
        MatrixCursor cursor = new MatrixCursor(projection);
        if (uri.getPath().endsWith("/media")) {
            for (int i = 0; i < IMAGES.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // IDs are 1-based list positions as strings: the second path gets "2".
                    if (MediaStore.Images.Media._ID.equals(projection[c])) row[c] = String.valueOf(i + 1);
                    if (MediaStore.Images.Media.DATA.equals(projection[c])) row[c] = IMAGES.get(i);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports this one type, whatever file it names.
        return "image/jpeg";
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
