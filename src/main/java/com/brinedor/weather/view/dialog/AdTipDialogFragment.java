/*
 * Shows a native ad as a dialog anchored to the bottom of the screen and opens the ad's target
 * when its action button is tapped. The caller sets the ad with setNativeAd before the view is
 * created. onCreateView then sizes the window, inflates the layout and fills the title, body,
 * button text and the large image, which is read from a file under the app's files directory. The
 * action button and the close icon both dismiss the dialog, and onDestroy deletes that whole image
 * directory; show, the action click and cancel each log an analytics event.
 */
package com.brinedor.weather.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.Utils;
import com.brinedor.adcommon.fotoad.NativeAd;
import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.view.dialog.tips.BaseTipDialogFragment;
import com.squareup.picasso.Picasso;

import java.io.File;

public class AdTipDialogFragment extends BaseTipDialogFragment {
    /**
     * When this is null, the view keeps the layout's default texts and image.
     */
    NativeAd nativeAd;
    protected View adContainer;
    protected TextView titleView;
    protected TextView descView;
    protected ImageView bigImageView;
    protected ImageView tagView;
    protected ImageView iconView;
    protected TextView actionButton;
    protected ViewGroup bottomLayout;

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 设置宽度为屏宽、位置为底部
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        Window w = getDialog().getWindow();
        w.getDecorView().setPadding(0, 0, 0, 0);

        // Full width and content height; together with bottom gravity this makes the dialog a
        // strip along the bottom edge.
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int heigth = getNavigationBarHeight();

        // With neither a permanent menu key nor a back key the navigation bar is taken to be on
        // screen, so the window is raised by the bar's height through wmlp.y, which bottom gravity
        // measures from the bottom edge.
        if (isNavigationKeyAbsent(getActivity())) {
            wmlp.y = heigth;
        }

        // The changed attributes take effect only once they are written back with setAttributes.
        w.setAttributes(wmlp);
        getDialog().setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.down_fragment_alpha)));
        getDialog().getWindow().setWindowAnimations(R.style.download_popup_animation);

        View rootView = inflater.inflate(R.layout.ads_dialog_weather_ball_tips, container, false);

        adContainer = rootView.findViewById(R.id.ad_container);
        actionButton = (TextView) rootView.findViewById(R.id.ad_btn);

        titleView = (TextView) rootView.findViewById(R.id.ad_tv_title);
        descView = (TextView) rootView.findViewById(R.id.ad_tv_desc);
        bigImageView = (ImageView) rootView.findViewById(R.id.ad_image_big);
        tagView = (ImageView) rootView.findViewById(R.id.ad_tag);
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.ad_layout_botoom);
        iconView = (ImageView) rootView.findViewById(R.id.ad_img_icon);

        if (nativeAd != null) {
            try {
                actionButton.setText(nativeAd.getAction());
                titleView.setText(nativeAd.getName());
                descView.setText(nativeAd.getBody());
                // The image is not fetched from its URL here: it is read from filesDir/fotoad/,
                // named by Utils.hashKeyForDisk of the image URL plus .png, so it appears only if
                // that file was stored earlier. A failure in any of these calls is printed and
                // leaves the remaining fields unset.
                File file = new File(getContext().getFilesDir() + "/fotoad/", Utils.hashKeyForDisk(nativeAd.getImageUrl()) + ".png");
                Picasso.with(getContext())
                        .load(file)
                        .into(bigImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A package name takes precedence over a site URL. With a package, the intent
                    // opens a market details link limited to one store package by setPackage, with
                    // the ad position in the referrer; otherwise the site URL opens in any viewer.
                    // With neither, nothing opens but the event is still logged.
                    if (nativeAd.getDownloadPackageName() != null) {
                        String goMarketURL = "market://details?id=" + nativeAd.getDownloadPackageName()
                                + "&referrer=utm_source%3DPIPLocker_" + nativeAd.getAdPositionId();
                        Intent intent_s = new Intent(Intent.ACTION_VIEW);
                        intent_s.setPackage("com.android.vending");
                        // FLAG_ACTIVITY_NEW_TASK starts the store in its own task rather than on
                        // this activity's stack.
                        intent_s.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_s.setData(Uri.parse(goMarketURL));
                        getActivity().startActivity(intent_s);
                    } else if (nativeAd.getVisitSiteUrl() != null) {
                        Intent action = new Intent();
                        action.setAction("android.intent.action.VIEW");
                        action.setData(Uri.parse(nativeAd.getVisitSiteUrl()));
                        getActivity().startActivity(action);
                    }
                    Analytics.logEvent("推广弹窗去下载PosID:" + nativeAd.getAdPositionId() + "AdID:" + nativeAd.getAdId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal sits outside the try, so the dialog closes even when opening the link
                // fails; the state-loss variant avoids an exception if the activity state was
                // already saved.
                dismissAllowingStateLoss();
            }
        });
        rootView.findViewById(R.id.iv_ad_alert_dialog_close)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissAllowingStateLoss();
                    }
                });
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The whole directory is removed, every file in it and not only this ad's image.
            File file = new File(getContext().getFilesDir() + "/fotoad/");
            deleteRecursively(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth first: a file is deleted directly, and a directory has its children removed before
     * itself. listFiles returns null when the directory cannot be listed, which is treated like an
     * empty directory. Paths that do not exist are skipped, and the results of delete are not
     * checked.
     */
    public void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {    //文件夹
                File files[] = file.listFiles();     //文件
                if (files == null || files.length == 0) {   //空文件夹
                    file.delete();
                    return;
                }
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();//如要保留文件夹，只删除文件，请注释这行
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Analytics.logEvent("推广上报点击取消");
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // The event is logged only after super.show returns; any exception from showing or from
        // reading the ad is printed instead of reaching the caller.
        try {
            super.show(manager, tag);
            Analytics.logEvent("推广弹窗展示PosID:" + nativeAd.getAdPositionId() + "AdID:" + nativeAd.getAdId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the platform's navigation_bar_height dimension in pixels, whether or not a bar is
     * currently shown.
     */
    private int getNavigationBarHeight() {
        Resources resources = getActivity().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }


    /**
     * Counts the navigation bar as present exactly when the device reports neither a permanent
     * menu key nor a back key.
     */
    public boolean isNavigationKeyAbsent(Context cxt) {
        boolean hasPermanentMenuKey = ViewConfiguration.get(cxt).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (hasPermanentMenuKey || hasBackKey) {
            return false;
        }
        return true;
    }
}
