/*
 * Shows a prompt offering to put a weather shortcut on the home screen and fades it away once the
 * user answers. The constructor starts a Flurry session and Crashlytics through Fabric, then
 * inflates the weather_shortcut layout and fills the title and description. temp_shortcut prepares
 * one shared fade-out animation and wires the two buttons. The add button creates the shortcut and
 * the decline button does not; both call ActivityHelper.markShortcutPrompted, log an analytics
 * event with a shortcut_state attribute and start the fade.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ActivityHelper;
import com.brinedor.locker.analytics.EventLogger;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class WeatherShortcut extends FrameLayout {


    private Context context;
    private RelativeLayout Sent_desktop;
    private TextView add_weather_shortcut;
    private TextView not_add_weather_shortcut;
    private TextView tv_name;
    private TextView tv_describe;
    private AlphaAnimation mHideAnimation;

    public WeatherShortcut(Context context) {
        super(context);
        this.context = context;
        // Startup errors from analytics or crash reporting are ignored so the prompt is still
        // built.
        try {
            FlurryAgent.onStartSession(this.context, "YOUR_FLURRY_API_KEY");
            Fabric.with(context,new Crashlytics());
        }catch (Exception e){

        }
        initView();
    }

    /**
     * 加载布局
     */
    private void initView(){
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.weather_shortcut,this,true);
        Sent_desktop = (RelativeLayout) findViewById(R.id.Sent_desktop);
        add_weather_shortcut = (TextView) findViewById(R.id.add_weather_shortcut);
        not_add_weather_shortcut = (TextView) findViewById(R.id.not_add_weather_shortcut);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        // The title is the two strings joined by a space, and the description format string
        // receives that same title as its argument.
        String name= context.getString(R.string.pip_weather) + " " + context.getString(R.string.weather);
        tv_name.setText(name);
        String describe = String.format(context.getString(R.string.describe_weather),name);
        tv_describe.setText(describe);
        temp_shortcut();
    }

    /**
     * 消失动画
     */
    private void temp_shortcut() {
        // Fades from fully opaque to fully transparent over 1000 ms. fillAfter keeps the last
        // frame, so the prompt does not flash back before onAnimationEnd hides it.
        mHideAnimation = new AlphaAnimation(1f, 0f);
        mHideAnimation.setDuration(1000);
        mHideAnimation.setFillAfter(true);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE removes the prompt and both buttons from layout, and the container's click
                // handling is also switched off.
                Sent_desktop.setVisibility(GONE);
                add_weather_shortcut.setVisibility(GONE);
                not_add_weather_shortcut.setVisibility(GONE);
                Sent_desktop.setClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //添加快捷方式
        add_weather_shortcut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both buttons are disabled at once, so a second tap on either cannot create the
                // shortcut twice or log a second answer while the fade runs.
                add_weather_shortcut.setClickable(false);
                not_add_weather_shortcut.setClickable(false);
                ActivityHelper.markShortcutPrompted(context);
                ActivityHelper.createShortcut(context);
                add_weather_shortcut.setText(context.getString(R.string.already_establish));
                Sent_desktop.startAnimation(mHideAnimation);
                try {
                    HashMap<String,String> map=new HashMap<String, String>();
                    map.put("shortcut_state","创建");
                    EventLogger.logEventWithAttributes("NEWPIP_WEATHER_SHORTCUT_DAILOG",map);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });

        // 取消
        not_add_weather_shortcut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                add_weather_shortcut.setClickable(false);
                not_add_weather_shortcut.setClickable(false);
                ActivityHelper.markShortcutPrompted(context);
                try {
                    HashMap<String,String> map=new HashMap<String, String>();
                    // The event name matches the add handler and only the shortcut_state value
                    // differs, so the two answers are told apart by that attribute.
                    map.put("shortcut_state","取消");
                    EventLogger.logEventWithAttributes("NEWPIP_WEATHER_SHORTCUT_DAILOG",map);
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                // Because logging errors are caught above, the fade still starts when logging
                // fails.
                Sent_desktop.startAnimation(mHideAnimation);
            }
        });
    }
}
