/*
 * Renders one native ad into a layout chosen from a remotely configured position entry.
 * getDefaultLayout records the position id, takes that position's first template and maps its tid
 * to a layout resource, falling back to adcommon_app_lock. initAttrs then styles the inflated
 * views from the same template: colours, text sizes, background and the ad badge. It also stores
 * the button's dynamic flag as the button's tag. loadAdViews later fills the views from an
 * AbsNativeAd, reads that tag to decide on animation, and picks a Facebook media view, the
 * Facebook downloader, Picasso or Glide for images depending on the position.
 */
package com.brinedor.adcommon.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.facebook.ads.NativeAd;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.Utils;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.entity.config.TemplateBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdView extends BaseAdView {

    /**
     * Templates of the configured position; only the first entry is read here, as templateBean.
     */
    List<TemplateBean> templateBeanList;
    /**
     * Launch count parsed from the open_application_times preference, set to 0 when it is missing
     * or not numeric.
     */
    int lastTimes;

    /**
     * Drives both the layout choice and the styling in initAttrs; while it is null, initAttrs only
     * hides the ad badge.
     */
    TemplateBean templateBean;
    ConfigBean configBean=null;
    /**
     * Assigned only when the config has an entry for the pid, so a miss leaves the previous value
     * in place.
     */
    PostionAdBean postionAdBean=null;

    /**
     * Last ad handed to loadAdViews.
     */
    AbsNativeAd ad_;

    /**
     * Chains to the three-argument constructor with null attributes and style 0.
     */
    public AdView(Context context) {
        this(context, null);
    }
    public AdView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


    }

    //initAttrs need to be executed after getDefaultLayout
    @Override
    protected void initAttrs(AttributeSet attrs) {
        try {

            // Styled attributes are read only for the adIcon resource; R.mipmap.ad or ad_left
            // applies when the XML gives none.
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.AdView);



            // templateBean is set only by getDefaultLayout, which is why that method has to run
            // first.
            if(templateBean!=null ){
                // isTemplateId accepts exactly the tids that getDefaultLayout maps to a dedicated
                // layout, so templates that fell back to adcommon_app_lock get no styling.
                if (templateBean.getTid() != null && isTemplateId(templateBean.getTid())) {
                    String color_title = templateBean.getTitle().getColor();
                    String font_title = templateBean.getTitle().getFont();
                    String background_color = templateBean.getBackground().getColor();
                    String color_desc = templateBean.getDescription().getColor();
                    String font_desc = templateBean.getDescription().getFont();
                    templateBean.getDescription().getBackground_color();
                    String color_download = templateBean.getDownload_button().getColor();
                    String font_download = templateBean.getDownload_button().getFont();
                    // Dynamic flag of the download button; it is stored as btnAction's tag, and
                    // loadAdViews starts the button animation when the tag equals 1.
                    Integer actionTag = templateBean.getDownload_button().getDynamic();
                    // Color.parseColor throws IllegalArgumentException on a malformed string; the
                    // generic catch takes it and the remaining styling steps are skipped.
                    if (color_title != null && tvTitle!=null)
                        tvTitle.setTextColor(Color.parseColor(color_title));
                    // Font values become text sizes in setTextSize's default unit; a non-numeric
                    // string throws NumberFormatException, which is caught below.
                    if (font_title != null && tvTitle!=null)
                        tvTitle.setTextSize(Float.parseFloat(font_title));
                    if (color_desc != null && tvDesc!=null)
                        tvDesc.setTextColor(Color.parseColor(color_desc));
                    if (font_desc != null && tvDesc!=null)
                        tvDesc.setTextSize(Float.parseFloat(font_desc));
                    // The description is drawn fake-bold whenever a styled template applies,
                    // whatever the config says.
                    if ( tvDesc!=null)
                        tvDesc.getPaint().setFakeBoldText(true);
                    if (color_download != null && btnAction!=null)
                        btnAction.setTextColor(Color.parseColor(color_download));
                    if (font_download != null && btnAction!=null)
                        btnAction.setTextSize(Float.parseFloat(font_download));
                    if( btnAction!=null)
                        btnAction.setTag(actionTag);
                    if (background_color != null && adContainer!=null)
                        adContainer.setBackgroundColor(Color.parseColor(background_color));

                }
                // An ad_icon value of exactly 1 turns the ad badge on; null or any other value
                // hides it.
                if (templateBean.getAd_icon() != null && templateBean.getAd_icon().intValue() == 1) {

                    // Splash and interstitial slots, matched by the splash resource string or any
                    // pid containing insert, use the plain ad mipmap; other slots use ad_left.
                    if (pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_splash_activity)) || pid_.contains("insert")) {
                        if( imgAd!=null){
                            imgAd.setVisibility(View.VISIBLE);
                            imgAd.setImageResource(a.getResourceId(
                                    R.styleable.AdView_adIcon,
                                    R.mipmap.ad));
                        }


                    } else if (pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_weather_lock_screen_samll))) {
                        if( imgAd!=null)
                            imgAd.setVisibility(View.GONE);
                    } else {
                        if( imgAd!=null){
                            imgAd.setVisibility(View.VISIBLE);
                            imgAd.setImageResource(a.getResourceId(
                                    R.styleable.AdView_adIcon,
                                    R.mipmap.ad_left));
                        }
                    }
                    if( imgAd!=null)
                        imgAd.setVisibility(View.VISIBLE);
                } else {
                    if( imgAd!=null)
                        imgAd.setVisibility(View.GONE);
                }
            } else if( imgAd!=null) {
                imgAd.setVisibility(View.GONE);
            }

            // Comes after every getResourceId read, since a recycled TypedArray must not be read
            // again.
            a.recycle();


        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadAdViews(final AbsNativeAd ad) {

        try {
            // Tag written by initAttrs from the template's dynamic flag.
            Integer btnActionTag = (Integer) btnAction.getTag();
            LogUtils.e("BDuNativeAd","adview loadAdViews:"+ad.getId()+" btnActionTag:"+btnActionTag);
            if(null != btnActionTag&&btnActionTag	== 1){
                startAnim();
            }
            ad_ = ad;
            // Clearing the big image and hiding the media view first stops the previous ad's
            // creative from staying visible while the new one loads.
            if(imgBig!=null)
                imgBig.setImageBitmap(null);
            if(imgBigForFBMedia!=null)
                imgBigForFBMedia.setVisibility(GONE);

            if(btnAction!=null)
                btnAction.setText(ad.getAdCallToAction());
            if(tvTitle!=null) {
                Log.e("FotoNativeAdLoadAd", "loadAdViews()>>>>>>>>>" + ad.getAdTitle());

                // In the small lock-screen slot the title is cut to its first word and tagged, so
                // Super Puzzle Game becomes Super [AD]; a title without spaces is kept whole.
                if(pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_weather_lock_screen_samll))){
                        // keep only the first word of the title
                        int ko = ad.getAdTitle().indexOf(" ");
                        String tmpStr = ko >= 0 ? ad.getAdTitle().substring(0,ko) : ad.getAdTitle();
                        tvTitle.setText(tmpStr + " [AD]");
                }else {
                    tvTitle.setText(ad.getAdTitle());
                }
            }


            // The AdChoices view is inserted at child index 0 and then raised to the top of the
            // z-order so it sits above the layout. Its own try keeps a failure here from skipping
            // the text and image steps.
            try {
                if(ad.getAdChoicesView()!=null){
                    addView(ad.getAdChoicesView(),0);
                    ad.getAdChoicesView().bringToFront();
                    // Clicks on the AdChoices view are forwarded to outListener as an ad click
                    // when a listener is set.
                    ad.getAdChoicesView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if(outListener != null){
                                    outListener.onClickAd(ad);
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });
                    // The local ad badge is hidden whenever the network supplies its own AdChoices
                    // view.
                    if(imgAd!=null)
                        imgAd.setVisibility(GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if(tvDesc!=null)
                tvDesc.setText(ad.getAdBody());




            // Cover art is handled only when both a URL and imgBig exist; a Facebook image goes to
            // the media view, and any other source loads the URL through Picasso.
            if(!TextUtils.isEmpty(ad.getAdCoverImageUrl()) && imgBig!=null ){

                final NativeAd.Image webImage = ad.getFacebookNativeAdImageAdCover();

                if(webImage !=null){
                    try{
                        if(imgBigForFBMedia!=null)
                            imgBigForFBMedia.setVisibility(VISIBLE);
                        imgBig.setVisibility(GONE);

                        int mediaWidth;
                        int mediaHeight;

                        int imageWidth = webImage.getWidth();
                        int imageHeight = webImage.getHeight();

                        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                        // These three positions use half the screen width, floored to a multiple
                        // of 4 by the /8*4 step, and scale the height by the image's aspect ratio.
                        // On a 1080x1920 screen the width is 540; a 1200x628 image then gives 282,
                        // which is below both 640 (a third of the height) and the 400 cap.
                        if(pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_weather_locker_message_box_ad)) || pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_main_one)) || pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_weather_locker_weather_one))){
                            mediaWidth =  (dm.widthPixels/8)*4;
                            // The scaling is done in double, so an image width of 0 with a
                            // positive height gives infinity; the int cast turns it into
                            // Integer.MAX_VALUE and the clamp below reduces it.
                            mediaHeight = (int)((double)mediaWidth/imageWidth * imageHeight);
                            mediaHeight = Math.min( mediaHeight, dm.heightPixels/3);
                            if(mediaHeight>400)
                                mediaHeight = 400;
                        }else{
                            // Other positions span adView's measured width, or the full screen
                            // width before layout has happened. The height is clamped to a third
                            // of the screen height, with no 400 cap.
                            if(adView.getWidth()>0){
                                mediaWidth = adView.getWidth();
                            }else{
                                mediaWidth = dm.widthPixels;
                            }
                            mediaHeight = (int)((double)mediaWidth/imageWidth * imageHeight);
                            mediaHeight = Math.min( (int)mediaHeight, dm.heightPixels/3);
                        }
                        if(imgBigForFBMedia!=null){
                            imgBigForFBMedia.setLayoutParams(new RelativeLayout.LayoutParams(mediaWidth, mediaHeight));
                        }

                        LogUtils.e("FacebookMediaView","mediaWidth:"+mediaWidth+"mediaHeight:"+ Math.min((int)(imageHeight * ((double)mediaWidth/imageWidth)), dm.heightPixels/3));
                        // setNativeAd needs the underlying Facebook NativeAd; if the cast or the
                        // sizing fails, the catch shows the image in imgBig through the Facebook
                        // downloader instead.
                        imgBigForFBMedia.setNativeAd((NativeAd) ad.getOrgAdData());

                    }catch (Exception e){
                        e.printStackTrace();
                        if(imgBigForFBMedia!=null)
                            imgBigForFBMedia.setVisibility(GONE);
                        imgBig.setVisibility(VISIBLE);
                        NativeAd.downloadAndDisplayImage(webImage, imgBig);
                    }

                }else{
                    if(imgBigForFBMedia!=null)
                        imgBigForFBMedia.setVisibility(GONE);
                    imgBig.setVisibility(VISIBLE);
                    // Covers that are not from Facebook are fetched by Picasso straight from the
                    // URL.
                    Picasso.with(getContext())
                            .load(ad.getAdCoverImageUrl())
                            .into(imgBig);
                }
            }

            // The icon loader depends on the slot. Splash and insert slots, tested on position_,
            // get a circular crop through Picasso. Outside those, a Facebook icon uses the
            // Facebook downloader. The small lock-screen slot, tested on pid_, gets Glide with
            // corner radius 5, and all other slots get a plain Picasso load.
            if(!TextUtils.isEmpty(ad.getAdIconUrl()) && imgIcon!=null){

                final NativeAd.Image webImage = ad.getFacebookNativeAdImageAdIcon();
                if(webImage!=null) {
                    if( position_.contains("splash") || position_.contains("insert")){
                        Picasso.with(getContext())
                                .load(ad.getAdIconUrl())
                                .transform(new CircleTransform())
                                .into(imgIcon);
                    }else{
                        NativeAd.downloadAndDisplayImage(webImage, imgIcon);
                    }
                }else {
                    if( position_.contains("splash") || position_.contains("insert")){

                        Picasso.with(getContext())
                                .load(ad.getAdIconUrl())
                                .transform(new CircleTransform())
                                .into(imgIcon);
                    }else if(pid_.equalsIgnoreCase(getResources().getString(R.string.ad_position_weather_lock_screen_samll))){

                        // Glide shows bg_small_ad_drawable both while loading and on error.
                        Glide.with(getContext())
                                .load(ad.getAdIconUrl())
                                .placeholder(getResources().getDrawable(R.drawable.bg_small_ad_drawable))
                                .error(getResources().getDrawable(R.drawable.bg_small_ad_drawable))
                                .transform(new BitmapTransformation[]{new GlideRoundTransform(getContext(),5)})
                                .into(imgIcon);
                    }else {
                        Picasso.with(getContext())
                                .load(ad.getAdIconUrl())
                                .into(imgIcon);
                    }
                }
            }

        }catch (Exception e){
            // Any exception that reaches here abandons the remaining steps, so views after the
            // failing step keep their earlier content.
            e.printStackTrace();
        }

    }


    @Override
    protected int getDefaultLayout(String pid) {
        int lay = 0;
        try {
            // pid_ is stored before anything can throw, so initAttrs and loadAdViews still have it
            // to compare against when the config lookup fails.
            pid_ = pid;
            // The count is parsed only when Utils.isNumeric accepts the stored string.
            String times = SharedPreferencesUitl.getSharedPreferencesString(getContext(),"open_application_times",null);
            if(times !=null && Utils.isNumeric(times)){
                lastTimes = Integer.parseInt(times);
            }else{
                lastTimes = 0;
            }
            configBean = AdManager.instance(getContext()).getConfigBean();
            // A position entry is taken only when the config exists and its map holds the pid as a
            // key.
            if (configBean != null && configBean.getList().size() > 0 && configBean.getList().containsKey(pid)) {
                postionAdBean = (PostionAdBean) configBean.getList().get(pid);
            }
            if (postionAdBean != null) {
                templateBeanList = postionAdBean.getTemplate();
                // Only the first template decides the layout; an empty list or a null tid throws
                // here and ends in the adcommon_app_lock fallback.
                templateBean = templateBeanList.get(0);
                // Several tids share a layout: 41 and 25 both map to adcommon_locker_battery_one,
                // and 49 and 21 both map to adcommon_main_big_one. Unknown tids get
                // adcommon_app_lock, the same layout used when no position entry exists or any
                // step throws.
                switch (templateBean.getTid().intValue()) {
                    case 41: lay = R.layout.adcommon_locker_battery_one; break;
                    case 43: lay = R.layout.adcommon_locker_game_one; break;
                    case 47: lay = R.layout.adcommon_main_banner_two; break;
                    case 49: lay = R.layout.adcommon_main_big_one; break;
                    case 75: lay = R.layout.adcommon_locker_game_list; break;
                    case 61: lay = R.layout.adcommon_app_lock_one; break;
                    case 71: lay = R.layout.adcommon_locker_game_widget_banner; break;
                    case 77: lay = R.layout.adcommon_app_theme_banner; break;
                    case 3: lay = R.layout.adcommon_main_banner_one; break;
                    case 9: lay = R.layout.adcommon_locker_game_one; break;
                    case 13: lay = R.layout.adcommon_locker_game_panel; break;
                    case 11: lay = R.layout.adcommon_locker_game_page_one; break;
                    case 21: lay = R.layout.adcommon_main_big_one; break;
                    case 25: lay = R.layout.adcommon_locker_battery_one; break;
                    case 27: lay = R.layout.adcommon_splash_one; break;
                    case 29: lay = R.layout.adcommon_main_banner_two; break;
                    case 31: lay = R.layout.adcommon_splash_two; break;
                    case 63: lay = R.layout.adcommon_app_widget_download; break;
                    case 67: lay = R.layout.adcommon_locker_game_list; break;
                    case 69: lay = R.layout.adcommon_locker_game_insert_ad; break;
                    case 79: lay = R.layout.adcommon_clean_master; break;
                    case 83: lay = R.layout.adcommon_alert_dialog; break;
                    case 107: lay = R.layout.adcommon_locker_screen_samll; break;
                    case 109: lay = R.layout.adcommon_locker_message_box; break;
                    case 117: lay = R.layout.adcommon_notification_deatil; break;
                    case 118: lay = R.layout.adcommon_lucky_monkey_ad; break;
                    case 119: lay = R.layout.adcommon_app_featured_banner; break;
                    default: lay = R.layout.adcommon_app_lock; break;
                }
            }else{
                lay=R.layout.adcommon_app_lock;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            lay=R.layout.adcommon_app_lock;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            lay=R.layout.adcommon_app_lock;
        } catch (Exception e) {
            e.printStackTrace();
            lay=R.layout.adcommon_app_lock;
        }
        return lay;
    }




    /**
     * Lists the same 27 tids as the switch in getDefaultLayout; a tid added there but not here
     * gets its layout but no template styling in initAttrs.
     */
    private boolean isTemplateId(int id){
        if ((id == 41|| id == 43|| id == 47|| id == 49|| id == 75|| id == 61|| id==71|| id==77
                 || id==3|| id==9|| id==13|| id==11|| id==21|| id==25|| id==27|| id==29|| id==31
                || id==63||id==67||id==69||id==79||id==83||id==107||id==109||id==117||id==118||id==119

        ))
            return true;
        return false;
    }
}
