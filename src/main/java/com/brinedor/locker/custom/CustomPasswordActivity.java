/*
 * Activity that lets the user build a custom password screen from chosen images and a selectable
 * number style. onCreate reads the image URIs and style id from saved state or from the launching
 * intent, puts a CustomPasswordFragement into the container and wires up the cancel button, the
 * save button and a horizontal style list. Style taps and save clicks are passed to whichever
 * fragment sits in the container, and the fragment reads its inputs back through the getters.
 * Bitmaps handed over through setBitmaps are recycled in onDestroy. A registered broadcast
 * receiver closes the activity when the style-use notice arrives.
 */
package com.brinedor.locker.custom;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.ui.HorizontalListView;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;
import com.obrora.geometry.ComposeState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomPasswordActivity extends FullscreenActivity {

    /**
     * These keys are used for both the launching intent's extras and the saved-instance bundle, so
     * callers and state restore share one naming.
     */
    public static final String STYLE_ID_KEY = "SelectedStyleId";
    public static final String COMPOSE_IMAGE_COUNT_KEY = "SelectedComposeInfoImageCount";
    public static final String IMAGE_URIS_KEY = "SelectedImageUriStrings";

    /**
     * Defaults to 1 when restored from a bundle without the key and to 3 when read from an intent
     * without the extra; it stays 0 if there is no intent.
     */
    private int styleId;
    private String TAG = "CustomPasswordActivity";
    /**
     * Stays null when neither the bundle nor the intent carries the list.
     */
    private List<String> imageUris = null;

    private HorizontalListView styleListView;
    private StyleAdapter styleAdapter;
    private FrameLayout saveButton;
    private FrameLayout cancelButton;
    /**
     * Recycled and emptied in onDestroy.
     */
    private ArrayList<Bitmap> bitmaps = null;
    private Receiver receiver;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_password);

        WallPaperBlurView blurView = (WallPaperBlurView) findViewById(R.id.blur_bg);
        blurView.refresh();

        styleListView = (HorizontalListView) this.findViewById(R.id.hor_number_style);
        // The style list does not depend on styleId, so it can be filled before state is read.
        loadStyleList();


        Log.v(TAG, TAG + "onCreate");
        // Restored state takes priority over the intent, so a recreated activity keeps its values
        // rather than re-reading the original extras.
        if (savedInstanceState != null) {
            imageUris = savedInstanceState.getStringArrayList(IMAGE_URIS_KEY);
            styleId = savedInstanceState.getInt(STYLE_ID_KEY, 1);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                imageUris = intent.getStringArrayListExtra(IMAGE_URIS_KEY);
                styleId = intent.getIntExtra(STYLE_ID_KEY, 3);
            }
        }

        CustomPasswordFragement fragmment = new CustomPasswordFragement();
        // No check is made for a restored fragment, so a fresh instance replaces it on every
        // create. Allowing state loss avoids an IllegalStateException if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.materials_contrainer, fragmment).commitAllowingStateLoss();

        cancelButton = (FrameLayout) findViewById(R.id.btn_cancel);
        saveButton = (FrameLayout) findViewById(R.id.btn_save);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked(v);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked(v);
            }
        });

        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.noticePasswordStyleUseAction);
        // Paired with the unregister call in onDestroy.
        registerReceiver(receiver, filter);


    }

    private void loadStyleList() {

        List<NumberStyleModel> models = NumberStyleManager.getInstance().styles;

        populateStyleList(models);
    }

    private void populateStyleList(List<NumberStyleModel> models) {
        try {
            // The adapter is built only once; a null list leaves the view empty, and any exception
            // is printed and swallowed.
            if (models != null && styleAdapter == null) {
                styleAdapter = new StyleAdapter(this, models);
                styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The fragment is updated first. Then every highlight is cleared and only
                        // the tapped row is marked red. The adapter is also given the position.
                        selectStyle(position);

                        clearStyleSelection();

                        View bgSelected = view.findViewById(R.id.bg_selected);
                        if (bgSelected != null) bgSelected.setBackgroundResource(R.drawable.bg_red_boder);

                        styleAdapter.selectItem(position);
                    }
                });
                styleListView.setAdapter(styleAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearStyleSelection() {

        if (styleListView != null) {
            // Only children currently attached to the list are visited.
            for (int itemIndex = 0, c = styleListView.getChildCount(); itemIndex < c; itemIndex++) {

                View view = styleListView.getChildAt(itemIndex);
                View bgSelected = view.findViewById(R.id.bg_selected);
                if (bgSelected != null) bgSelected.setBackgroundResource(0);
            }

        }
    }

    private void selectStyle(int position) {
        List<NumberStyleModel> models = NumberStyleManager.getInstance().styles;

        // Out-of-range positions are ignored. With 5 styles, position 5 fails the size check and
        // nothing changes.
        if (models != null && models.size() > position) {
            NumberStyleModel styleModel = models.get(position);

            // Nothing happens unless the container holds a CustomPasswordFragement.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
            if (fragment instanceof CustomPasswordFragement) {
                CustomPasswordFragement passwordFragement = (CustomPasswordFragement) fragment;
                passwordFragement.updateNewNumberStyle(styleModel);
            }
        }
    }

    @Override
    protected void onResume() {
        Log.v(TAG, TAG + " onResume");
        super.onResume();

        // Re-enables the save button that onSaveClicked disabled, so another save is possible
        // after returning to this screen.
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog's window does not outlive the activity.
        dismissProgressDialog();

        if (receiver != null) unregisterReceiver(receiver);

        if (bitmaps != null) {
            // Each bitmap not yet recycled is recycled and then removed, leaving the list empty.
            for (Iterator<Bitmap> iter = bitmaps.iterator(); iter.hasNext(); ) {
                Bitmap bmp = iter.next();
                if (bmp != null && !bmp.isRecycled()) {
                    Log.v(TAG, TAG + " onDestroy recycle bitmap");
                    bmp.recycle();
                }
                iter.remove();
            }
        }

        super.onDestroy();

        Log.v(TAG, TAG + "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, TAG + " onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v(TAG, TAG + " onStop");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list came from getStringArrayList or getStringArrayListExtra, so the cast holds; a
        // null list is stored as null.
        outState.putStringArrayList(IMAGE_URIS_KEY, (ArrayList<String>) imageUris);
        outState.putInt(STYLE_ID_KEY, styleId);
    }

    protected void showProgressDialog(String msg) {
        // At most one dialog is shown at a time, and none while the activity is finishing.
        if ((progressDialog == null || !progressDialog.isShowing()) && !isFinishing()) {
            try {
                progressDialog = ProgressDialog.show(this, "", msg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                // The back key can cancel the dialog but an outside touch cannot, and the cancel
                // listener does nothing.
                progressDialog.setCancelable(true);
            } catch(Exception exception) {
                Crashlytics.logException(exception);
            }
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                // The reference is cleared only after a dismiss that did not throw.
                progressDialog = null;
            } catch (Exception exception) {
                Crashlytics.logException(exception);
            }
        }
    }

    public ComposeState getStyle() {
        // The compose state is looked up fresh from the current styleId on each call.
        return CustomThemeSettings.getInstance().getComposeState(styleId);
    }

    public int getStyleId() {
        return styleId;
    }

    public List<String> getImageUris() {
        return imageUris;
    }


    public void setBitmaps(ArrayList<Bitmap> bmps) {
        // The previous list is emptied without recycling its bitmaps; only the list held at
        // destroy time is recycled.
        if (bitmaps != null) {
            bitmaps.clear();
        }
        bitmaps = bmps;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }


    private void onCancelClicked(View v) {
        closeActivity();
    }

    private void onSaveClicked(View v) {
        if (v != null) {
            // Disabled so repeated taps cannot start overlapping saves; onResume enables it again.
            v.setEnabled(false);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
        if (fragment instanceof CustomPasswordFragement) {
            CustomPasswordFragement passwordFragement = (CustomPasswordFragement) fragment;
            // The actual save is done by the fragment.
            passwordFragement.saveComposeImagesAgain();
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // A first back press closes the activity. Auto-repeats of back fall through to super, as
        // do all other keys.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            closeActivity();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Writes the bitmap as PNG to wallpaper.jpg in the theme directory,
     * recycles the bitmap and returns the file's absolute path.
     */
    public String saveBitmapToFile(Bitmap bitmap) {
        String path = ThemeFiles.getCache().getDirectory();
        String fileName = "wallpaper.jpg";
        String fullPath = path + "/" + fileName;
        File outDir = new File(path);
        if (!outDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            outDir.mkdir();
        }
        File dst = new File(fullPath);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dst);
            // The data is PNG even though the file name ends in .jpg, and PNG ignores the quality
            // value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so it is released whether or not compression threw.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The bitmap is recycled even if the write failed, so callers must not use it afterwards.
        // The path is returned even when no file was written.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return dst.getAbsolutePath();
    }

    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, and the check guards the finish call as well.
            if (intent.getAction().equals(AppConstants.noticePasswordStyleUseAction)) {
                finish();
            }
        }

    }
}
