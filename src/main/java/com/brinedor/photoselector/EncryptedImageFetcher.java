/*
 * Builds thumbnails for AlbumItem and ImageSource objects by overriding ImageResizer hooks:
 * processBitmap asks the item itself for a thumbnail at this fetcher's width and height, and
 * getImageIDofDate builds the key that identifies each result. Both constructors run init, which
 * keeps the Context for these calls and picks AsyncTask's serial executor. getFileName separately
 * maps a content or file Uri to a bare file name.
 */
package com.brinedor.photoselector;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.brinedor.comlib.util.AsyncTask;
import com.brinedor.comlib.util.ImageResizer;
import com.brinedor.photoselector.uicomp.AlbumItem;
import com.brinedor.photoselector.uicomp.ImageSource;

public class EncryptedImageFetcher extends ImageResizer {

    private static final String TAG = "EncryptImageFetcher";

    public static final String ENCRYPT_TYPE = "encrypt";

    public EncryptedImageFetcher(Context context, int imageWidth,
            int imageHeight) {
        super(context, imageWidth, imageHeight);
        init(context);
    }

    public EncryptedImageFetcher(Context context, int imageSize) {
        super(context, imageSize);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        mExecutorType = AsyncTask.SERIAL_EXECUTOR;
    }

    private Context context;

    /**
     * Any exception from getThumbnail is swallowed, and unsupported data types are skipped, so
     * both cases return null.
     */
    @Override
    protected Bitmap processBitmap(Object data) {
        Bitmap bitmap = null;
        try {
            if (data instanceof AlbumItem) {
                AlbumItem encryptItem = (AlbumItem) data;
                bitmap = encryptItem.getThumbnail(context, mImageWidth,
                        mImageHeight);
            } else if(data instanceof ImageSource){
            	ImageSource encryptItem = (ImageSource) data;
                bitmap = encryptItem.getThumbnail(context, mImageWidth,mImageHeight);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = context.getContentResolver().query(uri, null, null,
                    null, null);
            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    result = cursor.getString(column_index);
                    // The _data column holds a full path, so its last segment is the file name
                    // alone.
                    result = Uri.parse(result).getLastPathSegment().toString();
                }
            } finally {
                cursor.close();
            }
        } else if (uri.getScheme().compareTo("file") == 0) {
            result = uri.getLastPathSegment().toString();
        }
        return result;
    }

    @Override
    protected String getImageIDofDate(Object data_date) {
        String bitmapUniqueName = null;
        if (data_date instanceof ImageSource) {
        	ImageSource encryptImageItem = (ImageSource) data_date;
            // The target height and width are added to the image key so each requested size gets
            // its own key.
            bitmapUniqueName = encryptImageItem.getImageKey() + mImageHeight
                    + mImageWidth;
        } else {
            // Anything else, including AlbumItem, is keyed by its string form alone, without the
            // size.
            String dataString = String.valueOf(data_date);
            return dataString;
        }
        return bitmapUniqueName;
    }
}
