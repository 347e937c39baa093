/*
 * Shows the media-store photos in a three-column grid and lets the user pick up to maxSelectCount
 * of them; the chosen ones are repeated in a scrolling strip where a tap removes them. onStart
 * binds MediaStoreScannerService, the connection callback starts a scan, and onScanFinished copies
 * the service's photo list into the grid. Grid taps go through selectPhoto, which adds or removes
 * through the overridable onPhotoSelected and onPhotoDeleted hooks. refreshSelectedStrip then
 * rebuilds the strip and redraws the grid's selection marks. Grid and strip thumbnails are decoded
 * on background threads and shared through one LRU cache keyed by image key.
 */
package com.brinedor.photoselector.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.locker.R;
import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.uicomp.PhotoEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker: a grid of the media-store photos, a strip of the chosen ones with a tip text and
 * a "next" button. Subclasses set the allowed count and react to onPhotoSelected,
 * onPhotoDeleted and onSelectionFinished. Views: navibar (with back_btn), actionBarView,
 * photo_fragment holding ly_fg_root (grid, strip, tip and next_btn).
 */
public class PhotoSelectorActivity extends FragmentActivity implements MediaStoreScannerService.ScanListener {

    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to the read-photos
     * request made in onCreate.
     */
    private static final int REQUEST_READ_PHOTOS = 4001;

    /**
     * Chosen photos in the order picked; strip thumbnail i shows entry i, and onPhotoDeleted
     * receives that index. PhotoEntry equality is by media id, so contains and indexOf match any
     * entry with the same id.
     */
    protected List<PhotoEntry> selectedPhotos = new ArrayList<PhotoEntry>();

    private int minSelectCount = 1;
    /**
     * Checked only when adding in selectPhoto; with the default of 1, tapping a second photo while
     * one is chosen is refused.
     */
    private int maxSelectCount = 1;
    /**
     * Toast text shown when the limit is reached; while it is null the refusal happens without any
     * message.
     */
    private String maxTipText;

    private GridView gridView;
    private LinearLayout selectedStrip;
    private TextView tipView;
    private PhotoAdapter adapter;
    /**
     * Scan result backing the grid; onScanFinished refills this same list in place, so the adapter
     * keeps reading the current contents.
     */
    private final List<PhotoEntry> photos = new ArrayList<PhotoEntry>();
    /**
     * Shared by grid cells and strip thumbnails; its capacity is counted in bytes because sizeOf
     * returns each bitmap's byte count.
     */
    private LruCache<String, Bitmap> thumbnailCache;
    /**
     * Edge length of a grid cell and the target size for decoding. A third of the screen width,
     * e.g. 1080 px gives 360.
     */
    private int thumbnailSize;

    /**
     * Set by the connection callback and cleared in onStop and on disconnect. Callers check it for
     * null before use.
     */
    private MediaStoreScannerService scannerService;
    /**
     * True only while bindService has succeeded, so onStop unbinds only a live binding and onStart
     * never binds twice.
     */
    private boolean bound = false;

    /**
     * Starts a scan as soon as the service connects, with this activity as the listener that
     * receives onScanFinished.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            scannerService = ((MediaStoreScannerService.LocalBinder) service).getService();
            scannerService.startScan(PhotoSelectorActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            scannerService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An eighth of the maximum heap in bytes, e.g. a 256 MB heap gives a 32 MB cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        thumbnailCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        // Must be set before setContentView, because the adapter reads it when sizing cells.
        thumbnailSize = getResources().getDisplayMetrics().widthPixels / 3;

        setContentView(buildContentView());

        // The scan starts on binding either way. If permission is granted later,
        // onRequestPermissionsResult runs a fresh scan.
        String permission = getReadPhotosPermission();
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_READ_PHOTOS);
        }
    }

    private static String getReadPhotosPermission() {
        // API 33 and later use READ_MEDIA_IMAGES; earlier levels use READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
    }

    /**
     * Scans again once the user allows reading the photos.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rescans only if the service is already connected; otherwise the connection callback
        // starts its own scan when binding completes.
        if (requestCode == REQUEST_READ_PHOTOS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && scannerService != null) {
            scannerService.startScan(this);
        }
    }

    /**
     * Converts dp to pixels at the screen density, e.g. 48 dp at density 2.0 gives 96 px; the cast
     * truncates any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds the whole hierarchy in code and gives the key views resource ids, so they can be
     * looked up by those ids.
     */
    private View buildContentView() {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.BLACK);

        RelativeLayout navibar = new RelativeLayout(this);
        navibar.setId(R.id.navibar);
        RelativeLayout.LayoutParams naviParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        naviParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(navibar, naviParams);

        Button backButton = new Button(this);
        backButton.setId(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(32), dp(32));
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        navibar.addView(backButton, backParams);

        // Same top alignment and 48 dp height as navibar, so it overlaps that bar; it is added
        // later and therefore drawn above it.
        CommonActionBarView actionBar = new CommonActionBarView(this);
        actionBar.setId(R.id.actionBarView);
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(actionBar, actionParams);

        FrameLayout fragmentLayout = new FrameLayout(this);
        fragmentLayout.setId(R.id.photo_fragment);
        RelativeLayout.LayoutParams fragmentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placed below navibar and fills the rest of the screen.
        fragmentParams.addRule(RelativeLayout.BELOW, R.id.navibar);
        root.addView(fragmentLayout, fragmentParams);

        LinearLayout content = new LinearLayout(this);
        content.setId(R.id.ly_fg_root);
        content.setOrientation(LinearLayout.VERTICAL);
        fragmentLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setHorizontalSpacing(dp(2));
        gridView.setVerticalSpacing(dp(2));
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes photos, the same list the adapter reads, so the tapped cell and
                // the entry always agree.
                selectPhoto(photos.get(position));
            }
        });
        // Height 0 with weight 1 gives the grid all the vertical space left after the bottom bar
        // has taken its wrapped height.
        content.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setOrientation(LinearLayout.VERTICAL);
        // Alpha 200 of 255 gives a mostly opaque black background.
        bottomBar.setBackgroundColor(Color.argb(200, 0, 0, 0));
        bottomBar.setPadding(dp(8), dp(4), dp(8), dp(4));
        content.addView(bottomBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tipRow = new LinearLayout(this);
        tipRow.setOrientation(LinearLayout.HORIZONTAL);
        tipRow.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(tipRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tipView = new TextView(this);
        tipView.setTextColor(Color.WHITE);
        // Weight 1 lets the tip text take the free width, which pushes the next button to the
        // right end.
        tipRow.addView(tipView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        Button nextButton = new Button(this);
        nextButton.setId(R.id.next_btn);
        nextButton.setText(R.string.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBtnClicked(v);
            }
        });
        tipRow.addView(nextButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Lets the strip scroll sideways once its 60 dp thumbnails, each followed by a 4 dp
        // margin, outgrow the screen width.
        HorizontalScrollView stripScroll = new HorizontalScrollView(this);
        selectedStrip = new LinearLayout(this);
        selectedStrip.setOrientation(LinearLayout.HORIZONTAL);
        stripScroll.addView(selectedStrip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(64)));
        bottomBar.addView(stripScroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(64)));

        return root;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!bound) {
            // The result is stored so that a failed bind is not unbound later in onStop.
            bound = bindService(new Intent(this, MediaStoreScannerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
            // Unbinding does not call onServiceDisconnected, so the reference is cleared here. A
            // scan result arriving after stop is then dropped by onScanFinished.
            scannerService = null;
        }
    }

    @Override
    public void onScanFinished(boolean hasPhotos) {
        // Ignores results that arrive while the activity is finishing or after the service was
        // unbound.
        if (isFinishing() || scannerService == null) {
            return;
        }
        // The list is cleared before refilling, so a rescan replaces earlier results instead of
        // adding duplicates.
        photos.clear();
        photos.addAll(scannerService.getPhotos());
        adapter.notifyDataSetChanged();
    }

    /**
     * A tap on a chosen photo takes it out again.
     */
    private void selectPhoto(PhotoEntry entry) {
        // indexOf compares ids through PhotoEntry.equals, so a tap on an already chosen photo is
        // detected even if the entry is a different object.
        int selectedIndex = selectedPhotos.indexOf(entry);
        if (selectedIndex >= 0) {
            // The index is boxed because the hook takes an Object.
            onPhotoDeleted(Integer.valueOf(selectedIndex));
            refreshSelectedStrip();
            return;
        }
        // The limit only blocks adding; removal is always possible. With a max of 3 and three
        // chosen, tapping a fourth photo shows the toast, while tapping a chosen one removes it.
        if (selectedPhotos.size() >= maxSelectCount) {
            if (maxTipText != null) {
                Toast.makeText(this, maxTipText, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Subclasses may override the hook. The strip is rebuilt from selectedPhotos afterwards,
        // whatever the hook did.
        onPhotoSelected(entry.getImageKey(), entry);
        refreshSelectedStrip();
    }

    /**
     * Recreates every strip thumbnail from selectedPhotos. Each click listener captures its index
     * at build time; this stays correct because every removal rebuilds the strip with new indices.
     */
    private void refreshSelectedStrip() {
        selectedStrip.removeAllViews();
        int size = dp(60);
        for (int i = 0; i < selectedPhotos.size(); i++) {
            final int index = i;
            ImageView thumb = new ImageView(this);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = dp(4);
            selectedStrip.addView(thumb, params);
            loadThumbnail(selectedPhotos.get(i), thumb);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoDeleted(Integer.valueOf(index));
                    refreshSelectedStrip();
                }
            });
        }
        // Redraws the grid so its selection marks follow the new selectedPhotos.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the photo to the selection; the picker refreshes its strip afterwards.
     */
    public void onPhotoSelected(String key, PhotoEntry entry) {
        // A null entry is ignored.
        if (entry != null) {
            selectedPhotos.add(entry);
        }
    }

    /**
     * obj is the Integer index of the photo in selectedPhotos to remove.
     */
    public void onPhotoDeleted(Object obj) {
        // Anything that is not an Integer, or an index outside the list, is ignored; e.g. index 2
        // with two photos chosen does nothing.
        if (obj instanceof Integer) {
            int index = (Integer) obj;
            if (index >= 0 && index < selectedPhotos.size()) {
                // index is an int, so this calls remove by position rather than remove by object.
                selectedPhotos.remove(index);
            }
        }
    }

    public void nextBtnClicked(View view) {
        onSelectionFinished();
    }

    /**
     * Called by the "next" button; subclasses handle the chosen photos.
     */
    public void onSelectionFinished() {
    }

    /**
     * Uris come back in selection order, each built from the entry's media id.
     */
    public ArrayList<Uri> getSelectedUris() {
        ArrayList<Uri> uris = new ArrayList<Uri>(selectedPhotos.size());
        for (PhotoEntry entry : selectedPhotos) {
            uris.add(entry.getUri());
        }
        return uris;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    public void setMinSelectCount(int minSelectCount) {
        this.minSelectCount = minSelectCount;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * tipView exists only after onCreate has built the views; text set before that is dropped.
     */
    public void setTipText(String text) {
        if (tipView != null) {
            tipView.setText(text);
        }
    }

    public void setMaxTipText(String text) {
        this.maxTipText = text;
    }

    /**
     * Tags the view with the image key, so a late result can tell whether the view still shows
     * that photo.
     */
    private void loadThumbnail(final PhotoEntry entry, final ImageView imageView) {
        final String key = entry.getImageKey();
        imageView.setTag(key);
        // On a cache hit the bitmap is set at once and no background task runs.
        Bitmap cached = thumbnailCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the previous image so a recycled cell does not show the old photo while the new
        // one loads.
        imageView.setImageDrawable(null);
        final Context appContext = getApplicationContext();
        final int size = thumbnailSize;
        // THREAD_POOL_EXECUTOR lets several decodes run in parallel instead of one after another
        // on the default serial executor.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return entry.getThumbnail(appContext, size, size);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    // Cached even when the view has moved on, so the next getView for this photo
                    // hits the cache.
                    thumbnailCache.put(key, bitmap);
                    // Shows the bitmap only if the tag still matches. For example, if a cell was
                    // reused for photo_9 while photo_5 was decoding, photo_5 is cached but not
                    // shown there.
                    if (key.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Serves photos to the grid, using the media id as the item id.
     */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return photos.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell;
            ImageView imageView;
            View mark;
            // New cells hold the image at child 0 and the selection overlay at child 1; the
            // recycle branch reads children in that order.
            if (convertView == null) {
                cell = new FrameLayout(PhotoSelectorActivity.this);
                // Height thumbnailSize with three stretched columns makes each cell roughly
                // square.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize));
                imageView = new ImageView(PhotoSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mark = new View(PhotoSelectorActivity.this);
                // Translucent blue overlay drawn over the photo when it is selected.
                mark.setBackgroundColor(Color.argb(100, 0, 160, 255));
                cell.addView(mark, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                cell = (FrameLayout) convertView;
                imageView = (ImageView) cell.getChildAt(0);
                mark = cell.getChildAt(1);
            }
            PhotoEntry entry = photos.get(position);
            // Shown when the entry is in selectedPhotos, matched by id, so the grid reflects the
            // current selection after each notifyDataSetChanged.
            mark.setVisibility(selectedPhotos.contains(entry) ? View.VISIBLE : View.GONE);
            loadThumbnail(entry, imageView);
            return cell;
        }
    }
}
