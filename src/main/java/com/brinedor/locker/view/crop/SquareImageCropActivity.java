/*
 * Lets the user pick a region of an image opened from the intent's Uri and hands the cut bitmap to
 * the application object. onCreate decodes a downsampled bitmap, then resetCropView fits it into a
 * centered area (the screen less 6dp of width and 157dp of height), places the crop frame over
 * that fitted rectangle and sets the preview matrix. curImageRect, curImageScale, curScale,
 * curDegree and saveWidth/saveHeight are shared state that resetCropView and
 * makeRotateBoundRectSize must fill before getSaveImage maps the on-screen frame back to bitmap
 * pixels. Rotating replaces the bitmap itself and repeats that setup.
 */
package com.brinedor.locker.view.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class SquareImageCropActivity extends FullscreenActivity {


    public static final String CROP_URI = "CROP_URI";
    public static final String CROP_BITMAP = "CROP_BITMAP";
    public static final String TAG="SquareImageCropActivity";
    public static final String MAX_WIDTH = "MAX_WIDTH";
    private FrameLayout btnCancel;
    private FrameLayout btnSave;
    private FrameLayout btnRotate;
    private ImageView mOrignView;
    private CropImageView mCropView;

    /**
     * Preview matrix for mOrignView, created once and reset on each layout pass.
     */
    private Matrix  mCurMatrix;
    private Bitmap src_bitmap;
    private float curScale = 1;
    private float curDegree = 0;
    /**
     * Bitmap pixels per screen pixel of curImageRect; multiplying a screen length by it gives the
     * length in the decoded bitmap.
     */
    private float curImageScale = 1;

    /**
     * Screen-space size of the box the saved canvas is built from; zero until
     * makeRotateBoundRectSize runs, which makes getSaveImage return null.
     */
    private float saveWidth = 0;
    private float saveHeight = 0;
    /**
     * Rectangle, in image-area coordinates, where the image is shown and the crop frame is
     * confined.
     */
    private Rect curImageRect;

    private boolean  isCliping;


    /**
     * Views and listeners are set up before the bitmap is loaded, so a failed load can simply
     * finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        WallPaperBlurView wallpapblurView = (WallPaperBlurView) findViewById(R.id.blur_bg);
        wallpapblurView.refresh();


        FrameLayout ly_imgae_area = (FrameLayout) findViewById(R.id.ly_imgae_area);

        // The same area formula is repeated in every layout method, so all copies must change
        // together.
        int cropwidth = getResources().getDisplayMetrics().widthPixels - TCommUtil.dip2px(this,6);
        int cropHeight =getResources().getDisplayMetrics().heightPixels - TCommUtil.dip2px(this,157);

        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(cropwidth,cropHeight, Gravity.CENTER);


        // The crop overlay is added after the preview so it draws on top, and both share one
        // LayoutParams so their coordinates match.
        mOrignView = new ImageView(this);
        ly_imgae_area.addView(mOrignView,layoutparams);

        mCropView = new CropImageView(this);
        ly_imgae_area.addView(mCropView,layoutparams);


        btnCancel = (FrameLayout) findViewById(R.id.btn_cancel);
        btnSave = (FrameLayout) findViewById(R.id.btn_save);
        btnRotate = (FrameLayout) findViewById(R.id.btn_rotate);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveButtonClicked();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClicked();
            }
        });

        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRorateButtonClicked();
            }
        });




        setupFromIntent();
        // setupFromIntent leaves src_bitmap null when the Uri is missing or decoding fails, so
        // this stops before refreshUI dereferences it.
        if(src_bitmap == null){
            finish();
            return;
        }

        refreshUI();
    }

    private void refreshUI(){
        mOrignView.setImageBitmap(src_bitmap);
        // MATRIX scale type makes the view use the matrix set in makeRotateBoundRectSize instead
        // of fitting the image itself.
        mOrignView.setScaleType(ImageView.ScaleType.MATRIX);
        resetCropView();
    }

    /**
     * Fits the bitmap to the area only to get its aspect ratio, then shrinks that into the area
     * less the intrinsic size of the ctrlbar_c drawable.
     */
    private void resetCropView(){

        RectF size =getScaleImageRect();
        curImageRect = getOrigImageRect(size);
        // The frame is kept inside the image as drawn (curImageRect), so the crop fits the saved canvas.
        mCropView.setCropContentRect(new RectF(curImageRect));
        // Frame aspect is 9:16, width to height.
        mCropView.setFloatRationWH(9.0f/16.0f);

        // Example: a 1500-pixel-wide bitmap shown 960 pixels wide gives 1.5625.
        curImageScale = (float)src_bitmap.getWidth() / (float)curImageRect.width();

        // Resets the preview to unrotated; this is the only call and it passes 0.
        makeRotateBoundRectSize(0);

    }




    /**
     * Takes the bounding box of curImageRect turned by degree, then the box of that box turned
     * again as saveWidth/saveHeight, and builds the preview matrix: scale, rotate about the scaled
     * center, then move that center to the area's center. At 0 degrees both boxes equal
     * curImageRect.
     */
    private void makeRotateBoundRectSize(float degree){
        curDegree = degree;
        float cropwidth = getResources().getDisplayMetrics().widthPixels - TCommUtil.dip2px(this,6);
        float cropHeight = getResources().getDisplayMetrics().heightPixels - TCommUtil.dip2px(this,157);
        double du = degree * Math.PI / 180d;


        //计算最外层矩形的大小
        double newWidth = Math.abs(curImageRect.height()*Math.sin(du))+Math.abs(curImageRect.width()*Math.cos(du));
        double newHeight = Math.abs(curImageRect.width()*Math.sin(du))+Math.abs(curImageRect.height()*Math.cos(du));
        saveHeight = (int)(Math.abs(newHeight*Math.cos(du)) + Math.abs(newWidth * Math.sin(du)));
        saveWidth = (int)(Math.abs(newHeight*Math.sin(du)) + Math.abs(newWidth * Math.cos(du)));


        // The larger ratio keeps the scaled bitmap covering the box on both axes; at 0 degrees it
        // is about curImageRect's width over the bitmap width.
        curScale = (float)Math.max(newWidth/(float)src_bitmap.getWidth(),newHeight/(float)src_bitmap.getHeight());

        if(mCurMatrix == null){
            mCurMatrix = new Matrix();
        }else{
            mCurMatrix.reset();
        }

        mCurMatrix.postScale(curScale, curScale);
        mCurMatrix.postRotate(degree, curScale * src_bitmap.getWidth() / 2.0f, curScale * src_bitmap.getHeight() / 2.0f);
        // The x and y terms are written differently but both put the scaled center at the area
        // center.
        mCurMatrix.postTranslate(cropwidth / 2.0f - curScale * src_bitmap.getWidth() / 2.0f, (cropHeight - curScale * src_bitmap.getHeight()) / 2.0f);

        mOrignView.setImageMatrix(mCurMatrix);

    }



    /**
     * Example: area 1000x1600, drawable 40x40, input ratio 0.75. Since 0.75 exceeds 0.625 the
     * width is fixed at 960 and the height becomes 1280, centered to Rect(20,160,980,1440).
     */
    private Rect getOrigImageRect(RectF cropRect){
        Rect rect = null;
        float cropwidth = getResources().getDisplayMetrics().widthPixels - TCommUtil.dip2px(this, 6);
        float cropHeight = getResources().getDisplayMetrics().heightPixels - TCommUtil.dip2px(this, 157);

        int new_crop_width = 0;
        int new_crop_height = 0;
        float blankWidth = 0;
        float blankHeight = 0;


        float ratio = cropRect.width()/cropRect.height();
        Drawable drawable = getResources().getDrawable(R.drawable.ctrlbar_c);
        if(ratio > (cropwidth/cropHeight)){
            blankWidth = cropwidth - drawable.getIntrinsicWidth();
            new_crop_width = (int)blankWidth;
            new_crop_height = (int)((float)new_crop_width/ratio);
        }else{
            blankHeight = cropHeight - drawable.getIntrinsicHeight();
            new_crop_height = (int)blankHeight;
            new_crop_width = (int)((float)new_crop_height*ratio);
        }


        int ltPointX = (int)((cropwidth-(float)new_crop_width)/2.0f);
        int ltPointY = (int)((cropHeight-(float)new_crop_height)/2.0f);

        rect = new Rect(ltPointX,ltPointY,ltPointX+new_crop_width,ltPointY+new_crop_height);



        return rect;
    }


    /**
     * Fits the whole bitmap inside the area. Example: bitmap 2000x1000 in area 1000x1600: ratio 2
     * is not below 0.625, so scale stays 2, giving 1000x500 at left 0, top 550.
     */
    private RectF getScaleImageRect(){

        float cropwidth = getResources().getDisplayMetrics().widthPixels - TCommUtil.dip2px(this, 6);
        float cropHeight = getResources().getDisplayMetrics().heightPixels - TCommUtil.dip2px(this, 157);

        float bmpwidth = src_bitmap.getWidth();
        float bmpHeight = src_bitmap.getHeight();

        float scale = (float)bmpwidth / (float)cropwidth;
        if(bmpwidth / bmpHeight < cropwidth / cropHeight){
            scale = (float)bmpHeight / (float)cropHeight;
        }

        float width = bmpwidth / scale;
        float height = bmpHeight / scale;

        float left = (cropwidth - width) / 2;
        float top = (cropHeight - height) / 2;
        return  new RectF(left,top,left + width, top +height);
    }

    public void doBack(View v) {


        setResult(RESULT_CANCELED);
        onBackPressed();

    }

    private void setupFromIntent() {
        Uri sourceUri = getIntent().getData();

        // Finishing here leaves src_bitmap null, and onCreate then finishes too.
        if(sourceUri == null) {
            finish();
            return;
        }

        InputStream is = null;
        try {

            // The Uri is opened twice: once for bounds to pick the sample size, then again because
            // the first stream has been read.
            int sampleSize = calculateBitmapSampleSize(sourceUri);
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inSampleSize = sampleSize;

            is = getContentResolver().openInputStream(sourceUri);
            src_bitmap = BitmapFactory.decodeStream(is,null, ops);

        }catch (Exception e) {
            // Any failure just leaves src_bitmap null.
            e.printStackTrace();
        }finally {
            if(is != null) {
                try{
                    is.close();
                }catch (Throwable t) {}
            }
        }
    }


    /**
     * Doubles the sample size until both downsampled sides fit maxSize. Example: 4000x3000 with
     * maxSize 1920 tries 1 and 2, then 4 gives 1000x750, so 4. If bounds decoding fails the out
     * sizes are -1 and the loop stops at 1.
     */
    private int calculateBitmapSampleSize(Uri bitmapUri) throws IOException{
        InputStream is = null;
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        try {
            is = getContentResolver().openInputStream(bitmapUri);
            BitmapFactory.decodeStream(is,null,ops);

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                }
            }
        }
        int maxSize = getMaxImageSize();
        int inSampleSize = 1;
        while (true) {
            if(ops.outHeight / inSampleSize <= maxSize && ops.outWidth / inSampleSize <= maxSize)
                break;
            inSampleSize = inSampleSize << 1;
        }
        return inSampleSize;
    }

    /**
     * Returns the screen height capped at 2048, or 2048 when the height reads 0.
     */
    private int getMaxImageSize() {
        int textureLimit = 2048;
        int viewWidth = getScreenHeight();
        if(viewWidth != 0) {
            return Math.min(viewWidth,textureLimit);
        } else {
            return textureLimit;
        }
    }

    private int getScreenHeight() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }


    /**
     * Whatever getSaveImage returns, including null or the uncropped source, is stored and
     * RESULT_OK is set.
     */
    private void onSaveButtonClicked() {
        if(isCliping)
            return;
        Bitmap bmp = getSaveImage();
        Intent intent = new Intent();
        intent.putExtra(CROP_BITMAP,bmp);
        ((LockerApplication)getApplication()).setCroppedBitmap(bmp);
        setResult(RESULT_OK);
        finish();
    }

    private void onCancelButtonClicked() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Rotates the pixels rather than the matrix; a new bitmap triggers resetCropView, which
     * recomputes the fitted rect, scale and frame for the new aspect ratio.
     */
    private void onRorateButtonClicked() {
        Bitmap matriax_bitmap = rotateBitmap(src_bitmap,90);
        // createBitmap can return the same instance when the transform changes nothing, and then
        // no reset is needed.
        if(matriax_bitmap != src_bitmap){
            src_bitmap = matriax_bitmap;
            mOrignView.setImageBitmap(src_bitmap);
            resetCropView();
        }
    }


    private Bitmap rotateBitmap(Bitmap bitmap,float rotateDegree) {
        Matrix matrix = new Matrix();
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        matrix.postRotate(rotateDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Redraws the source on a canvas the size of the save box times curImageScale, then cuts the
     * crop frame mapped into that canvas. Keeps src_bitmap when the mapped rectangle does not fit,
     * and returns null before layout or on an exception.
     */
    private Bitmap  getSaveImage(){
        Bitmap bitmap = null;

        if(saveHeight <=0 || saveWidth <= 0)
            return null;

        try {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(4);

            Bitmap bmBackground = Bitmap.createBitmap((int)(saveWidth * curImageScale) , (int)(saveHeight*curImageScale), Bitmap.Config.ARGB_8888);
            Canvas canvasBg = new Canvas(bmBackground);


            Matrix matrix = new Matrix();

            // At 0 degrees this product is close to 1, so the source is drawn at about its own
            // pixel size.
            float fscale = curScale * curImageScale;
            matrix.setScale(fscale, fscale);
            matrix.postRotate(curDegree, fscale * src_bitmap.getWidth() / 2.0f, fscale * src_bitmap.getHeight() / 2.0f);
            //偏移至中心
            matrix.postTranslate(bmBackground.getWidth()/2-fscale * src_bitmap.getWidth() / 2.0f,bmBackground.getHeight()/2-fscale * src_bitmap.getHeight() / 2.0f);
            canvasBg.drawBitmap(src_bitmap, matrix, paint);

            bitmap = src_bitmap;

            Rect cropRect = mCropView.getCropRect();

            // Frame offset from curImageRect plus half the margin between the save box and
            // curImageRect, scaled to bitmap pixels. Example: frame at (100,300) sized 540x960
            // over Rect(20,160,980,1440) with scale 1.5625 gives left 125, top 218 and size
            // 843x1500, which fits a 1500x2000 canvas.
            int  curLeft = (int)( curImageScale * ((cropRect.left - curImageRect.left) + (saveWidth - curImageRect.width())/2.0f));
            if(curLeft < 0 ){
               curLeft = 0;
            }

            int curTop = (int)(curImageScale*((cropRect.top - curImageRect.top)+(saveHeight - curImageRect.height())/2.0f));
            if(curTop < 0){
                curTop = 0;
            }
            // These hold the crop width and height in bitmap pixels.
            int left = (int)(cropRect.width()*curImageScale);
            int top = (int)(cropRect.height()*curImageScale);

            // An out-of-range or empty crop skips the cut and leaves bitmap as src_bitmap.
            if((curLeft + left )<=bmBackground.getWidth() && (curTop + top) <= bmBackground.getHeight() && top > 0 && left > 0){
                bitmap =  Bitmap.createBitmap(bmBackground, curLeft, curTop,left,top);

                Log.e(TAG, "bitmap:" + bitmap.getWidth() + "," + bitmap.getHeight());

                int  width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Odd sides are trimmed by one pixel through rescaling, so 843x1500 becomes
                // 842x1500.
                if(width%2 !=0 || height%2 != 0) {
                    if (width%2 !=0 ){
                        width =width-1;
                    }

                    if(height%2 != 0){
                       height = height-1;
                    }
                }

                bitmap = Bitmap.createScaledBitmap(bitmap,width,height,true);
            }

        }catch (Exception e){
            // Failures are reported to Crashlytics and give null.
            e.printStackTrace();
            Crashlytics.logException(e);
            bitmap = null;
        }

        return bitmap;
    }






}
