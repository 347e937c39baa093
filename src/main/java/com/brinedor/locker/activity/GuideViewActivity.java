/*
 * Runs a two-page onboarding pager with an indicator, logs analytics events, and on two phone
 * brands offers a button that leads to a floating-window permission screen. onCreate inflates both
 * pages into mGuideView before the adapter is attached, since the adapter reads that list by
 * index. onResume re-checks the permission every time the activity comes to the front, so after
 * the user returns from a settings screen, the open button and its tip are hidden once the op
 * reports allowed. The start button logs an event, opens MainNewActivity and finishes this one.
 */
package com.brinedor.locker.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideViewActivity extends FullscreenActivity implements View.OnClickListener {
    ViewPager mViewpager;
    /**
     * Pages in display order; the adapter's count and positions come straight from this list, so
     * its order decides what positions 0 and 1 show.
     */
    List<View> mGuideView = new ArrayList<View>();
    ImageView iv_one;
    ImageView iv_two;
    TextView tv_open, tv_start;
    TextView tv_pop_up;
    TextView tv_one, tv_one_low;
    TextView tv_two, tv_two_low;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_view);

        initializeView();

        initViewpager();

    }

    private void initializeView() {
        // The default of true makes a missing preference count as first launch, and it is set to
        // false at once, so the "alluser" event is logged once per install. It pairs with the
        // "openuser" event logged when start is tapped.
        if (SharedPreferencesUtil.getBoolean2(AppConstants.firstInstallStat, true)) {
            SharedPreferencesUtil.putBoolean(AppConstants.firstInstallStat, false);
            try {
                HashMap<String, String> eventDict = new HashMap<String, String>();
                eventDict.put("button_state", "alluser");
                EventLogger.logEventWithAttributes("GuideViewActivity_引导页开始按键比例统计", eventDict);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        View guarde_one = LayoutInflater.from(this).inflate(R.layout.activity_guide_view_one, null);
        View guarde_two = LayoutInflater.from(this).inflate(R.layout.activity_guide_view_two, null);

        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);


        // These buttons live inside the second page's inflated layout, not the activity layout, so
        // they must be looked up on guarde_two.
        tv_open = (TextView) guarde_two.findViewById(R.id.tv_open);
        tv_pop_up = (TextView) guarde_two.findViewById(R.id.tv_pop_up);
        tv_start = (TextView) guarde_two.findViewById(R.id.tv_start);
        tv_open.setOnClickListener(this);
        tv_start.setOnClickListener(this);

        tv_one = (TextView) guarde_one.findViewById(R.id.tv_one);
        tv_one_low = (TextView) guarde_one.findViewById(R.id.tv_one_low);
        tv_two = (TextView) guarde_two.findViewById(R.id.tv_two);
        tv_two_low = (TextView) guarde_two.findViewById(R.id.tv_two_low);
        // The font asset is loaded once and shared by all seven text views below.
        Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/Helvetica_LT_33_Thin_Extended.ttf");

        tv_one.setTypeface(tf1);
        tv_one_low.setTypeface(tf1);
        tv_two.setTypeface(tf1);
        tv_pop_up.setTypeface(tf1);
        tv_start.setTypeface(tf1);
        tv_open.setTypeface(tf1);
        tv_two_low.setTypeface(tf1);

        mGuideView.add(guarde_one);
        mGuideView.add(guarde_two);
    }

    private void initViewpager() {
        // instantiateItem returns the page view itself as the key object, which is why
        // isViewFromObject can compare by identity.
        mViewpager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {

                return arg0 == arg1;
            }

            @Override
            public int getCount() {

                return mGuideView.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mGuideView.get(position);
                container.addView(view);
                return view;
            }

        });
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // There are two indicators: position 0 highlights the first, and any other
                // position (here only 1) highlights the second.
                if (0 == arg0) {
                    iv_one.setImageResource(R.drawable.line_press);
                    iv_two.setImageResource(R.drawable.line_normal);
                } else {
                    iv_one.setImageResource(R.drawable.line_normal);
                    iv_two.setImageResource(R.drawable.line_press);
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


    private void initjurisdiction() {


        // Both views show only when the brand matches and the op is not yet allowed; for example,
        // a matching brand whose checkOp returns a non-zero mode shows them. Every other brand
        // hides them and mutes the start text.
        if (isHasSelectNotification() && !getAppOps(getApplicationContext())) {
            tv_open.setVisibility(View.VISIBLE);
            tv_pop_up.setVisibility(View.VISIBLE);
        } else {
            tv_open.setVisibility(View.GONE);
            tv_pop_up.setVisibility(View.GONE);
            // An ARGB value of white at partial opacity, which dims the start text when no
            // permission step is offered.
            tv_start.setTextColor(0x99ffffff);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                try {
                    FlurryAgent.logEvent("GuideViewActivity_引导页悬浮窗点击");
                    EventLogger.logEvent("GuideViewActivity_引导页悬浮窗点击");
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                initTxtSetWindow(tv_open);
                break;
            case R.id.tv_start:
                try {
                    HashMap<String, String> eventDict = new HashMap<String, String>();
                    eventDict.put("button_state", "openuser");
                    EventLogger.logEventWithAttributes("GuideViewActivity_引导页开始按键比例统计", eventDict);
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                // Opens the main screen with a fade-in, then finishes so Back from the main screen
                // does not return to the guide.
                startActivity(new Intent(getApplicationContext(), MainNewActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
                finish();
                break;

            default:
                break;
        }
    }

    private void initTxtSetWindow(View view) {
        String result = Build.BRAND;
        // Lowercasing makes the brand checks below match regardless of case.
        result = result.toLowerCase();

        if (result.contains("xiaomi")) {
            try {
                ViewUtils.highlightView(view);
                // For the first brand, the button is highlighted and the tip activity opens 500 ms
                // later; this Handler is created in onClick, so it posts to the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccessTipActivity.createNewAccessTipActivity(GuideViewActivity.this, "openWindowAccess");

                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // For the second brand, an explicit activity in the vendor's security app is started
            // with this package name; if it is absent, the Throwable is swallowed and nothing
            // happens.
            if (result.contains("meizu")) {
                Intent intentMz = new Intent("com.meizu.safe.security.SHOW_APPSEC");//魅族
                intentMz.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
                intentMz.putExtra("packageName", getApplicationContext().getPackageName());
                startActivity(intentMz);

            }
        } catch (Throwable th) {
        }

    }

    /**
     * Only these two brand substrings enable the permission step; every other brand returns false.
     */
    private boolean isHasSelectNotification() {

        String brand = Build.BRAND;

        brand = brand.toLowerCase();

        if (brand.contains("xiaomi") || brand.contains("meizu")) {
            return true;
        }

        return false;


    }

    /**
     * Calls checkOp on the platform's app-ops service through reflection, passing an op code, the
     * calling uid and the package name, and returns true only for mode 0. Any failure (no service,
     * no method, invocation error) leaves the result false, which initjurisdiction treats as not
     * allowed.
     */
    public boolean getAppOps(Context context) {
        boolean bRet = false;
        try {
            Object object = context.getSystemService("appops");
            if (object != null) {
                Class appOpsClass = object.getClass();
                Class[] paramTypes = new Class[3];
                paramTypes[0] = Integer.TYPE;
                paramTypes[1] = Integer.TYPE;
                paramTypes[2] = String.class;
                Method method = appOpsClass.getMethod("checkOp", paramTypes);

                if (method != null) {

                    Object[] args = new Object[3];
                    args[0] = Integer.valueOf(24);
                    // Outside an incoming binder call this returns the app's own uid.
                    args[1] = Integer.valueOf(Binder.getCallingUid());
                    args[2] = context.getPackageName();
                    int m = ((Integer) method.invoke(object, args)).intValue();
                    if (m == 0) {
                        bRet = true; //AppOpsManager.MODE_ALLOWED = 0;

                    } else {
                        bRet = false;
                    }
                }
            }

        } catch (Exception e) {

        }
        return bRet;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreate, so returning from the permission
        // screen refreshes the button visibility.
        initjurisdiction();
    }

}
