/*
 * Clients bind, get the service from LocalBinder and call startScan. Each call starts its own
 * thread, which queries the external images table sorted by date taken, newest first. The thread
 * builds fresh lists and then swaps them into the volatile photos and albums fields, so each
 * getter returns either the previous list or a fully built new one. Albums keep the order in which
 * their first photo appears, so the newest photo's album comes first. A failure is printed, and
 * whatever was read before it is still published.
 */
package com.brinedor.photoselector;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.brinedor.photoselector.uicomp.AlbumItem;
import com.brinedor.photoselector.uicomp.PhotoEntry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Bound service that reads the photos of the media store, newest first, and groups them into
 * albums. A scan runs on a worker thread; the listener is called on the main thread.
 */
public class MediaStoreScannerService extends Service {

    public interface ScanListener {
        void onScanFinished(boolean hasPhotos);
    }

    public class LocalBinder extends Binder {
        public MediaStoreScannerService getService() {
            return MediaStoreScannerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    /**
     * Delivers the listener call on the main thread, whatever thread the scan ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile List<PhotoEntry> photos = new ArrayList<PhotoEntry>();
    private volatile List<AlbumItem> albums = new ArrayList<AlbumItem>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public List<PhotoEntry> getPhotos() {
        return photos;
    }

    public List<AlbumItem> getAlbums() {
        return albums;
    }

    public void startScan(final ScanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
                // Read after scan has swapped in the new list. It is also false when the query
                // failed or returned nothing.
                final boolean hasPhotos = !photos.isEmpty();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onScanFinished(hasPhotos);
                        }
                    }
                });
            }
        }, "MediaStoreScanner").start();
    }

    private void scan() {
        ArrayList<PhotoEntry> result = new ArrayList<PhotoEntry>();
        LinkedHashMap<String, AlbumItem> albumMap = new LinkedHashMap<String, AlbumItem>();
        // The cursor reads below rely on these positions, so this order must match indexes 0 to 5.
        String[] projection = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION
        };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    PhotoEntry entry = new PhotoEntry(cursor.getLong(0), cursor.getString(1));
                    entry.dateTaken = cursor.getLong(2);
                    entry.bucketId = cursor.getString(3);
                    entry.bucketName = cursor.getString(4);
                    entry.orientation = cursor.getInt(5);
                    result.add(entry);

                    // Photos without a bucket id share one album under the empty key.
                    String key = entry.bucketId != null ? entry.bucketId : "";
                    AlbumItem album = albumMap.get(key);
                    // Given the sort, the newest photo of a bucket creates its album and gives it
                    // its name.
                    if (album == null) {
                        album = new AlbumItem(key, entry.bucketName);
                        albumMap.put(key, album);
                    }
                    album.photos.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closed on every path, so the query's cursor is released even after an exception.
                cursor.close();
            }
        }
        // Each finished list is published with a single assignment to its volatile field. Until
        // then, readers keep seeing the previous scan's lists.
        photos = result;
        albums = new ArrayList<AlbumItem>(albumMap.values());
    }
}
