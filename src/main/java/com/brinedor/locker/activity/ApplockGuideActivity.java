/*
 * Promotional dialog screen for the app lock feature. It shows a blurred wallpaper background, a
 * two-page image pager with two indicator dots, a set-now button and a close button. Showing the
 * screen, pressing set-now and pressing close each log the same custom event, with a Value
 * attribute of Show, OK or Cancel. Set-now opens InitApplockPasswordActivity and finishes this
 * screen, while close only finishes it.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;

import java.util.HashMap;

/**
 * 应用锁引导
 */
public class ApplockGuideActivity extends FullscreenActivity {

    private Button btn_setNow;
    private RelativeLayout rl_guide_applock;
    private ImageView btn_close;
    private ImageView dot1;
    private ImageView dot2;
    private ViewPager vp_root;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_guide);
       WallPaperBlurView blurView= (WallPaperBlurView) findViewById(R.id.blur_bg);
        blurView.applyBlur();
        btn_setNow = (Button) findViewById(R.id.btn_setNow);
        rl_guide_applock = (RelativeLayout) findViewById(R.id.rl_guide_applock);
        rl_guide_applock.setVisibility(View.VISIBLE);
        btn_close = (ImageView) findViewById(R.id.btn_close);

        vp_root= (ViewPager) findViewById(R.id.vp_root);
        dot1= (ImageView) findViewById(R.id.dot1);
        dot2= (ImageView) findViewById(R.id.dot2);

        // The pager and its dot listener are set up before the buttons get their listeners;
        // neither step depends on the other.
        initVP();
        initListener();
        // EventLogger already catches its own errors; this catch also covers building the
        // attribute map, so analytics can never abort onCreate.
        try {
            HashMap<String, String> attributes = new HashMap<String, String>();
            attributes.put("Value", "Show");
            EventLogger.logEventWithAttributes("Dialog_for_Applock_应用锁推荐弹窗2", attributes);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void initListener() {
        btn_setNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Finishing right after startActivity removes the guide from the back stack,
                    // so backing out of the password screen does not return here.
                    Intent intent = new Intent(ApplockGuideActivity.this, InitApplockPasswordActivity.class);
                    startActivity(intent);
                    finish();
                    HashMap<String, String> attributes = new HashMap<String, String>();
                    attributes.put("Value", "OK");
                    EventLogger.logEventWithAttributes("Dialog_for_Applock_应用锁推荐弹窗2", attributes);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The screen is finished before the Cancel event is logged. Logging still
                    // runs, because finish only schedules the activity's teardown.
                    finish();
                    HashMap<String, String> attributes = new HashMap<String, String>();
                    attributes.put("Value", "Cancel");
                    EventLogger.logEventWithAttributes("Dialog_for_Applock_应用锁推荐弹窗2", attributes);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void initVP() {
        ViewPagerAdapter viewPagerAdapter=new ViewPagerAdapter();
        vp_root.setAdapter(viewPagerAdapter);

        // Only onPageSelected does work. Page 0 enables dot1 and disables dot2, and any other page
        // does the reverse, so swiping to page 1 leaves only dot2 enabled.
        vp_root.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    dot1.setEnabled(true);
                    dot2.setEnabled(false);
                }else{
                    dot1.setEnabled(false);
                    dot2.setEnabled(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Adapter over exactly two static pages. Each page is inflated when the pager requests it and
     * removed when the pager discards it. The inflated view itself is returned as the page key,
     * which is why isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The page view is removed from vp_root directly, mirroring instantiateItem, which
            // adds it to vp_root.
            vp_root.removeView((View)object);
        }


        @Override
        public Object instantiateItem(View container, int position) {
            // Inflated with a null parent, so layout params come from addView. Position 0 shows
            // applock_guide_1 and position 1 shows applock_guide_2, matching getCount of 2.
            RelativeLayout viewInPager=(RelativeLayout) View.inflate(ApplockGuideActivity.this, R.layout.layout_viewpager_in_dialog,null);
            ImageView iv= (ImageView) viewInPager.findViewById(R.id.iv);
            if(position==0){
                iv.setImageResource(R.drawable.applock_guide_1);
            }else if(position==1){
                iv.setImageResource(R.drawable.applock_guide_2);
            }
            vp_root.addView(viewInPager);
            return viewInPager;
        }
    }
}
