/*
 * Shows a wallpaper page that inflates a layout with a background image and a bottom native-ad
 * panel. bindAd fills the panel from a native ad, sizes the cover image from the screen width, and
 * loads icon and cover through ImageLoader. registerAdView hooks the panel up for ad clicks; if
 * the ad has not loaded yet, it sets registerPending so the next bindAd registers instead. The
 * bound ad is destroyed when the view is detached, and analytics events are logged on request and
 * on registration.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WallPaperDragItemView extends FrameLayout{

	private static final String TAG = "WallPaperDragItemView";
	
	private Context context;
	private ImageView bgImageView;
	
	private LinearLayout adContainer;
    private ImageView    adIconView;
    private TextView     adTitleView;
    private TextView     adBodyView;
    private ImageView    adCoverView;
    private Button       ctaButton;
    private NativeAd nativeAd;
    /**
     * Set by registerAdView when the bound ad is not loaded yet, and cleared by bindAd once it has
     * registered the newly bound ad.
     */
    private boolean registerPending = false;
    
    private AdRequestListener listener;
    
	public WallPaperDragItemView(Context context) {
		super(context);
		initViews(context);
	}

	public WallPaperDragItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews(context);
	}

	public WallPaperDragItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public interface AdRequestListener{
		public void onAdRequest();
	}
	
	public void setListener(AdRequestListener listener) {
		this.listener = listener;
	}
	
	private void initViews(Context context){
		this.context = context;
		
		LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.view_wallpaper_drag_item, this, true);
		
		bgImageView= (ImageView)findViewById(R.id.imageView1);
		adContainer = (LinearLayout)findViewById(R.id.lin_bottom_ad_content);
		adIconView  = (ImageView)findViewById(R.id.native_bottom_ad_icon);
		adTitleView = (TextView)findViewById(R.id.native_bottom_ad_title);
		adBodyView  = (TextView)findViewById(R.id.native_bottom_ad_body);
		adCoverView = (ImageView)findViewById(R.id.native_bottom_ad_img);
		ctaButton   = (Button)findViewById(R.id.native_bottom_ad_call_to_action);
	}

	public ImageView getImgBg() {
		return bgImageView;
	}

	public void requestAd(){
		prepareAd();
		
		String label = "AD_Bottom_equest_请求广告";
	    // The analytics call is wrapped so that a logging failure cannot break the ad request.
	    try {
			FlurryAgent.logEvent(label);
		} catch (Exception e) {
			
		}
	}
	
	
	private void prepareAd(){
	}

	
	/**
	 * If no ad is bound yet, this returns without setting registerPending, so a later bindAd will
	 * not register. In that case the call has to come after bindAd.
	 */
	public void registerAdView(){
		try {
			if (nativeAd== null || adContainer == null)
				return;
			
			if (nativeAd.isAdLoaded()) {
				nativeAd.registerViewForInteraction(adContainer);
				
			    String label = "AD_Bottom_Register_注册广告点击事件";
				FlurryAgent.logEvent(label);
			}else{
				// Register later, once the ad has been bound
				registerPending = true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Old icon and cover bitmaps are cleared first, so the previous ad's images do not show while
	 * the new ones load.
	 */
	public void bindAd(NativeAd adv){
		try {
			nativeAd = adv;
			adIconView.setImageBitmap(null);
			adCoverView.setImageBitmap(null);
			LinearLayout.LayoutParams coverParam = (LinearLayout.LayoutParams) adCoverView.getLayoutParams();
			int screenWidth = AppUtils.screenWidth(getContext());
			// The cover keeps a 157:300 shape of the screen width minus 20dp, with the
			// multiplication done before the division to keep integer precision. For example, at
			// density 3 on a 1080px screen, (1080-60)*471/900 = 533px.
			coverParam.height = (screenWidth - AppUtils.dip2px(getContext(), 20)) * AppUtils.dip2px(getContext(), 157) / AppUtils.dip2px(getContext(), 300);
			// The value 1 is Gravity.CENTER_HORIZONTAL.
			coverParam.gravity = 1;
			adCoverView.setLayoutParams(coverParam);
			
			RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
			
			// The panel is the cover height plus 120dp, for example 533 + 360 = 893px at density
			// 3.
			contentParam.height = coverParam.height + AppUtils.dip2px(getContext(), 120);
			adContainer.setLayoutParams(contentParam);
			
			ctaButton.setText(adv.getAdCallToAction());
			adTitleView.setText(adv.getAdTitle());
			adBodyView.setText(adv.getAdBody());
			
			NativeAd.Image adIcon = adv.getAdIcon();
			// Images are only requested when a URL is present; otherwise the view stays cleared
			// from above.
			if (adIcon!=null&&!TextUtils.isEmpty(adIcon.getUrl())) {
				ImageLoader.getInstance().displayImage(adIcon.getUrl(), adIconView, ImageOptions.getDisplayOptions(), null, null);
			}
			
			NativeAd.Image adCover = adv.getAdCoverImage();
			if (adCover!=null&&!TextUtils.isEmpty(adCover.getUrl())) {
				ImageLoader.getInstance().displayImage(adCover.getUrl(), adCoverView, ImageOptions.getDisplayOptions(), null, null);
			}
			
			
			// Completes a registration that registerAdView deferred while the earlier ad was not
			// loaded.
			if (registerPending) {
				adv.registerViewForInteraction(adContainer);
				registerPending = false;
				
			    String label = "AD_Bottom_Register_注册广告点击事件";
				FlurryAgent.logEvent(label);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destroys the bound ad each time the view leaves the window, after the base class has done
	 * its own detach work.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		try {
			if (nativeAd!=null) {
				nativeAd.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
