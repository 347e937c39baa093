/*
 * Guides the user to enable notification access. One button opens the system settings and, 500 ms
 * later, a tip screen over them; the other skips straight to ThemesNewActivity. onResume checks
 * access each time the screen returns and, once it is granted, forwards to ThemesNewActivity and
 * finishes, so the guide closes by itself after the user comes back from settings.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.NotificationMonitorUtils;

public class NotificationGuidActivity extends FullscreenActivity {
	private static final String TAG = "NotificationGuidActivity";

	private TextView txtGoSet;
	private TextView txtGoCoverMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notification_guid);
		initTxtGoSet();
		initTxtGoCoverMain();
	}

	private void initTxtGoCoverMain() {
		txtGoCoverMain = (TextView)findViewById(R.id.txt_go_covermain);
		txtGoCoverMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),ThemesNewActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void initTxtGoSet() {
		txtGoSet = (TextView)findViewById(R.id.txt_go_set);
		txtGoSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationMonitorUtils.openNotificationAccessSettings(NotificationGuidActivity.this);
				// The Handler is bound to the main thread's looper, so the tip starts 500 ms after
				// the settings request, on the UI thread.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The "notificationAccess" key selects which access tip is shown.
						AccessTipActivity.createNewAccessTipActivity(NotificationGuidActivity.this, "notificationAccess");
					}
				}, 500);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (NotificationMonitorUtils.isNotificationAccessEnabled(this)) {
			Intent intent = new Intent(getApplicationContext(),ThemesNewActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
