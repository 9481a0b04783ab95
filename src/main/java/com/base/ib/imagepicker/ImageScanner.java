/*
 * Builds a list of the device's images from the MediaStore, newest taken first, each paired with
 * its thumbnail path when one exists. The single shared instance needs init before getImages or
 * loadImages. loadImages first fills the thumbnails map from the thumbnail table, then reads the
 * image table and looks each image id up in that map. The list is cached. getImages scans again
 * only when asked to, when nothing has been loaded yet, or when the cached list is empty.
 */
package com.base.ib.imagepicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.base.ib.imagepicker.model.PhotoItem;
import com.base.ib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageScanner {
    private ArrayList<PhotoItem> images;
    private ContentResolver contentResolver;
    private Context mContext;
    /**
     * Maps an image id in string form to its thumbnail file path. The map is never cleared, so
     * entries from earlier scans stay, and a later row with the same id overwrites the earlier
     * one.
     */
    HashMap<String, String> thumbnails = new HashMap<String, String>();
    /**
     * Set after every loadImages run even when the query failed, so it records that a scan was
     * attempted, not that it succeeded.
     */
    private boolean loaded = false;
    public ArrayList<PhotoItem> pendingImages = new ArrayList<PhotoItem>();

    public static ImageScanner instance;

    private ImageScanner() {

    }

    public static ImageScanner getInstance() {
        if (instance == null) {
            instance = new ImageScanner();
        }
        return instance;
    }

    /**
     * The application context is kept only from the first call, but each call replaces the
     * resolver and the image list with a fresh, empty one. Without this call, images is null and
     * loadImages throws at clear().
     */
    public void init(Context context) {
        if (this.mContext == null) {
            this.mContext = context.getApplicationContext();
        }
        this.contentResolver = context.getContentResolver();
        this.images = new ArrayList<PhotoItem>();
    }

    private void loadThumbnails() {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA,};
            cursor = this.contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);

            // moveToFirst is false for an empty table, which leaves the map unchanged.
            if (cursor != null && cursor.moveToFirst()) {
                int thumbnailIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
                int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int thumbnailPathColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

                do {
                    int imageId = cursor.getInt(imageIdColumn);
                    String thumbnailPath = cursor.getString(thumbnailPathColumn);
                    // Keyed by the id in string form so that it matches the string ids read in
                    // loadImages.
                    thumbnails.put("" + imageId, thumbnailPath);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public ArrayList<PhotoItem> getImages(boolean isRescan) {
        // For example, the first call with false finds loaded unset and scans. A later call with
        // false returns the cached list unless that list is empty.
        if (!isRescan && loaded) {
            if (CommonUtils.isListEmpty(this.images)) {
                loadImages();
            }
        } else {
            loadImages();
        }
        return this.images;
    }

    public void loadImages() {
        Cursor cursor = null;
        // A new list is made only when isListEmpty reports the current one as empty, so a
        // non-empty pending list carries over across scans.
        if (CommonUtils.isListEmpty(pendingImages)) {
            pendingImages = new ArrayList<PhotoItem>();
        }
        loadThumbnails();
        // Cleared in place, so a list returned earlier by getImages changes along with this scan.
        this.images.clear();
        try {
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,};

            String sort = MediaStore.Images.Media.DATE_TAKEN + " DESC";

            cursor = this.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sort);

            if (cursor != null && cursor.moveToFirst()) {
                // Only _ID and DATA are read from the projection. A missing column throws, the
                // catch below handles it, and images stays empty.
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                do {
                    String imageId = cursor.getString(idColumn);
                    String imagePath = cursor.getString(pathColumn);
                    PhotoItem image = new PhotoItem();
                    image.id = imageId;
                    image.path = imagePath;
                    // Null when the thumbnail table has no row for this image.
                    image.thumbPath = thumbnails.get(imageId);
                    this.images.add(image);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {
            // A failure in the middle of the loop keeps the images already added.
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        loaded = true;
    }

    public void release() {
        // Only drops the static reference. The next getInstance creates a new scanner, which needs
        // init again.
        instance = null;
    }

}
