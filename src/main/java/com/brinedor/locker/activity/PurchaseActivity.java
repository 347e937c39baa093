/*
 * Shows a two-page swipeable subscription screen and runs the in-app billing flow behind it. On
 * creation the activity builds the pager and then checks Google Play services. If services are
 * unavailable, it stores no purchase, posts a "subscription_NO" AppLockEvent and shows an alert
 * that closes the screen. Otherwise it creates an IabHelper, starts setup and, on success, queries
 * inventory asynchronously. Both the inventory listener and the purchase listener write
 * AppConstants.hasPurchase to shared preferences and post a matching AppLockEvent on the default
 * EventBus. The two subscribe buttons launch a purchase with RC_REQUEST, whose result comes back
 * through onActivityResult to the helper.
 */
package com.brinedor.locker.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.util.IabHelper;
import com.brinedor.locker.util.IabResult;
import com.brinedor.locker.util.Inventory;
import com.brinedor.locker.util.Purchase;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseActivity extends FullscreenActivity {

	// debug log
	static final String TAG = "TrivialDrive";

	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	// Subscription state found by the inventory query or set after a purchase
	boolean mSubscribedToInfiniteGas = false;
	/**
	 * Set by the inventory query when a verified annual purchase is found; the purchase listener
	 * sets mSubscribedToInfiniteGas for either SKU and leaves this field as it was.
	 */
	boolean mSubscribedToYear = false; 
	/**
	 * Assigned in onCreate; complain shows its alert only when this is non-null, so an earlier
	 * call would only log.
	 */
	Context contextthis ; 

	// SKUs for our products: the monthly premium subscription
	static final String  SKU_premium_month = "monthly_premium";
	
	static final String  SKU_premium_year = "annual_premium";
	
	
	/**
	 * Created only when Play services are available and set back to null by destoryHelper; the
	 * async listeners return early on null, so they do nothing once the activity is destroyed.
	 */
	IabHelper mHelper;
	
	/**
	 * Context passed to CheckPurchase, used for the services check, the helper and the error
	 * string.
	 */
	Context mContext;

	/**
	 * Pages shown by the pager in order, so a page's index in this list equals its pager position.
	 */
	List<View> mPurchaselist;
	
	/**
	 * Page indicator dots, swapped between the pressed and normal images when the page changes.
	 */
	ImageView  iv_one,iv_two ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_purchase);
		
		contextthis = this ; 
	
 		initView();
 		
 		// Runs after contextthis is set above, because CheckPurchase may call complain, which
 		// needs it to show the alert.
 		CheckPurchase(this);
 		
		((WallPaperBlurView)findViewById(R.id.blur_bg)).refreshBlur();
 		
 		
	}

	
	/**
	 * Decides the purchase state at start. With Play services missing, the result is immediate;
	 * otherwise setup and the inventory query run asynchronously and the state arrives later
	 * through mGotInventoryListener.
	 */
	public void CheckPurchase(Context context){
		
		mContext = context ;
		
		// Any result other than SUCCESS, including a service that only needs an update, is treated
		// as unavailable.
		if(GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext) != ConnectionResult.SUCCESS){

			
			SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, false);
			AppLockEvent event = new AppLockEvent();
			event.status = "subscription_NO";
			EventBus.getDefault().post(event);  
			complain(mContext.getString(R.string.google_rror)) ;   
				
		}else {
			
		
		// public key used by the helper to verify purchase signatures
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to
		// verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		
		// The helper uses this key to check purchase signatures; it must exist before startSetup
		// and before either button can launch a purchase.
		mHelper = new IabHelper(mContext, base64EncodedPublicKey);

		// debug logging off
		mHelper.enableDebugLogging(false);

		// Start setup; the listener is called once setup completes.
		Log.d(TAG, "Starting setup.");
		// Setup finishes asynchronously, so the activity may be destroyed before the callback
		// runs; hence the null check on mHelper below.
		mHelper.startSetup(new IabHelper.OnSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				
				Log.d(TAG, "Setup finished.");

				// A failed setup counts as not subscribed; unlike the services check above, no
				// alert is shown.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, false);
					AppLockEvent event = new AppLockEvent();
					event.status = "subscription_NO";
					EventBus.getDefault().post(event);  
					Log.d(TAG, "HAS_PURCHASE isSuccess Setup finished.");
					
					return;
				}else{
					   
					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null)
						return;
					Log.d(TAG, "Setup successful. Querying inventory.");
					// The inventory result lands in mGotInventoryListener, which stores the flag
					// whether or not a subscription is found.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});

	}
	}

	/**
	 * Disposes of the helper once and nulls the field, so a second call does nothing.
	 */
	public void destoryHelper(){
		if(mHelper!=null){
		       mHelper.dispose();
		       mHelper = null;
		}
	}
	
	private void initView(){
		
	
		// A new list is built on each run, and the adapter below reads it directly.
		mPurchaselist = new ArrayList<View>();
		
		 
		((ImageView)findViewById(R.id.back_iv)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back arrow closes the screen with the same hold and fade_out transition that
				// the alert buttons use.
				finish();
				overridePendingTransition(R.anim.hold, R.anim.fade_out);
			}
		});
		
		
		//加载布局purchase_one。xml
		View view_one = LayoutInflater.from(this).inflate(R.layout.purchase_one,null);
			
		// The second page uses layout purchase_three, so the list ends up holding two pages.
		View view_two = LayoutInflater.from(this).inflate(R.layout.purchase_three,null);
	
		 
		mPurchaselist.add(view_one);  
		mPurchaselist.add(view_two); 
		
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.View_Pager);
		
		 iv_one = (ImageView) findViewById(R.id.iv_one);
		 iv_two = (ImageView) findViewById(R.id.iv_two);
		
		 
		// The gap between pages is 20 dp converted to pixels for this screen.
		viewPager.setPageMargin(AppUtils. dip2px(this, 20.0F));
		// With two pages and a limit of 2, both pages stay attached while swiping.
		viewPager.setOffscreenPageLimit(2);
		
		viewPager.setAdapter(new PagerAdapter() {
						
			@Override  
		    public int getCount() {  
		        return mPurchaselist.size();  
		    }  
		      
		    @Override  
		    public boolean isViewFromObject(View arg0, Object arg1) {  
		        // Each page is its own key: instantiateItem returns the view itself, so an
		        // identity comparison matches it.
		        return arg0 == arg1;  
		    }  
		  
		    @Override  
		    public Object instantiateItem( ViewGroup container, int position) {  
		        // Position runs from 0 to getCount minus 1, here 0 or 1, and the pre-inflated view
		        // at that index is added to the container.
		        View view = mPurchaselist.get(position); 
		        
		     
		        container.addView(view);  
		          
		        return view;  
		    }  
		      
			
		});

		
		 
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Position 0 marks iv_one as pressed and position 1 marks iv_two; at position 2
				// both dots show as normal.
				if(position == 0){
					iv_one.setImageResource(R.drawable.line_press);
					iv_two.setImageResource(R.drawable.line_normal_circle);
				}else if(position ==1){
					iv_one.setImageResource(R.drawable.line_normal_circle);
					iv_two.setImageResource(R.drawable.line_press);
				}else if(position ==2){
					iv_one.setImageResource(R.drawable.line_normal_circle);
					iv_two.setImageResource(R.drawable.line_normal_circle);
				}		
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	

	// Callback for when a purchase is finished
	IabHelper.OnPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnPurchaseFinishedListener() {
		// Runs after onActivityResult hands the billing result to the helper. A failure or a
		// rejected payload only logs and leaves the stored flag unchanged, while a matching SKU
		// stores true and posts subscription_OK.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: -->  " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				Log.e("Trivial"+"purchasing: --> "," "+ result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				Log.e(TAG+"purchasing"  ,". Authenticity verification failed. ");
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// A SKU matching neither constant falls through both branches and changes nothing.
			if (purchase.getSku().equals(SKU_premium_month)) {
				// monthly subscription
			
				try{
					// The analytics call is wrapped so that a logging error cannot stop the
					// purchase state from being saved below.
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("Monthly_Subscription","subscription");
					EventLogger.logEventWithAttributes("PurchaseActivity_订阅月费", hashMap);
					} catch (Throwable e) {
						e.printStackTrace();
				}

				Log.d(TAG, "HAS_PURCHASE preminu_features subscription purchased.");
				SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, true);
				
				AppLockEvent event = new AppLockEvent();
				event.status = "subscription_OK";
				EventBus.getDefault().post(event);  

				 
				mSubscribedToInfiniteGas = true;
				
			} else if (purchase.getSku().equals(SKU_premium_year)) {
				// annual subscription
				
				try{
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("Annuak_Subscription","subscription");
					EventLogger.logEventWithAttributes("PurchaseActivity_订阅年费", hashMap);
					} catch (Throwable e) {
						e.printStackTrace();
				}

				Log.d(TAG, "HAS_PURCHASE SKU_premium_year subscription purchased.");
				SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, true);
				
				AppLockEvent event = new AppLockEvent();
				event.status = "subscription_OK";
				EventBus.getDefault().post(event);  

				
				// Both SKUs set this same field, and mSubscribedToYear keeps its earlier value.
				mSubscribedToInfiniteGas = true;
				
			}
		}
	};

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.OnInventoryListener mGotInventoryListener = new IabHelper.OnInventoryListener() {
		// Each SKU counts when a purchase exists and passes verifyDeveloperPayload. If either
		// counts, the flag is stored as true with subscription_OK; otherwise it is stored as false
		// with subscription_NO.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, "Query inventory Failed to query inventory:" + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			
			// Check the subscriptions we own.

			// monthly subscription
			Purchase premministha = inventory.getPurchase(SKU_premium_month);
			// With no monthly purchase the result is null, so this is false and the payload check
			// is never called.
			mSubscribedToInfiniteGas = (premministha != null && verifyDeveloperPayload(premministha));
			Log.d(TAG, "User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
					+ " preminu_features gas subscription.");

			
			Purchase premminyear = inventory.getPurchase(SKU_premium_year);
			mSubscribedToYear = (premminyear != null && verifyDeveloperPayload(premminyear));
			Log.d(TAG, "User " + (mSubscribedToYear ? "HAS" : "DOES NOT HAVE")
					+ " preminu——year Purchase gas subscription.");

			// Example: annual owned and monthly not gives false || true, which is true, so true is
			// stored.
			if(mSubscribedToYear || mSubscribedToInfiniteGas){
				
				SharedPreferencesUtil.putBoolean( AppConstants.hasPurchase, true);
				
				AppLockEvent event = new AppLockEvent();
				event.status = "subscription_OK";
				EventBus.getDefault().post(event);  
				
			}else{
				
				SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, false);
				
				AppLockEvent event = new AppLockEvent();
				event.status = "subscription_NO";
				EventBus.getDefault().post(event);  

			}
			

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	
	// Dispose of the helper when the activity is destroyed.
	@Override
	public void onDestroy() {
		// The helper is disposed of before super.onDestroy, so late callbacks see a null mHelper
		// and return.
		destoryHelper();

		super.onDestroy();

		Log.d(TAG, "Destroying helper.");
		
	}
	
	
	// The developer payload is read but not checked; every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return true;
	}

	/**
	 * Logs the message and, once contextthis is set, shows the closing alert. The Google error
	 * analytics event is sent only the first time, because the googleService preference defaults
	 * to true and is cleared here. Analytics exceptions are swallowed.
	 */
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		
		if(contextthis!=null){
			alert(message);
			
			try {
				
				if(SharedPreferencesUtil.getBoolean2(AppConstants.googleService, true )){
					
					SharedPreferencesUtil.putBoolean(AppConstants.googleService, false);
					FlurryAgent.logEvent("GoogleError_谷歌出现问题");
					EventLogger.logEvent("GoogleError_谷歌出现问题");
					
				}
				
			} catch (Throwable e) {
			}
			
		}
		
		
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// Not cancelable, so back or an outside touch does not simply dismiss it; the key listener
		// below handles keys instead.
		bld.setCancelable(false);
		
		bld.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				// Any key event closes the activity, not only back, and returning false lets the
				// dialog still process the key.
				finish();
				dialog.dismiss();
				overridePendingTransition(R.anim.hold, R.anim.fade_out);
				return false;
				
			}
		});
		
		// The OK button also finishes the activity, so every way out of this alert leaves the
		// screen.
		bld.setNeutralButton(getString(R.string.input_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
				overridePendingTransition(R.anim.hold, R.anim.fade_out);
			}
		});
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}


	
	//月费
	public void onMonthlySubscriptionButtonClicked(View arg0) {
		// Logs the click first, then checks subscription support before launching the purchase.
		try{
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("Monthly_Subscription","click");
			EventLogger.logEventWithAttributes("PurchaseActivity_订阅月费", hashMap);
			} catch (Throwable e) {
				e.printStackTrace();
		}

		// Needs mHelper as created by CheckPurchase. When subscriptions are unsupported, it stores
		// false, posts subscription_NO, shows the closing alert and logs not_supported.
		if (!mHelper.isSubscriptionSupported()) {
			SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, false);
			
			AppLockEvent event = new AppLockEvent();
			event.status = "subscription_NO";
			EventBus.getDefault().post(event);  
			complain(getString(R.string.google_rror));
			
			try {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Monthly_Subscription","not_supported");
				EventLogger.logEventWithAttributes("PurchaseActivity_订阅月费", hashMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return;
		}

		Log.d(TAG, "Launching purchase flow for preminu features subscription.");
		// Passes an empty developer payload; "subs" selects the subscription item type, and
		// RC_REQUEST tags the result that onActivityResult forwards to the helper.
		mHelper.launchPurchaseFlow(this, SKU_premium_month, "subs", RC_REQUEST, mPurchaseFinishedListener, "");
	}

	
	//年费
	public void onAnnuakSubscriptionButtonClicked(View view) {
		try{
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("Annuak_Subscription","click");
			EventLogger.logEventWithAttributes("PurchaseActivity_订阅年费", hashMap);
			} catch (Throwable e) {
				e.printStackTrace();
		}

		if (!mHelper.isSubscriptionSupported()) {
			SharedPreferencesUtil.putBoolean(AppConstants.hasPurchase, false);
			
			AppLockEvent event = new AppLockEvent();
			event.status = "subscription_NO";
			EventBus.getDefault().post(event);  
			complain(getString(R.string.google_rror));
			
            try{
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("Annuak_Subscription","not_supported");
				EventLogger.logEventWithAttributes("PurchaseActivity_订阅年费", hashMap);
			}catch (Exception e){
				e.printStackTrace();
			}
			return;
		}

		Log.d(TAG, "Launching purchase flow for SKU_premium_year subscription.");
		// Works like the monthly flow with the annual SKU; both use mPurchaseFinishedListener,
		// which tells them apart by SKU.
		mHelper.launchPurchaseFlow(this, SKU_premium_year, "subs", RC_REQUEST, mPurchaseFinishedListener, "");
		
	}

	
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Without a helper the result is dropped here rather than passed to super.
		if(mHelper==null){
			return;
		}
		
		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, so the margin is reapplied each time the window gains or
		// loses focus.
		adjustBottomMargin();

	}
	
	private void adjustBottomMargin(){
		// With a navigation bar the layout's own margin is kept; without one, the bottom margin
		// becomes 30 dp in pixels.
		if(AppUtils. hasNavigationBar(this)){
			return;
		}
		LinearLayout ll_greenback =  (LinearLayout) findViewById(R.id.ll_greenback);
		
		// This cast requires the parent of ll_greenback to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_greenback.getLayoutParams();
		params.bottomMargin = AppUtils.dip2px(this,30.0F);
		
		ll_greenback.setLayoutParams(params);
	}

	
}
