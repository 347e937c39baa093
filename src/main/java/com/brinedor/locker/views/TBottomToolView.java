/*
 * Builds a quick-settings panel from the l_cover_toolbox layout and keeps its buttons in step with
 * device state: Wi-Fi, mobile data, Bluetooth, GPS, ringer mode, flashlight and screen brightness.
 * At construction, initView inflates the layout, registers the view on the default EventBus, reads
 * each setting once to pick icons, and fills a row of quick-start app slots from a
 * semicolon-separated preference. Most taps go through the single onClick switch, which runs the
 * matching operation method and then logs a "type" attribute to Flurry and EventLogger.
 * Activity-launching operations then ask the host's ButtomToolClickListener to unlockView. The
 * flashlight uses a static Camera shared by every instance and by closeFlash. The memory-clean
 * button starts an animation that runs until an AppLockEvent named "CleamMemoryAniOver" arrives on
 * the bus.
 */
package com.brinedor.locker.views;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BrightnessUtils;
import com.brinedor.locker.Utils.FlashlightUtils;
import com.brinedor.locker.Utils.MobileDataUtils;
import com.brinedor.locker.Utils.RingerModeUtils;
import com.brinedor.locker.Utils.RotateAnimUtils;
import com.brinedor.locker.activity.CameraActivity;
import com.brinedor.locker.activity.MainNewActivity;
import com.brinedor.locker.activity.NotificationSetActivity;
import com.brinedor.locker.activity.SetPasswordActivity;
import com.brinedor.locker.activity.TWebRedirectViewActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.applock.MainToAppLockPasswordActivity;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.quickstart.QuickStartSelectAppActivity;
import com.brinedor.locker.wallpaper.WallpaperActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so most buttons can share one click switch; the quick-start images
 * and the title bar use their own anonymous listeners instead.
 */
public class TBottomToolView extends FrameLayout implements OnClickListener {

    private static final String TAG = "TBottomToolView";

    private ImageButton flashlight;
    private AudioManager audio;
    private SeekBar mySeekBar;
    private ImageButton phonesound;
    private ImageButton cameraButton;
    private ImageButton dataFlow;
    private WifiManager wifiManager = null;
    private ImageButton wifi;
    private ImageButton calculator;
    private ImageButton blueTooth;
    private BluetoothAdapter blueToothAdapter;
    /**
     * Static, so the flashlight torch opened by one instance stays visible to getCamera,
     * closeFlash and any later instance; null means no camera is currently open.
     */
    private static Camera camera; // 定义系统所用的照相机
    private static Parameters param; // 定义系统所用的照相机参数
    /**
     * Last brightness value reported by the seek bar, in 0..255; onStopTrackingTouch writes this
     * value to the system setting.
     */
    private int current = 0;
    private boolean mPreviewRunning = false;
    /**
     * Cached Wi-Fi flag that decides whether the next tap disables (true) or enables (false)
     * Wi-Fi; it only changes when setWifiEnabled accepts the request.
     */
    private boolean wifiState = false;
    /**
     * Cached mobile-data flag read once in initDataFlow and then flipped on each tap without
     * re-reading the system.
     */
    private boolean mobileDataState = false;
    private ImageView imgTheme;
    private ImageView imgPassword;
    private ImageView imgNotification;
    private ImageView imgWallpaper;
    private ImageView imgMore;
    private LinearLayout linQuickStart;
    private LinearLayout linTools;
    private int bottomDistance = 0;
    private FrameLayout titleLayout;
    private ImageButton locationButton;
    private RelativeLayout relCleanMemory;
    private ImageView imageSrc, waterLevel, imageBlue;

    /**
     * Installed quick-start package names in slot order; a slot's position is the index used by
     * addQuckStartLayout and operationQuickStart.
     */
    private ArrayList<String> arrApps = new ArrayList<String>();

    public TBottomToolView(Context context) {
        super(context);
        initView(context);
    }

    public TBottomToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TBottomToolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Callbacks to the hosting screen; this view itself calls only onClickTitleLayout and
     * unlockView.
     */
    public interface ButtomToolClickListener {
        public void onClickTitleLayout();

        public void unlockView();

        public void onClearMemory(long total, long free);

        public void startRocketAnim(long totalMemory, int animTime);

        public void endRocketAnim();
    }

    private ButtomToolClickListener buttomToolClickListener;

    public void setButtomToolClickListener(ButtomToolClickListener buttomToolClickListener) {
        this.buttomToolClickListener = buttomToolClickListener;
    }

    public ImageButton getFlashlight() {
        return this.flashlight;
    }

    public static Camera getCamera() {
        return camera;
    }

    public Parameters getParam() {
        return param;
    }

    public boolean ismPreviewRunning() {
        return mPreviewRunning;
    }

    /**
     * Inflating must come first, because every findViewById below looks up views inside the
     * inflated layout.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.l_cover_toolbox, this, true);
        // Any failure to register on the bus is swallowed, in which case the memory-clean finish
        // event never reaches onMessageEvent.
        try {
            // Register with the event bus.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
        }

        wifi = (ImageButton) findViewById(R.id.wifi);
        flashlight = (ImageButton) findViewById(R.id.flashlight);
        mySeekBar = (SeekBar) findViewById(R.id.mySeekBar);
        dataFlow = (ImageButton) findViewById(R.id.dataFlow);
        phonesound = (ImageButton) findViewById(R.id.phonesound);
        calculator = (ImageButton) findViewById(R.id.calculator);
        blueTooth = (ImageButton) findViewById(R.id.bluetooth);

        imgTheme = (ImageView) findViewById(R.id.img_theme);
        imgPassword = (ImageView) findViewById(R.id.img_password);
        imgNotification = (ImageView) findViewById(R.id.img_notification);
        imgWallpaper = (ImageView) findViewById(R.id.img_wallpaper);
        imgMore = (ImageView) findViewById(R.id.img_more);

        linQuickStart = (LinearLayout) findViewById(R.id.lin_quick_start);
        linTools = (LinearLayout) findViewById(R.id.lin_tools);

        locationButton = (ImageButton) findViewById(R.id.location);
        relCleanMemory = (RelativeLayout) findViewById(R.id.rel_memory);
        imageSrc = (ImageView) findViewById(R.id.image_back);
        waterLevel = (ImageView) findViewById(R.id.image_waterlevel);
        imageBlue = (ImageView) findViewById(R.id.image_blue);

        // Wi-Fi, flashlight, data, sound, Bluetooth and camera get this listener inside their own
        // init methods; Bluetooth only gets it when an adapter exists.
        calculator.setOnClickListener(this);
        imgTheme.setOnClickListener(this);
        imgPassword.setOnClickListener(this);
        imgNotification.setOnClickListener(this);
        imgWallpaper.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        relCleanMemory.setOnClickListener(this);

        // Each init call reads the current system state once to choose an icon; nothing here
        // listens for later changes made outside this view.
        initBlueTooth();
        initPhoneSound();
        initmySeekBar();
        initFlashLight();
        initWifi();
        initDataFlow(context);
        initTitleLayout();
        initCamera();
        initQuickStart();
        initLocation();
    }

    // 初始化gps
    private void initLocation() {
        // GPS provider status picks the on or off location icon; any failure, such as a missing
        // LocationManager, leaves the layout's default icon.
        try {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isGpsProvider) {
                locationButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_setup_location));
            } else {
                locationButton.setImageDrawable(getResources().getDrawable(R.drawable.btn_setup_locationoff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 初始化快速启动
    private void initQuickStart() {
        // The preference is a semicolon-separated list of package names. Empty entries and
        // packages that are no longer installed are dropped. For example, "a;b;;c" with c
        // uninstalled yields arrApps = [a, b].
        String quickStartStr = SharedPreferencesUtil.getString2(AppConstants.quickStartApps, "");
        String[] arrQuickStartStr = quickStartStr.split(";");
        if (arrQuickStartStr != null) {
            for (int i = 0; i < arrQuickStartStr.length; i++) {
                if (!arrQuickStartStr[i].equals("")) {
                    boolean isAppInstalled = AppUtils.isAppInstalled(getContext(), arrQuickStartStr[i]);
                    if (isAppInstalled) {
                        arrApps.add(arrQuickStartStr[i]);
                    }
                }
            }
            // One filled slot per kept package; the "" name passed here is replaced inside
            // addQuckStartLayout by the real label, since the position lies within arrApps.
            for (int i = 0; i < arrApps.size(); i++) {
                if (!TextUtils.isEmpty(arrApps.get(i))) {
                    addQuckStartLayout(i, "", null);
                }
            }
            // Adds a trailing "add" slot. With no apps it goes at position 0, and with 1 to 4 apps
            // it goes after the last one, e.g. [a, b] gives the add slot at 2. With exactly 5 apps
            // no add slot is created.
            if (arrApps.size() == 0) {
                addQuckStartLayout(0, "", null);
            } else if (arrApps.size() != 5) {
                addQuckStartLayout(arrApps.size(), null, null);
            }
        }
    }

    private void initBottomDistance() {
    }

    /**
     * @param position
     *            哪个应用
     * @param appName
     *            应用的名称
     * @param appIcon
     *            应用的图标
     */
    private void addQuckStartLayout(final int position, String appName, Drawable appIcon) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A weight of 1 on every slot splits linQuickStart's width evenly among however many slots
        // are added.
        params.weight = 1.f;
        params.gravity = Gravity.CENTER;
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(AppUtils.dip2px(getContext(), 35f),
                AppUtils.dip2px(getContext(), 35f));
        relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout rel = new RelativeLayout(getContext());
        linQuickStart.addView(rel, params);
        ImageView image = new ImageView(getContext());
        // IDs start at 1 rather than 0 so the label's BELOW rule below has a valid anchor ID to
        // refer to.
        image.setId(position + 1);
        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                operationQuickStart(position);
            }
        });
        rel.addView(image, relParams);
        ImageView imgAdd = new ImageView(getContext());
        imgAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                operationAddQuickStart();
            }
        });
        rel.addView(imgAdd, relParams);
        TextView txtAppName = new TextView(getContext());
        RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relParams1.addRule(RelativeLayout.BELOW, image.getId());
        relParams1.topMargin = AppUtils.dip2px(getContext(), 4f);
        txtAppName.setTextColor(getResources().getColor(R.color.cover_toobex_title));
        txtAppName.setEms(6);
        txtAppName.setEllipsize(TruncateAt.END);
        txtAppName.setSingleLine(true);
        txtAppName.setTextSize(12f);
        txtAppName.setGravity(Gravity.CENTER);
        rel.addView(txtAppName, relParams1);
        // Only positions within arrApps get a real label and icon. The add slot at index
        // arrApps.size() keeps the passed-in values, which leaves appIcon null.
        if (position <= arrApps.size() - 1) {
            appName = AppUtils.getAppLabel(getContext(), arrApps.get(position));
            appIcon = AppUtils.getAppIcon(getContext(), arrApps.get(position));
            // If this slot's package matches the stored "TELPackName" package (case-insensitive),
            // its label is replaced with "Phone" in the device's Chinese variant or in English.
            String phoneStr = SharedPreferencesUtil.getString2("TELPackName", "");
            if (!TextUtils.isEmpty(phoneStr)) {
                if (arrApps.get(position).equalsIgnoreCase(phoneStr)) {
                    if (TCommUtil.WTIsSimpleChinese()) {
                        appName = "电话";
                    } else if (TCommUtil.WTIsTraditionalChinese()) {
                        appName = "電話";
                    } else {
                        appName = "Phone";
                    }
                }
            }
        }
        // A null name or icon shows the add button instead of an app. This covers the add slot and
        // any installed app whose icon lookup returns null, so tapping such a slot opens the app
        // picker.
        if (appName == null || appIcon == null) {
            imgAdd.setBackgroundResource(R.drawable.ben_setup_icon_add);
            image.setVisibility(View.INVISIBLE);
            imgAdd.setVisibility(View.VISIBLE);
            txtAppName.setText(R.string.add_quick_start);
        } else {
            image.setBackgroundDrawable(appIcon);
            image.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.INVISIBLE);
            txtAppName.setText(appName);
        }
    }

    /**
     * 快速启动的点击事件
     */
    private void operationQuickStart(int position) {
        // Logs the tap before launching. If the launch throws, for example because of a bad index,
        // the exception is caught and unlockView is skipped.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", "quickstart");
        FlurryAgent.logEvent("bottomAction_New_底部操作", args);
        try {
            AppUtils.launchApp(getContext(), arrApps.get(position));
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCamera() {
        cameraButton = (ImageButton) findViewById(R.id.camera_btn);
        cameraButton.setOnClickListener(this);
    }

    private void initTitleLayout() {
        titleLayout = (FrameLayout) findViewById(R.id.toolbox_title_container);
        titleLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (buttomToolClickListener != null) {
                    buttomToolClickListener.onClickTitleLayout();
                }
            }
        });
    }

    private void initBlueTooth() {
        // getDefaultAdapter returns null on devices without Bluetooth, in which case the button
        // gets no click listener and keeps its layout icon.
        blueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueToothAdapter != null) {
            blueTooth.setOnClickListener(this);
            // Transitional states (turning on or off) leave the icon unchanged.
            switch (blueToothAdapter.getState()) {
            case BluetoothAdapter.STATE_ON:

                blueTooth.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_blue));
                break;
            case BluetoothAdapter.STATE_OFF:

                blueTooth.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_blueoff));
                break;

            default:
                break;
            }
        }
    }

    private void initPhoneSound() {
        phonesound.setOnClickListener(this);
        audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Runs before the ringer mode is read, so the icon below reflects the mode after this
        // call.
        RingerModeUtils.setRingerVolume(audio, 0, 0);
        // 返回当前手机在何种音频模式下
        switch (audio.getRingerMode()) {
        case AudioManager.RINGER_MODE_NORMAL:
            // 普通模式
            phonesound.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_phonesound));
            break;
        case AudioManager.RINGER_MODE_SILENT:
            // 静音模式
            phonesound.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_phonemute));
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            // 震动模式
            phonesound.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_phonevibrate));
            break;
        }

    }

    private void initDataFlow(Context context) {
        dataFlow.setOnClickListener(this);
        // Read once here; afterwards operationdataFlow only flips the cached flag.
        mobileDataState = MobileDataUtils.getMobileDataEnabled(context, null);
        if (mobileDataState) {
            dataFlow.setImageDrawable(getResources().getDrawable(R.drawable.btn_setup_data));
        } else {
            dataFlow.setImageDrawable(getResources().getDrawable(R.drawable.btn_setup_dataoff));
        }
    }

    private void initmySeekBar() {
        // seekBar逻辑
        mySeekBar.setMax(255);
        mySeekBar.setProgress(BrightnessUtils.getScreenBrightness(getContext()));
        current = mySeekBar.getProgress();
        seekBarChangeListenerImp = new SeekBarChangeListenerImp();
        mySeekBar.setOnSeekBarChangeListener(seekBarChangeListenerImp);
    }

    /**
     * 初始化手电筒
     */
    private void initFlashLight() {
        // The camera is static, so one left open by an earlier instance is released here. The new
        // view starts with no camera and an off icon, and the next tap reopens it.
        flashlight.setOnClickListener(this);
        if (camera != null || param != null) {
            if (camera != null) {
                camera.release();
            }
            camera = null;
            param = null;
        }
        // After the reset above both fields are null, so this branch ends up setting the off icon.
        if (camera != null && param != null) {
            if (FlashlightUtils.getFlashMode(camera).equals(Parameters.FLASH_MODE_TORCH)) {
                flashlight.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_flashon));
            } else {
                flashlight.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_flashoff));
            }
        } else {
            flashlight.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_flashoff));
        }
    }

    SeekBarChangeListenerImp seekBarChangeListenerImp;

    /**
     * Brightness is written to the system setting only when the finger lifts; while dragging, only
     * current is updated.
     */
    public class SeekBarChangeListenerImp implements OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // 关闭自动亮度
                BrightnessUtils.disableAutoBrightness(getContext());
                // 修改后的亮度=当前滑动时的亮度值（current）
                BrightnessUtils.setScreenBrightness(getContext().getContentResolver(), current);
            } catch (Exception e) {

            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                // Progress is clamped to at least 1 and scaled into a 0..1 fraction, e.g. 128
                // gives 128 / 255f ≈ 0.502. The -1 case maps to BRIGHTNESS_OVERRIDE_NONE.
                Integer screenBrightness = mySeekBar.getProgress();
                WindowManager.LayoutParams lp0 = new WindowManager.LayoutParams();
                if (screenBrightness == -1) {
                    lp0.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                } else {
                    // 最小亮度设为1
                    screenBrightness = screenBrightness <= 0 ? 1 : screenBrightness;
                    lp0.screenBrightness = screenBrightness / 255f; // 使用比例值调节亮度,从255缩小为1等份
                }
                // current takes the raw progress rather than the clamped value, so releasing at 0
                // writes 0.
                current = progress;

            } catch (Exception e) {

            }
        }

    }

    @SuppressLint("WifiManagerLeak")
    private void initWifi() {
        wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);

        // The icon shows on only for WIFI_STATE_ENABLED. ENABLING still sets wifiState true, so a
        // tap during enabling requests Wi-Fi off.
        int state = wifiManager.getWifiState();
        wifi.setOnClickListener(this);
        switch (state) {
        case WifiManager.WIFI_STATE_DISABLING:

            wifi.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_wifioff));
            wifiState = false;
            break;

        case WifiManager.WIFI_STATE_DISABLED:

            wifi.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_wifioff));
            wifiState = false;
            break;

        case WifiManager.WIFI_STATE_ENABLING:

            wifi.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_wifioff));
            wifiState = true;
            break;

        case WifiManager.WIFI_STATE_ENABLED:

            wifi.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_wifi));
            wifiState = true;
            break;
        // UNKNOWN falls through to default and keeps the layout's icon.
        case WifiManager.WIFI_STATE_UNKNOWN:
            wifiState = false;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // args gets a "type" only when the ID matches a case, so a click from an unlisted view
        // logs nothing.
        HashMap<String, String> args = new HashMap<String, String>();
        switch (v.getId()) {
        case R.id.img_theme:
            operationTheme();
            args.put("type", "theme");
            break;
        case R.id.img_password:
            operationPassword();
            args.put("type", "password");
            break;
        case R.id.img_notification:
            operationNotification();
            args.put("type", "settings");
            break;
        case R.id.img_wallpaper:
            operationWallpaper();
            args.put("type", "wallpaper");
            break;
        case R.id.img_more:
            operationMore();
            args.put("type", "more");
            break;

        case R.id.wifi:
            operationWifi();
            args.put("type", "wifi");
            break;
        case R.id.dataFlow:
            operationdataFlow();
            args.put("type", "data");
            break;
        case R.id.phonesound:
            operationPhoneSound();
            args.put("type", "phonesound");
            break;
        case R.id.bluetooth:
            operationBlueTooth();
            args.put("type", "bluetooth");
            break;
        case R.id.location:
            operationLocation();
            args.put("type", "location");
            break;
        case R.id.flashlight:
            operationFlashlight();
            args.put("type", "flashlight");
            break;
        case R.id.rel_memory:
            operationCleanMemory();
            args.put("type", "MemoryClear");
            break;
        case R.id.calculator:
            operationCalculator();
            args.put("type", "calculator");
            break;
        case R.id.camera_btn:
            operationCamera();
            args.put("type", "camera");
            break;
        }
        if (args.size() > 0) {
            FlurryAgent.logEvent("bottomAction_New_底部操作", args);
            EventLogger.logEventWithAttributes("Dev_底部操作", args);
        }
    }

    private void operationCleanMemory() {
        // Posts a "ClickMemoryForTBottomTool" event for whichever subscriber performs the cleanup.
        // This view is also registered, but onMessageEvent ignores that name.
        AppLockEvent appLockEvent = new AppLockEvent();
        appLockEvent.name = "ClickMemoryForTBottomTool";
        EventBus.getDefault().post(appLockEvent);
        // Clicks stay disabled until onMessageEvent sees the finish event, which prevents a second
        // run from starting while the animation is playing.
        relCleanMemory.setClickable(false);
        imageSrc.setVisibility(View.INVISIBLE);
        waterLevel.setVisibility(View.VISIBLE);
        imageBlue.setVisibility(View.VISIBLE);

        // Spins the water-level image a full turn every 100 ms around its center, repeating until
        // cleared in onMessageEvent.
        RotateAnimation rotateAnimation = RotateAnimUtils.createRotateAnimation(0f, 359f, 0.5f, 0.5f, 100L, true,
                Animation.INFINITE);
        // Grows the blue image from 80% to 105% around its center over 500 ms; fillAfter holds it
        // at 105% until cleared.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.05f, 0.8f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);

        waterLevel.startAnimation(rotateAnimation);
        imageBlue.startAnimation(scaleAnimation);
    }

    /**
     * Delivered on the main thread because it changes views. Only the case-insensitive name
     * "CleamMemoryAniOver" ends the animation and swaps in the finished rocket icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent item) {
        if (!TextUtils.isEmpty(item.name) && item.name.equalsIgnoreCase("CleamMemoryAniOver")) {
            relCleanMemory.setClickable(true);
            waterLevel.clearAnimation();
            imageBlue.clearAnimation();
            imageSrc.setImageDrawable(getResources().getDrawable(R.drawable.btn_rocket_finish));
            imageSrc.setVisibility(View.VISIBLE);
            waterLevel.setVisibility(View.INVISIBLE);
            imageBlue.setVisibility(View.INVISIBLE);
        }
    }

    private void operationLocation() {
        try {
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that may
            // not be an Activity. The same pattern repeats in the launch methods below.
            Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            locationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(locationIntent);
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void operationAddQuickStart() {
        try {
            Intent intent = new Intent(getContext(), QuickStartSelectAppActivity.class);
            // The "isFromBox" extra marks the launch as coming from this panel. CLEAR_TASK clears
            // any existing task of the target before it starts.
            intent.putExtra("isFromBox", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void operationMore() {
        try {
            Intent intent;
            // The "InitAppLock" preference, defaulting to false, decides whether to open the
            // existing app-lock password entry or the screen that first sets one up.
            boolean IsInitAppLock = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
            if (IsInitAppLock) {
                intent = new Intent(getContext(), MainToAppLockPasswordActivity.class);
            } else {
                intent = new Intent(getContext(), InitApplockPasswordActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRecommendAppByUrl(String url) {
        // Empty or null URLs are ignored. The Flurry event is logged before the start, so it is
        // recorded even if the launch then throws.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), TWebRedirectViewActivity.class);
            intent.putExtra("webUriString", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            try {
                FlurryAgent.logEvent("recomendOtherAppInLockView_应用锁推荐点击");
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void operationNotification() {
        try {
            Intent intent = new Intent(getContext(), NotificationSetActivity.class);
            intent.putExtra("isFromBox", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void operationWallpaper() {
        try {
            Intent intent = new Intent(getContext(), WallpaperActivity.class);
            intent.putExtra("isFromBox", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void operationPassword() {
        try {
            Intent intent = new Intent(getContext(), SetPasswordActivity.class);
            intent.putExtra("isFromBox", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void operationTheme() {
        try {
            Intent intent = new Intent(getContext(), MainNewActivity.class);
            intent.putExtra("isFromBox", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getContext().startActivity(intent);
            if (buttomToolClickListener != null) {
                buttomToolClickListener.unlockView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera, calculator and clock all open CameraActivity, distinguished only by the mode
     * constant passed. Unlike the other launchers, these do not call unlockView.
     */
    private void operationCamera() {
        CameraActivity.createNewCameraActivity(getContext(), CameraActivity.camera);
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("type", "bottomclick");
        FlurryAgent.logEvent("OpenCamera_打开相机", args);
    }

    private void operationBlueTooth() {
        if (blueToothAdapter != null) {
            // Only the settled ON and OFF states are toggled, and the icon switches right after
            // the request without waiting for the adapter to finish; taps during a transition do
            // nothing.
            switch (blueToothAdapter.getState()) {
            case BluetoothAdapter.STATE_ON:
                try {
                    blueToothAdapter.disable();
                    blueTooth.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_blueoff));
                } catch (Exception e) {

                }
                break;
            case BluetoothAdapter.STATE_OFF:
                try {
                    blueToothAdapter.enable();
                    blueTooth.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_blue));
                } catch (Exception e) {
                }
                break;
            default:
                break;
            }
        }
    }

    private void operationFlashlight() {

        Log.v(TAG, "TBottomToolView   operationFlashlight::");
        try {
            // The camera is opened lazily on the first tap and kept open while the torch is on;
            // param is captured once from that open.
            if (camera == null) {
                camera = Camera.open();
                param = camera.getParameters();
            }

            // The current flash mode, not a stored flag, decides the toggle. Turning off goes
            // through closeFlash, which releases the camera so the next tap reopens it.
            if (!FlashlightUtils.getFlashMode(camera).equals(Parameters.FLASH_MODE_TORCH)) {// 判断camera是否开启手电筒模式
                FlashlightUtils.turnOnFlash(param, camera);
                flashlight.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_flashon));
            } else {
                closeFlash();
                flashlight.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_flashoff));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭手电筒
     */
    public static void closeFlash() {
        FlashlightUtils.turnOffFlash(param, camera);
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
    }

    private void operationClock() {
        CameraActivity.createNewCameraActivity(getContext(), CameraActivity.clock);
    }

    private void operationCalculator() {
        CameraActivity.createNewCameraActivity(getContext(), CameraActivity.calcul);
    }

    private void operationPhoneSound() {
        try {
            // Cycles the ringer mode normal → silent → vibrate → normal, setting the icon of the
            // next mode before switching to it.
            switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                phonesound.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_phonevibrate));
                RingerModeUtils.setVibrateMode(audio);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                phonesound.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_phonesound));
                RingerModeUtils.setSoundMode(audio);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                phonesound.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_phonemute));
                RingerModeUtils.setSilentMode(audio);
                break;
            }
        } catch (Exception e) {

        }
    }

    private void operationdataFlow() {
        try {
            // Flips the cached flag and asks MobileDataUtils to apply it. The icon follows the
            // flag even if the system change does not take effect.
            if (mobileDataState) {
                mobileDataState = false;
                MobileDataUtils.setMobileDataEnabled(getContext(), false);
                dataFlow.setImageDrawable(getResources().getDrawable(R.drawable.btn_setup_dataoff));
            } else if (!mobileDataState) {
                mobileDataState = true;
                MobileDataUtils.setMobileDataEnabled(getContext(), true);
                dataFlow.setImageDrawable(getResources().getDrawable(R.drawable.btn_setup_data));
            }
            Log.v(TAG, "TBottomToolView当前数据连接是:" + mobileDataState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles Wi-Fi according to the cached wifiState. The flag and icon change only when
     * setWifiEnabled returns true. The return value is the state read right after the request;
     * onClick ignores it.
     */
    private int operationWifi() {
        int wifiStateTmp;
        if (wifiState) {
            try {
                boolean isWIFIEnable = wifiManager.setWifiEnabled(false);
                if (isWIFIEnable) {
                    wifiState = false;
                    wifi.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_wifioff));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiStateTmp = wifiManager.getWifiState();
        } else {
            try {
                boolean isWIFIEnable = wifiManager.setWifiEnabled(true);
                if (isWIFIEnable) {
                    wifiState = true;
                    wifi.setImageDrawable(this.getResources().getDrawable(R.drawable.btn_setup_wifi));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            wifiStateTmp = wifiManager.getWifiState();
        }
        return wifiStateTmp;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregister from the event bus.
            EventBus.getDefault().unregister(this);
            if (mySeekBar != null) {
                mySeekBar.setOnSeekBarChangeListener(null);
            }
            if (seekBarChangeListenerImp != null) {
                seekBarChangeListenerImp = null;
            }
        } catch (Throwable e) {
        }
    }
}
