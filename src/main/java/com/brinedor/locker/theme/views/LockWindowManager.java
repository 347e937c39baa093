/*
 * Shows a single full-screen lock view as a system-alert overlay through the WindowManager of the
 * owning LockerService, and removes it again. addLockView always calls addLockViewAt first, which
 * takes down whatever view is on screen, and then adds the new one. The lockView field and the
 * added flag together record what is shown, and isAttached needs both to be set.
 */
package com.brinedor.locker.theme.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LocationUpdateService;
import com.brinedor.locker.service.LockerService;

public class LockWindowManager implements LockViewHost {
	
	private LockerService service = null;
	/**
	 * Set only after WindowManager.addView succeeds, and cleared on removal or on a failed add.
	 */
	private boolean added;
	
	private View lockView = null;

	public LockWindowManager(LockerService service) {
		super();
		this.service = service;
	}

	@Override
	public void addLockView(View lockView) {
		addLockViewAt(lockView, 0);
		if (!added && lockView != null) {
			LayoutParams params = createLayoutParams();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				// Hardware acceleration is requested only on API 19 and later.
				params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			}
			
			WindowManager wm= (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
			try{
				wm.addView(lockView, params);
				this.lockView = lockView;
				added = true;
				FlurryAgent.logEvent("showNewLockView_锁屏");
			}catch(Exception e){
				e.printStackTrace();

				// After a failed add, the service is restarted only when the lockerOpenKey
				// preference is true, which is also the default when it is unset.
				if(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true)){
					LockerService.start(LockerApplication.appContext);
				}
                added = false;

				
				FlurryAgent.logEvent("showNewLockView_锁屏失败");
			}
		}
        
	}

	@Override
	public void setOverlayAlpha(float alpha) {
	}

	// Removes the currently attached lock view, if any.
	@Override
	public void addLockViewAt(View lockView, int index) {
		if (added && this.lockView != null) {
			WindowManager wm= (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(this.lockView);
			
			LocationUpdateService.stopLocationUpdates(LockerApplication.getAppContext());
			
			added = false;
			
			// Only a TLockerView is released and dropped. Any other view type stays in lockView,
			// but isAttached still reports false because added has been cleared.
			if(this.lockView instanceof TLockerView){
				((TLockerView)this.lockView).release();
				this.lockView = null;
			}
			
			FlurryAgent.logEvent("removeNewLockView_解锁");

		}
	}

	@Override
	public boolean isAttached() {
		return lockView != null && added;
	}

	public View getView() {
		return lockView;
	}
	
	private LayoutParams createLayoutParams() {
		LayoutParams lp = new LayoutParams();
		// A full-screen, portrait, system-alert window whose layout may extend past the screen
		// decorations.
		lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		lp.flags = LayoutParams.FLAG_FULLSCREEN
				| LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		return lp;
	}

	public boolean isAdded() {
		return added;
	}
	

}
