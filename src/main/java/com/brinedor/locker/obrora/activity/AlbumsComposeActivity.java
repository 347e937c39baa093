/*
 * Shows a compose screen where the selected album images are laid out by a theme, hosting an
 * AlbumsComposeFragement, a horizontal theme list and a touch mask. The selected image URIs and
 * theme id come from saved state or, on first launch, from the intent, and both are saved again
 * when the activity's state is saved. Theme picks and download progress arrive as AppLockEvent
 * messages on EventBus, registered in onCreate and unregistered in onDestroy; a pick reloads the
 * theme and pushes it into the fragment. Bitmaps handed over through setBitmaps are recycled when
 * the activity is destroyed, and saveWallpaper writes one bitmap into the theme cache directory.
 */
package com.brinedor.locker.obrora.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.JsonCache;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeListAdapter;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.obrora.geometry.ComposeState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class AlbumsComposeActivity extends FullscreenActivity {

    /**
     * These keys name both the intent extras and the saved-state entries, so a recreated activity
     * reads the same values from either source.
     */
    public static final String SELECTED_THEME_INFO_ID = "SelectedThemeInfoId";
    public static final String SELECTED_COMPOSE_INFO_IMAGE_COUNT = "SelectedComposeInfoImageCount";
    public static final String SELECTED_IMAGE_URI_STRINGS = "SelectedImageUriStrings";
    private FrameLayout cancelButton;
    private int themeInfoId;
    /**
     * Cached by getThemeInfo and cleared when another theme is picked, so the next call reloads it
     * for the new themeInfoId.
     */
    private ThemeInfo themeInfo;
    private String logTag = "AlbumComposeActivity";
    private ImageView topImage;

    private BitmapCallback listener = null;
    private ArrayList<String> imageUriStrings = null;
    private ArrayList<Bitmap> bitmaps = null;
    private ProgressDialog progressDialog;
    private LinearLayoutManager layoutManager;
    private ThemeListAdapter themeAdapter;
    private ArrayList<ThemeInfo> themeList = new ArrayList<>();
    private RecyclerView themesRecycler;
    private String adPosition;
    private FrameLayout maskLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adPosition = getString(R.string.ad_position_piplocker_a_interstitial);

        setContentView(R.layout.albums_compose_activity);

        topImage = (ImageView) findViewById(R.id.img_top);
        themesRecycler = (RecyclerView) findViewById(R.id.recycle_themes);

        // Saved state wins over the intent, so after recreation the last picked theme, not the
        // launch theme, is shown; a missing id defaults to 1.
        if (savedInstanceState != null) {
            imageUriStrings = savedInstanceState.getStringArrayList(SELECTED_IMAGE_URI_STRINGS);
            themeInfoId = savedInstanceState.getInt(SELECTED_THEME_INFO_ID, 1);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                imageUriStrings = intent.getStringArrayListExtra(SELECTED_IMAGE_URI_STRINGS);
                themeInfoId = intent.getIntExtra(SELECTED_THEME_INFO_ID, 1);
            }
        }

        maskLayout = (FrameLayout) findViewById(R.id.ly_mask);
        maskLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch hides the mask and is consumed, so it never reaches the views
                // underneath.
                maskLayout.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        AlbumsComposeFragement fragement = new AlbumsComposeFragement();
        // commitAllowingStateLoss lets the replacement run even after state has been saved, in
        // which case this transaction is not part of the restored state.
        getSupportFragmentManager().beginTransaction().replace(R.id.materials_contrainer, fragement).commitAllowingStateLoss();


        cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked(v);
            }
        });

        loadThemes();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void loadThemes() {
        // The list is rebuilt from scratch: the user's own themes go in first, then themes parsed
        // from the cached online library JSON are inserted at index 0, ahead of them. Without a
        // cache entry only the user's own themes are listed.
        themeList.clear();
        if (CallThemeManager.getInstance().getMyThemes() != null && CallThemeManager.getInstance().getMyThemes().size() > 0) {
            themeList.addAll(CallThemeManager.getInstance().getMyThemes());
        }

        JSONObject jsonObject = JsonCache.get(this).getAsJSONObject(AppConstants.acacheThemeOnlinelibJsonTag);
        if (jsonObject != null) {
            ArrayList<ThemeInfo> themesInfos = ThemeInfoParser.parseThemeList(themeList, jsonObject);
            if (themesInfos != null && themesInfos.size() > 0) {
                themeList.addAll(0, themesInfos);
            }
        }
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        themesRecycler.setLayoutManager(layoutManager);
        themesRecycler.setHasFixedSize(true);
        // The adapter receives the current theme id; later picks update it through
        // setCurrentThemeId.
        themeAdapter = new ThemeListAdapter(themeList, themeInfoId);
        themesRecycler.setAdapter(themeAdapter);
    }

    public void setListener(BitmapCallback listener) {
        this.listener = listener;
    }

    public ThemeInfo getThemeInfo() {
        if (themeInfo == null) {
            // A theme found among the user's themes with fromType 1 is read from the bundled
            // asset, e.g. id 7 gives "theme_7/conf.json"; any other theme, including one not found
            // there, is read from its folder under the theme files path.
            themeInfo = CallThemeManager.getInstance().findMyTheme(themeInfoId);
            if (themeInfo != null && themeInfo.fromType == 1) {
                themeInfo = ThemeInfoParser.loadThemeFromAsset("theme_" + String.valueOf(themeInfoId) + "/conf.json");
            } else {
                themeInfo = ThemeInfoParser.loadThemeFromFile(ThemeFiles.getThemePath(ThemeInfo.getFolderName(themeInfoId) + "/conf.json"));
            }

        }
        return themeInfo;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent event) {
        // Three action strings are handled, each case-insensitively, and events with other or
        // empty actions are ignored. A click clears the cached theme so getThemeInfo reloads it
        // before the fragment is updated, then closes any progress dialog left from a download.
        if (!TextUtils.isEmpty(event.action) && event.action.equalsIgnoreCase("AlbumsComposeActivity_ClickTheme")) {
            themeInfoId = event.value;
            themeInfo = null;
            themeAdapter.setCurrentThemeId(themeInfoId);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
            if (fragment instanceof AlbumsComposeFragement) {
                AlbumsComposeFragement composeFragment = ((AlbumsComposeFragement) fragment);
                composeFragment.setThemeInfo(getThemeInfo());
                composeFragment.reloadTheme();
            }
            dismissProgress();
        } else if (!TextUtils.isEmpty(event.action) && event.action.equalsIgnoreCase("AlbumsComposeActivity_startDownload")) {
            showProgress(getResources().getString(R.string.downloading));
        } else if (!TextUtils.isEmpty(event.action) && event.action.equalsIgnoreCase("AlbumsComposeActivity_downloadFailed")) {
            dismissProgress();
            Toast.makeText(this, getResources().getString(R.string.network_connect_error), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onResume() {
        Log.v(logTag, logTag + " onResume");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the window goes away; each handed-over bitmap not yet
        // recycled is recycled and removed, leaving the list empty.
        dismissProgress();
        if (bitmaps != null) {
            Iterator<Bitmap> it = bitmaps.iterator();
            while (it.hasNext()) {
                Bitmap item = it.next();
                if (item != null && !item.isRecycled()) {
                    Log.v(logTag, logTag + " onDestroy recycle bitmap");
                    item.recycle();
                }
                it.remove();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        Log.v(logTag, logTag + "onDestroy");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(SELECTED_IMAGE_URI_STRINGS, imageUriStrings);
        outState.putInt(SELECTED_THEME_INFO_ID, themeInfoId);
    }

    /**
     * A new dialog is shown only if none is visible and the activity is not finishing, since
     * showing a dialog on a closing window can throw; any failure is logged instead of propagated.
     * Back cancels it, but a touch outside does not.
     */
    protected void showProgress(String text) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            if (!isFinishing()) {
                try {
                    progressDialog = ProgressDialog.show(this, "", text);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                    progressDialog.setCancelable(true);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
        }
    }

    protected void dismissProgress() {
        // The field is nulled only after a successful dismiss, so the next showProgress creates a
        // fresh dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }


    /**
     * This checks the cached field rather than calling getThemeInfo, so until something has loaded
     * the theme it returns a new, empty ComposeState.
     */
    public ComposeState getComposeInfo2() {
        if (themeInfo != null) {
            return getThemeInfo().getComposeInfo();
        } else {
            return new ComposeState();
        }
    }

    public List<String> getImageUris() {
        return imageUriStrings;
    }


    /**
     * The previous list is emptied in place without recycling its bitmaps; only the list held at
     * onDestroy gets recycled.
     */
    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        if (this.bitmaps != null) {
            this.bitmaps.clear();
        }
        this.bitmaps = bitmaps;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void showMask() {
        maskLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the mask shown by showMask and, if the container holds the compose fragment, asks it
     * to start type editing.
     */
    public void OnTypeEditClicked(View view) {
        maskLayout.setVisibility(View.INVISIBLE);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
        if (fragment instanceof AlbumsComposeFragement) {
            AlbumsComposeFragement composeFragment = ((AlbumsComposeFragement) fragment);
            composeFragment.editType();
        }
    }

    private void onCancelClicked(View view) {
        exitActivity();
    }


    public void exitActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back with repeat count 0 finishes the activity and consumes the key; repeated back
        // events from a held key and every other key go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    exitActivity();
                } else {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * The bitmap is written as PNG, for which the quality value 80 has no effect, to wallpaper.jpg
     * in the theme cache directory, replacing any earlier file; mkdir creates only the last
     * directory level. The bitmap is recycled afterwards, so callers must not use it again, and
     * the path is returned even when writing failed.
     */
    public String saveWallpaper(Bitmap bitmap) {
        String bitMapName;

        bitMapName = ThemeFiles.getCache().getDirectory();

        String filePath = bitMapName + "/wallpaper.jpg";
        File path = new File(bitMapName);

        if (!path.exists())
            path.mkdir();

        File file = new File(filePath);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();

        return file.getAbsolutePath();
    }

    /**
     * Callback for one finished bitmap; setListener keeps at most one.
     */
    public interface BitmapCallback {
        public void onBitmapReady(Bitmap bitmap);
    }

}
