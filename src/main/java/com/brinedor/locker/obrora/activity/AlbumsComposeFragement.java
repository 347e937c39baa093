/*
 * Builds a screen-sized area that holds decoded photos in the cells of a theme template, then
 * renders that area as the lock-screen wallpaper. onViewCreated either lays out photos the
 * activity already holds or starts an ImageComposeTask, whose result comes back through
 * onProcessed. Both paths end in reloadTheme, which rebuilds the cell views and the cells list.
 * editType flips the shared editing flag, which addCell also reads, so new cells follow the
 * current mode. The Set button disables itself and calls applyComposition, which draws
 * composeLayout into a bitmap and hands it to the activity before closing.
 */
package com.brinedor.locker.obrora.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.obrora.ImageComposeTask;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.obrora.geometry.ComposeState;
import com.obrora.geometry.TemplateLayer;
import com.obrora.view.MaskScrollImageViewTouch;

import java.util.ArrayList;
import java.util.List;

/**
 * Compose area of AlbumsComposeActivity: the chosen photos placed into the cells of the theme's
 * template (each photo can be moved and zoomed inside its cell while editing is on). "Set"
 * renders the area, saves it as the lock-screen wallpaper, makes the theme current and closes
 * the compose screens.
 */
public class AlbumsComposeFragement extends Fragment implements ImageComposeTask.ImageComposeListener {

    /**
     * Passed to the task, which hands it back in the listener callbacks; the callbacks here do not
     * check it.
     */
    private static final int REQUEST_CODE_PROCESS = 1;
    /**
     * Preference key for the one-time help mask; once it is true the mask is not shown again.
     */
    private static final String PREF_STYLE_HELP_SHOWN = "isShowStyleHelp";

    /**
     * Host activity, kept only while attached; while it is null, view setup, reload and the Set
     * action do nothing.
     */
    private AlbumsComposeActivity composeActivity;
    private ThemeInfo themeInfo;
    private FrameLayout composeLayout;
    private final List<MaskScrollImageViewTouch> cells = new ArrayList<MaskScrollImageViewTouch>();
    /**
     * Starts true, so cells built before any editType call can be moved and zoomed.
     */
    private boolean editing = true;
    private Button setButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host leaves composeActivity null, which turns onViewCreated and reloadTheme
        // into no-ops.
        if (activity instanceof AlbumsComposeActivity) {
            composeActivity = (AlbumsComposeActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a task result arriving after detach is dropped in onProcessed.
        composeActivity = null;
    }

    public void setThemeInfo(ThemeInfo themeInfo) {
        this.themeInfo = themeInfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root fills its container; reloadTheme reads the root's size through composeLayout's
        // parent and fits the template into it.
        FrameLayout root = new FrameLayout(getActivity());

        composeLayout = new FrameLayout(getActivity());
        composeLayout.setBackgroundColor(Color.BLACK);
        root.addView(composeLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        setButton = new Button(getActivity());
        setButton.setText(R.string.set_locksreen);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so that repeated taps cannot start a second save;
                // applyComposition enables it again only on its failure paths.
                v.setEnabled(false);
                applyComposition();
            }
        });
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels for the screen density.
        buttonParams.bottomMargin = TCommUtil.dip2px(getActivity(), 16);
        root.addView(setButton, buttonParams);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (composeActivity == null) {
            return;
        }
        // setThemeInfo may already have run; the activity's theme is taken only when it has not.
        if (themeInfo == null) {
            themeInfo = composeActivity.getThemeInfo();
        }
        // When photos are already held, such as after the view is recreated, reloadTheme is posted
        // so that it runs after layout, when the parent has a real size; otherwise the photos are
        // decoded first.
        if (composeActivity.getBitmaps() != null && !composeActivity.getBitmaps().isEmpty()) {
            composeLayout.post(new Runnable() {
                @Override
                public void run() {
                    reloadTheme();
                }
            });
        } else {
            loadBitmaps();
        }
        // The flag is written before the mask shows, so the mask appears on the first run only.
        if (!SharedPreferencesUtil.getBoolean2(PREF_STYLE_HELP_SHOWN, false)) {
            SharedPreferencesUtil.putBoolean(PREF_STYLE_HELP_SHOWN, true);
            composeActivity.showMask();
        }
    }

    private void loadBitmaps() {
        List<String> uriStrings = composeActivity.getImageUris();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // A null list gives the task an empty input rather than an error.
        if (uriStrings != null) {
            for (String uriString : uriStrings) {
                uris.add(Uri.parse(uriString));
            }
        }
        ImageComposeTask task = new ImageComposeTask();
        task.setSourceUris(uris);
        // Caps the working size at the screen width, and at 1080 pixels on wider screens; for
        // example, a 720-pixel-wide screen gives 720.
        task.setMaxPixel(Math.min(1080, TCommUtil.screenWidth(getActivity())));
        task.setListener(this);
        task.setRequestCode(REQUEST_CODE_PROCESS);
        task.execute();
    }

    @Override
    public void onProcessStart(int code) {
    }

    @Override
    public void onProcessEnd(int code) {
    }

    @Override
    public void onProcessed(ArrayList<Bitmap> resultList, int code) {
        // The task can finish after the fragment is gone; in that case the bitmaps are not stored
        // and no views are built.
        if (composeActivity == null || !isAdded()) {
            return;
        }
        composeActivity.setBitmaps(resultList);
        reloadTheme();
    }

    /**
     * Lays the photos out again in the cells of the current theme's template. Photos are used in
     * turn when the template has more cells than photos; without a template the first photo
     * fills the area.
     */
    public void reloadTheme() {
        if (composeActivity == null || composeLayout == null) {
            return;
        }
        if (themeInfo == null) {
            themeInfo = composeActivity.getThemeInfo();
        }
        // Old cells are removed from both the layout and the list, so editType never touches views
        // that are no longer shown.
        composeLayout.removeAllViews();
        cells.clear();

        ArrayList<Bitmap> bitmaps = composeActivity.getBitmaps();
        if (bitmaps == null || bitmaps.isEmpty()) {
            return;
        }
        ComposeState state = themeInfo != null ? themeInfo.getComposeInfo() : null;

        // The parent's size is 0 before the first layout pass; the screen size is used in that
        // case.
        int areaWidth = ((View) composeLayout.getParent()).getWidth();
        int areaHeight = ((View) composeLayout.getParent()).getHeight();
        if (areaWidth == 0 || areaHeight == 0) {
            areaWidth = TCommUtil.screenWidth(getActivity());
            areaHeight = TCommUtil.screenHeight(getActivity());
        }

        // A missing, empty or zero-sized template falls back to a single cell that shows the first
        // photo over the whole area.
        if (state == null || state.layers == null || state.layers.isEmpty()
                || state.templateWidth <= 0 || state.templateHeight <= 0) {
            composeLayout.setLayoutParams(new FrameLayout.LayoutParams(areaWidth, areaHeight, Gravity.CENTER));
            addCell(bitmaps.get(0), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return;
        }

        // One template unit becomes k pixels, keeping the template's aspect ratio inside the area.
        float k = Math.min(areaWidth / state.templateWidth, areaHeight / state.templateHeight);
        // The factor is static, so every user of ComposeState in the process sees the factor of
        // the latest layout. Example: an area of 1080 x 1920 and a template of 540 x 640 give
        // min(2, 3) = 2, so composeLayout becomes 1080 x 1280, centred.
        ComposeState.scaleFactor = k;
        composeLayout.setLayoutParams(new FrameLayout.LayoutParams(
                Math.round(state.templateWidth * k), Math.round(state.templateHeight * k), Gravity.CENTER));

        for (int i = 0; i < state.layers.size(); i++) {
            TemplateLayer layer = state.layers.get(i);
            // A layer without a frame gets no cell, but the index still advances, so each photo
            // stays tied to its layer index.
            if (layer.frame == null) {
                continue;
            }
            // Cell size and offsets are frame values in template units passed through
            // ComposeState.scale, placed from the top-left corner of composeLayout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    Math.round(ComposeState.scale(layer.frame.width())),
                    Math.round(ComposeState.scale(layer.frame.height())));
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = Math.round(ComposeState.scale(layer.frame.left));
            params.topMargin = Math.round(ComposeState.scale(layer.frame.top));
            // Photos repeat by index: with 3 photos and 5 framed layers, the cells get photos 0,
            // 1, 2, 0, 1.
            addCell(bitmaps.get(i % bitmaps.size()), params);
        }
    }

    private void addCell(Bitmap bitmap, FrameLayout.LayoutParams params) {
        MaskScrollImageViewTouch cell = new MaskScrollImageViewTouch(getActivity());
        cell.setImageBitmap(bitmap);
        // A new cell takes the current mode, so a reload after editType keeps that mode.
        cell.setScrollEnabled(editing);
        composeLayout.addView(cell, params);
        cells.add(cell);
    }

    /**
     * Switches moving and zooming of the photos inside their cells on or off.
     */
    public void editType() {
        // The new mode applies to every cell built so far; cells built later read the flag in
        // addCell.
        editing = !editing;
        for (MaskScrollImageViewTouch cell : cells) {
            cell.setScrollEnabled(editing);
        }
    }

    private void applyComposition() {
        // A zero width or height cannot back a bitmap, so nothing is saved and the button is
        // enabled again.
        if (composeActivity == null || composeLayout.getWidth() == 0 || composeLayout.getHeight() == 0) {
            setButton.setEnabled(true);
            return;
        }
        Bitmap result;
        try {
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 x 1280 area needs about 5.5 MB. If that
            // allocation fails, the user sees a failure toast and can retry.
            result = Bitmap.createBitmap(composeLayout.getWidth(), composeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Toast.makeText(getActivity(), R.string.fail_application_theme, Toast.LENGTH_SHORT).show();
            setButton.setEnabled(true);
            return;
        }
        // Draws the cells as they stand, with each photo's current pan and zoom, at the on-screen
        // size of composeLayout.
        composeLayout.draw(new Canvas(result));
        composeActivity.saveWallpaper(result);

        // Falls back to the activity's theme; if neither exists, the wallpaper is still saved but
        // the current-theme keys are left unchanged.
        ThemeInfo info = themeInfo != null ? themeInfo : composeActivity.getThemeInfo();
        if (info != null) {
            SharedPreferencesUtil.putInt(AppConstants.currentThemeId, info.themeId);
            SharedPreferencesUtil.putInt(AppConstants.currentThemeType, info.themeType);
        }
        // Sent through the application context, so the broadcast goes out even though the activity
        // is about to close.
        LockerApplication.getAppContext().sendBroadcast(new Intent(AppConstants.noticeThemeUseAction));
        Toast.makeText(getActivity(), R.string.successful_application_theme, Toast.LENGTH_SHORT).show();

        Intent data = new Intent();
        // Result extra marking that the wallpaper was saved.
        data.putExtra("SavePhoto", true);
        composeActivity.setResult(Activity.RESULT_OK, data);
        composeActivity.exitActivity();
    }
}
