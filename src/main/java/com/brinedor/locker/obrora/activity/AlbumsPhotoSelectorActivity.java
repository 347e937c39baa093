/*
 * Sets up the shared photo picker for album composing. It restyles the navigation bar and buttons
 * and requires exactly the photo count passed in, or restored after recreation. A tip shows that
 * target with the current count, and on finishing the chosen URIs and theme id go to
 * AlbumsComposeActivity. When that screen returns RESULT_OK with the SavePhoto flag, this picker
 * finishes too, and onStart/onStop report foreground and background changes to AppState.
 */
package com.brinedor.locker.obrora.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.obrora.AppState;
import com.brinedor.photoselector.activity.CommonActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.brinedor.photoselector.uicomp.PhotoEntry;

import java.util.ArrayList;

public class AlbumsPhotoSelectorActivity extends PhotoSelectorActivity
{
    /**
     * Theme id passed on unchanged to the compose screen; it comes from saved state or the intent
     * and defaults to 1.
     */
    private int                     themeInfoId                 = 1;
    /**
     * Target number of photos; it feeds the tip texts and both selection limits.
     */
    private int                     selectedCount               = 1;
    public static final int         REQUEST_COMPOSE             = 3000;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        final Button backBtn = (Button) findViewById(R.id.back_btn);

        // The base action bar is hidden but keeps its space (INVISIBLE, not GONE), and the navibar
        // is brought in front of it.
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.actionBarView);
        actionBar.setVisibility(View.INVISIBLE);

        View navibar = findViewById(R.id.navibar);
        navibar.bringToFront();
        navibar.setVisibility(View.VISIBLE);

        navibar.setBackgroundColor(getResources().getColor(R.color.nav_bg_color));
        {
            ViewGroup.LayoutParams params = navibar.getLayoutParams();
            if (params != null) {
                // The navibar height is fixed at 56dp, converted to pixels for this screen.
                params.height = TCommUtil.dip2px(this,56);
                navibar.setLayoutParams(params);
            }
        }


        backBtn.setVisibility(View.VISIBLE);
        backBtn.setBackgroundResource(R.drawable.btn_back_w);
        // The listener removes itself first, so the resize runs once, on the first layout pass; it
        // sets 18×18dp with a 20dp left margin, and only when the parent gives RelativeLayout
        // params.
        backBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                backBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (backBtn != null) {
                    ViewGroup.LayoutParams params = backBtn.getLayoutParams();

                    if (params != null && params instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                        layoutParams.height = TCommUtil.dip2px(AlbumsPhotoSelectorActivity.this,18);
                        layoutParams.width = TCommUtil.dip2px(AlbumsPhotoSelectorActivity.this,18);
                        layoutParams.leftMargin = TCommUtil.dip2px(AlbumsPhotoSelectorActivity.this,20);

                        backBtn.setLayoutParams(layoutParams);
                    }
                }
            }
        });




        View fragmentLayout = findViewById(R.id.photo_fragment);
        fragmentLayout.findViewById(R.id.ly_fg_root);
        final Button nextBtn = (Button) fragmentLayout.findViewById(R.id.next_btn);

        nextBtn.setBackgroundResource(R.drawable.btn_select_next);
        nextBtn.setAllCaps(false);
        nextBtn.setTextSize(15);

        // The same one-shot pattern sizes the next button to 59dp wide and 33dp high.
        nextBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                nextBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (nextBtn != null) {
                    ViewGroup.LayoutParams params = nextBtn.getLayoutParams();
                    if (params != null) {
                        params.height = TCommUtil.dip2px(AlbumsPhotoSelectorActivity.this,33);
                        params.width = TCommUtil.dip2px(AlbumsPhotoSelectorActivity.this,59);

                        nextBtn.setLayoutParams(params);
                    }
                }
            }
        });


        // Reset to 0 rather than keeping the field's 1, so when there is neither saved state nor
        // an intent both limits become 0; an intent without the extra gives 1.
        selectedCount = 0;

        // Saved state is read before the intent, so a recreated activity keeps the values written
        // by onSaveInstanceState.
        Bundle bundle = savedInstanceState;
        if(bundle != null)
        {
            selectedCount = bundle.getInt("SelectedComposeInfoImageCount");
            themeInfoId = bundle.getInt("SelectedThemeInfoId");
        }
        else
        {
            Intent intent = getIntent();
            if(intent != null)
            {
                selectedCount = intent.getIntExtra("SelectedComposeInfoImageCount", 1);
                themeInfoId = intent.getIntExtra("SelectedThemeInfoId", 1);
            }
        }

        // N in the resource text becomes the target, and a target of 1 turns "photos" into
        // "photo"; the bracketed number is the live selection, so with a target of 3 and one photo
        // picked the tip ends in "(1)".
        String selectTipText = getResources().getString(R.string.photo_selected_Tip).replace("N", String.valueOf(selectedCount));
        if(selectedCount == 1)
            selectTipText = selectTipText.replace("photos", "photo");

        setTipText(selectTipText + "(" + Integer.toString(getSelectedUris().size()) + ")");

        // Min and max are equal, so the user must pick exactly selectedCount photos.
        setMinSelectCount(selectedCount);
        setMaxSelectCount(selectedCount);

        // The limit message gets the same N substitution and singular fix as the tip.
        String maxSelectTipText = getResources().getString(R.string.photo_selected_Max).replace("N", String.valueOf(selectedCount));
        if(selectedCount == 1)
            maxSelectTipText = maxSelectTipText.replace("photos", "photo");

        setMaxTipText(maxSelectTipText);
    }



    @Override
    protected void onStart()
    {
        super.onStart();
        AppState.onAppForegrounded();
    }

    @Override
    public void onStop(){
        super.onStop();
        AppState.onAppBackgrounded();
    }

    /**
     * After super runs, the size of selectedPhotos is checked against the limits, and only an
     * exact match opens the compose screen; the toasts use the resource text with N replaced but
     * without the singular fix.
     */
    @Override
    public void onSelectionFinished()
    {
        super.onSelectionFinished();
        int photoCount = selectedPhotos.size();

        if(photoCount < getMinSelectCount())
        {
            String tipStr = getResources().getString(R.string.photo_selected_Tip).replace("N", String.valueOf(selectedCount));
            Toast.makeText(this, tipStr, Toast.LENGTH_SHORT).show();
        }
        else if(photoCount > getMaxSelectCount())
        {
            String maxStr = getResources().getString(R.string.photo_selected_Max).replace("N", String.valueOf(selectedCount));
            Toast.makeText(this, maxStr, Toast.LENGTH_SHORT).show();
        }
        else
        {
            ArrayList<Uri> retList = getSelectedUris();
            Intent intent = new Intent(AlbumsPhotoSelectorActivity.this,AlbumsComposeActivity.class);
            // The capacity is only a size hint; each selected URI is copied as a string so the
            // list can travel as an intent extra.
            ArrayList<String> stringArray = new ArrayList<String>(selectedCount);
            for(int i=0;i<retList.size();++i)
            {
                Uri uri = retList.get(i);
                stringArray.add(uri.toString());
            }
            intent.putStringArrayListExtra("SelectedImageUriStrings", stringArray);
            intent.putExtra("SelectedThemeInfoId", themeInfoId);
            startActivityForResult(intent,REQUEST_COMPOSE);

            // With finishOnCompose set, the picker closes at once and so is gone before the
            // compose result could come back.
            if(LockerApplication.finishOnCompose){
                finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful compose result whose data carries SavePhoto=true closes the picker;
        // null data counts as false.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_COMPOSE )
        {
            boolean savePhotoBackToHome = data != null && data.getBooleanExtra("SavePhoto", false);
            if(savePhotoBackToHome)
                finish();
        }
    }

    /**
     * The tip is rebuilt after the base class records the new photo, so the bracketed count
     * includes it.
     */
    @Override
    public void onPhotoSelected(String key, PhotoEntry entry) {
        super.onPhotoSelected(key, entry);

        String selectTipText = getResources().getString(R.string.photo_selected_Tip).replace("N", String.valueOf(selectedCount));

        if(selectedCount == 1)
            selectTipText = selectTipText.replace("photos", "photo");

        setTipText(selectTipText + "(" + Integer.toString(getSelectedUris().size()) + ")");
    }

    @Override
    public void onPhotoDeleted(Object obj)
    {
        // obj must be an Integer index into selectedPhotos; an index at or past the end is only
        // logged, leaving the selection and the tip unchanged.
        Integer index = (Integer)obj;
        if(index.intValue() < selectedPhotos.size() )
        {
            selectedPhotos.remove(index.intValue());

            String selectTipText = getResources().getString(R.string.photo_selected_Tip).replace("N", String.valueOf(selectedCount));

            if(selectedCount == 1)
                selectTipText = selectTipText.replace("photos", "photo");

            setTipText(selectTipText + "(" + Integer.toString(getSelectedUris().size()) + ")");

        }
        else
        {
            Log.v("photo selected ", "delete failed");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState )
    {
        super.onSaveInstanceState(savedInstanceState);
        // These are the two values onCreate reads back first when the activity is recreated.
        savedInstanceState.putInt("SelectedComposeInfoImageCount", selectedCount);
        savedInstanceState.putInt("SelectedThemeInfoId", themeInfoId);
    }

    @Override
    public void nextBtnClicked(View view)
    {
        super.nextBtnClicked(view);
    }

}
