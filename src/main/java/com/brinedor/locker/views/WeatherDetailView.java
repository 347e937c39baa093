/*
 * Shows a full-screen weather panel: it inflates a layout and fills current conditions, an hourly
 * strip and a multi-day trend row from WeatherManager's stored data when constructed. Each section
 * is redrawn when its matching success broadcast arrives. Attaching to the window registers the
 * broadcast receiver and EventBus and detaching unregisters them, so updates only reach the view
 * while it is attached. refreshWeatherData limits new requests to one per hour and returns
 * nothing; the panel only changes when a success broadcast is received. Button taps go to a
 * WeatherCliclkCancelBtn listener, and a gift icon slides in an app recommendation panel that
 * removes itself after it slides out.
 */
package com.brinedor.locker.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.comlib.ui.HorizontalListView;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.applock.view.AppsRecommdBigPicView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.location.LocationManager;
import com.brinedor.locker.service.LocationUpdateService;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.wallpaper.views.WallPaperBlurView;
import com.brinedor.locker.weather.HourlyWeatherAdapter;
import com.brinedor.locker.weather.WeatherManager;
import com.brinedor.locker.weather.WeatherModel;
import com.brinedor.locker.weather.WeatherSelectCityActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends FrameLayout so that views added later with addView, the weather shortcut and the
 * recommendation panel, are drawn on top of the inflated layout.
 */
public class WeatherDetailView extends FrameLayout {

    private static final String TAG = "WeatherDetailView";


    // temperature
    private TextView tempText;
    private ImageView tempImage;

    private TextView tempDetail;

    private ScrollView scrollview;

    // AROUND BOX
    private HorizontalListView weatherHourListView;
    private WeatherTempLineView tempLineView;
    private LinearLayout linWeatherLine;
    private LinearLayout linWeather;
    private LinearLayout linWeatherSpeendLine;
    // WEATHER DETAIL

    private HelveticalTimeTextView windDegText;
    private HelveticalTimeTextView windSpeedText;

    private HelveticalTimeTextView pressure;
    private HelveticalTimeTextView humidity;

    private TextView pressureDetails;
    private TextView humidityDetails;

    private ImageView imgSetUp;
    private TextView txtWet;
    private TextView txtWind;
    private TextView txtAd;
    private RelativeLayout relAd;


    // AROUND BOX END
    private SimpleDateFormat dateToString = new SimpleDateFormat("M/dd");

    //     0 = system , 1 = metric, 2 = imperial
    private int temperUnit = 0;


    private TLocationView locationView;
    private ImageView cancelBtn;

    /**
     * Receives taps on the cancel and setup buttons; it may be null, and both click handlers check
     * for that before calling it.
     */
    private WeatherCliclkCancelBtn cliclkCancelBtn;

    /**
     * Time of construction or of the last request that refreshWeatherData accepted. Because it
     * starts at construction time, a refresh within the first hour after the view is built does
     * nothing.
     */
    private long firstRequestWeatherDate;


    /**
     * Instance created in initView; the initial fill and the broadcast receiver both read cached
     * weather from it, while refreshWeatherData sends requests through
     * WeatherManager.getInstance().
     */
    private WeatherManager wManager;

    private boolean fbhasReSize = false, bdhasReSize = false;


    private int currentVpIndex = 1;

    private boolean isVIP = false;

    public WeatherDetailView(Context context) {
        super(context);
        initView();
    }

    public WeatherDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

    }

    public WeatherDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from every constructor. The layout must be inflated before any findViewById call, and
     * isVIP must be read before initPbGift, which uses it to hide the gift and ad text.
     */
    private void initView() {

        firstRequestWeatherDate = System.currentTimeMillis();
        // The stored unit is read once here, so changing the setting later has no effect on this
        // view until a new one is built.
        temperUnit = SharedPreferencesUtil.getInt2(AppConstants.currentWeatherTemperatureUnit, 0);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.view_weather_detail, this, true);
        // temperature
        tempText = (TextView) this.findViewById(R.id.temp);
        relAd = (RelativeLayout) this.findViewById(R.id.relAd);
        tempImage = ((ImageView) this.findViewById(R.id.temp_iamge));
        tempDetail = (TextView) findViewById(R.id.temp_detail);


        // AROUND BOX
        weatherHourListView = (HorizontalListView) this.findViewById(R.id.weather_hour_listview);
        // WEATHER DETAIL

        windDegText = (HelveticalTimeTextView) this.findViewById(R.id.wind_deg);
        windSpeedText = (HelveticalTimeTextView) this.findViewById(R.id.wind_speed);

        pressure = (HelveticalTimeTextView) this.findViewById(R.id.pressure);
        humidity = (HelveticalTimeTextView) this.findViewById(R.id.weather_humidity);

        pressureDetails = (TextView) this.findViewById(R.id.weather_pressure_text);
        humidityDetails = (TextView) this.findViewById(R.id.weather_humidity_text);

        scrollview = (ScrollView) this.findViewById(R.id.scrollview);

        // AROUND BOX END
        tempLineView = (WeatherTempLineView) findViewById(R.id.weather_trend_view);
        linWeatherLine = (LinearLayout) findViewById(R.id.lin_weather_line);
        linWeather = (LinearLayout) findViewById(R.id.lin_weather);
        linWeatherSpeendLine = (LinearLayout) findViewById(R.id.lin_weather_speend_line);
        imgSetUp = (ImageView) findViewById(R.id.img_setup);
        txtWet = (TextView) findViewById(R.id.txt_wet);
        txtWind = (TextView) findViewById(R.id.txt_wind);
        txtAd = (TextView) findViewById(R.id.txt_ad);


        Typeface aTypeface = FontUtils.getTypeface(getContext());
        tempText.setTypeface(aTypeface);
        tempDetail.setTypeface(aTypeface);
        txtWet.setTypeface(aTypeface);
        txtWind.setTypeface(aTypeface);
        isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);

        initCancelBtn();

        initLocationView();

        initImgSetUp();


        wManager = new WeatherManager(getContext());

        // Shows whatever data WeatherManager already holds, so the panel has content before any
        // broadcast arrives; empty lists are replaced by placeholder entries in the two list
        // methods.
        initCurrentWeatherData(wManager.getCurrentWeather());
        initHourWeatherData(wManager.getHourlyWeather());
        initWeekWeatherData(wManager.getDailyWeather());


        initPbGift();
        initCreateWeatherIcon();

    }

    /**
     * Counts visits in preferences and adds a WeatherShortcut overlay only when the count reaches
     * exactly 3. The counter keeps growing after that, so later visits never add the shortcut
     * again. Any failure is caught so that construction still finishes.
     */
    private void initCreateWeatherIcon() {
        try {
            int goWeatherViewNumber = SharedPreferencesUtil.getInt2(AppConstants.goWeatherViewNumber, 0);
            // The pre-increment stores the new count; a first visit reads 0 and stores 1.
            SharedPreferencesUtil.putInt(AppConstants.goWeatherViewNumber,++goWeatherViewNumber);
            // offer the weather shortcut on the third visit
            if(goWeatherViewNumber == 3){
                WeatherShortcut weatherShortcut = new WeatherShortcut(getContext());
                addView(weatherShortcut);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the city selection screen with the extra "isFromBox" set to true and then tells the
     * listener, if one is set, that the setup button was used. A failed launch is caught and
     * printed.
     */
    private void initImgSetUp() {
        if(imgSetUp != null){
            imgSetUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent selectCityIntent = new Intent (getContext(),WeatherSelectCityActivity.class);
                        selectCityIntent.putExtra("isFromBox", true);
                        // FLAG_ACTIVITY_NEW_TASK is required because getContext() may not be an
                        // Activity; CLEAR_TASK clears any existing task before the activity
                        // starts.
                        selectCityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        selectCityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getContext().startActivity(selectCityIntent);
                        if(cliclkCancelBtn != null){
                            cliclkCancelBtn.onClickSetUpBtn();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public void setScroolViewToTop() {
        if (scrollview != null) {
            scrollview.scrollTo(0, 0);
        }
    }

    /**
     * Requests fresh weather only when at least 3,600,000 ms (one hour) have passed since
     * construction or the last request. Earlier calls do nothing.
     */
    public void refreshWeatherData() {
        // Example: constructed at time T. A call at T+30 min fails the test and does nothing; a
        // call at T+61 min passes, sends a request and sets the stamp to T+61 min.
        long currentTime = System.currentTimeMillis();
        LogUtils2.d(TAG, "WeatherDetailView  firstRequestWeatherDate:" + firstRequestWeatherDate + "  --  currentTime:" + currentTime);
        long differenceBetwwenRequestWeatherTime = firstRequestWeatherDate;
        try {
            if (currentTime - differenceBetwwenRequestWeatherTime >= 1 * 60*60*1000) {
                // The stamp is updated before the request is sent, so a request that fails still
                // blocks further attempts for the next hour.
                firstRequestWeatherDate = currentTime;
                boolean isAutoLocation = SharedPreferencesUtil.getBoolean2("AutoLocation", true);

                // The "AutoLocation" preference defaults to true. With it on, location updates are
                // started only when no location is cached, and the location-based request is sent
                // in both cases.
                if (isAutoLocation) {
                    if (LocationManager.getCachedLocation() == null) {
                        LocationUpdateService.startLocationUpdate(getContext());
                    }
                    WeatherManager.getInstance().requestWeatherFromLocation();
                } else {
                    WeatherManager.getInstance().requestWeatherFromSavedLocation();
                }
                Log.v(TAG, "WeatherDetailView   startRequestWeather");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only applies when auto-location is off: it writes the saved "CurrentLocation" name, or an
     * empty string, into the location label. With auto-location on, the label is not touched here.
     */
    private void initLocationView() {
        locationView = (TLocationView) this.findViewById(R.id.location);
        boolean isAutoLocation = SharedPreferencesUtil.getBoolean2("AutoLocation", true);

        if (!isAutoLocation) {
            String currentLocationText = SharedPreferencesUtil.getString2("CurrentLocation", "");
            if (!TextUtils.isEmpty(currentLocationText)) {
                locationView.setText(currentLocationText);
            } else {
                locationView.setText("");
            }
        }
    }

    /**
     * Only the large temperature text changes; the detail, humidity and wind texts keep the font
     * set in initView. A null typeface is ignored.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tempText.setTypeface(typeface);
        }
    }

    public void setCliclkCancelBtn(WeatherCliclkCancelBtn cliclkCancelBtn) {
        this.cliclkCancelBtn = cliclkCancelBtn;
    }

    /**
     * The button only forwards the tap; closing or hiding the panel is up to the listener.
     */
    private void initCancelBtn() {
        cancelBtn = (ImageView) this.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cliclkCancelBtn != null) {
                    cliclkCancelBtn.onClickCancelBtn();
                }
            }
        });
    }

    /**
     * Converts the stored Celsius value into the chosen unit and truncates it with an int cast;
     * for example, 21.7 gives "21°". Unit 0 follows the device language: Celsius for Simplified
     * Chinese, Fahrenheit otherwise. Any other unit value leaves the text unchanged.
     */
    private void setTempText(TextView current, WeatherModel weather) {
        if (temperUnit == 0) {
            // system
            if (TCommUtil.WTIsSimpleChinese()) {
                int tem = (int) weather.temp_c;
                current.setText(tem + "°");
            } else {
                int tem = (int) WeatherModel.celsiusToFahrenheit(weather.temp_c);
                current.setText(tem + "°");
            }
        } else if (temperUnit == 1) {
            //metric
            int tem = (int) weather.temp_c;
            current.setText(tem + "°");

        } else if (temperUnit == 2) {
            //imperial
            int tem = (int) WeatherModel.celsiusToFahrenheit(weather.temp_c);
            current.setText(tem + "°");
        }
    }

    /**
     * Fills the top block and the detail rows from one model. When the model is null, only the
     * description is hidden and all other fields keep their previous values. Exceptions are caught
     * so that one bad field cannot stop the view from building.
     */
    private void initCurrentWeatherData(WeatherModel pCurrentWeather) {
        try {

            if (pCurrentWeather != null) {
                setTempText(tempText, pCurrentWeather);

                String path = "assets://weather/" + pCurrentWeather.icon + ".png";
                Bitmap bitmap = ThemeFiles.loadThemeBitmap(getContext(),null, path);
                tempImage.setImageBitmap(bitmap);
                
                tempDetail.setText(pCurrentWeather.weatherDes);
                tempDetail.setVisibility(View.VISIBLE);

                windSpeedText.setText(judgeWeedSpped(pCurrentWeather.wind_kph));
                windDegText.setText(judgeWeedDirection(pCurrentWeather.wind_degrees));
                // The number shown is truncated, but the label is judged on the float value. For
                // example, 1013.8 shows "1013 hpa" but is labelled high pressure because 1013.8 >
                // 1013.
                pressure.setText(((int)pCurrentWeather.pressure_mb) +" hpa");
                pressureDetails.setText(judgePressur(pCurrentWeather.pressure_mb));
                humidity.setText(((int)pCurrentWeather.relative_humidity)+"%");
                humidityDetails.setText(judgeHumidity(pCurrentWeather.relative_humidity));

                txtWet.setText(((int)pCurrentWeather.relative_humidity)+"%");
                txtWind.setText(judgeWeedSpped(pCurrentWeather.wind_kph));

            } else {
                tempDetail.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a localized label: 55 or less is dry, above 55 and below 65 is suitable, and 65 or
     * more is humid. For example, 60 gives "Suitable" outside Chinese locales. A NaN input fails
     * both tests and reaches the humid branch.
     */
    private String judgeHumidity(float f){
        if(f <= 55){
            if(TCommUtil.WTIsSimpleChinese()){
                return "干燥";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                return "幹燥";
            } else {
                return "Dry";
            }
        } else if(f > 55 && f < 65){
            if(TCommUtil.WTIsSimpleChinese()){
                return "适宜";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                return "適宜";
            } else {
                return "Suitable";
            }
        } else {
            if(TCommUtil.WTIsSimpleChinese()){
                return "潮湿";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                return "潮濕";
            } else {
                return "Humid";
            }
        }
    }

    /**
     * Compares against 1013: above is high, below is low, and only exactly 1013 is standard. A NaN
     * input fails both comparisons and also gets the standard label.
     */
    private String judgePressur(float f){
        if(f > 1013){
            if(TCommUtil.WTIsSimpleChinese()){
                return "高气压";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                return "高氣壓";
            } else {
                return "Hight";
            }
        } else if(f < 1013){
            if(TCommUtil.WTIsSimpleChinese()){
                return "低气压";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                return "低氣壓";
            } else {
                return "Low";
            }
        } else {
            if(TCommUtil.WTIsSimpleChinese()){
                return "标准";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                return "標準";
            } else {
                return "Standard";
            }
        }
    }

    /**
     * Finds the first range that holds the value and turns it into a scale number with a leading
     * space, then adds the localized unit word. For example, 9.0 falls in [8.0, 10.8) and gives "
     * 5 Beaufort".
     */
    private String judgeWeedSpped(float f)
    {
        String wind = "";
        if(f>=0 && f<0.3){
            wind = " 0";
        } else if(f>=0.3 && f<1.6){
            wind = " 1";
        } else if(f>=1.6 && f<3.4){
            wind = " 2";
        } else if(f>=3.4 && f<5.5){
            wind = " 3";
        } else if(f>=5.5 && f<8.0){
            wind = " 4";
        } else if(f>=8.0 && f<10.8){
            wind = " 5";
        } else if(f>=10.8 && f<13.9){
            wind = " 6";
        } else if(f>=13.9 && f<17.2){
            wind = " 7";
        } else if(f>=17.2 && f<20.8){
            wind = " 8";
        } else if(f>=20.8 && f<24.5){
            wind = " 9";
        } else if(f>=24.5 && f<28.5){
            wind = " 10";
        } else if(f>=28.5 && f<32.7){
            wind = " 11";
        } else if(f>=32.7 && f<37){
            wind = " 12";
        } else if(f>=37 && f<41.5f){
            wind = " 13";
        } else if(f>=41.5 && f<46.2){
            wind = " 14";
        } else if(f>=46.2 && f<51){
            wind = " 15";
        } else if(f>=51 && f<56.1){
            wind = " 16";
        } else if(f>=56.1 && f<=61.2){
            wind = " 17";
        }

        if(TCommUtil.WTIsSimpleChinese()){
            return  wind +" 级";
        } else if(TCommUtil.WTIsTraditionalChinese()){
            return  wind +" 級";
        } else {
            return wind +" Beaufort";
        }
    }

    /**
     * Splits the compass into eight labels. North spans above 348.75 to 11.25, and NE and SE span 67.5
     * degrees each. For example, 45 gives " NE" and 90 gives " East". Negative angles and angles
     * above 360 satisfy the North test. Every result starts with a space.
     */
    private String judgeWeedDirection(float f){
        String wind = "";
        if(f>348.75 || f<=11.25){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 北风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 北風";
            } else {
                wind = " North";
            }
        } else if(f>=11.25 && f<=78.75){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 东北风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 東北風";
            } else {
                wind = " NE";
            }
        } else if(f>78.75 && f<=101.25){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 东风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 東風";
            } else {
                wind = " East";
            }
        } else if(f>101.25 && f<=168.75){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 东南风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 東南風";
            } else {
                wind = " SE";
            }
        } else if(f>168.75 && f<=191.25){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 南风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 南風";
            } else {
                wind = " South";
            }
        } else if(f>191.25 && f<=258.75){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 西南风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 西南風";
            } else {
                wind = " SW";
            }
        } else if(f>258.75 && f<=281.25){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 西风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 西風";
            } else {
                wind = " West";
            }
        } else if(f>281.25 && f<=348.75){
            if(TCommUtil.WTIsSimpleChinese()){
                wind = " 西北风";
            } else if(TCommUtil.WTIsTraditionalChinese()){
                wind = " 西北風";
            } else {
                wind = " NW";
            }
        }

        return wind;
    }

    /**
     * Shows the hourly list, or eight placeholder models when the list is null or empty. Each
     * placeholder holds only a time.
     */
    private void initHourWeatherData(List<WeatherModel> pHourlyWeather) {
        try {
            if (pHourlyWeather != null && pHourlyWeather.size() > 0) {
                setHourWeatherInfo(pHourlyWeather);
            } else {
                // no data yet: show empty entries in 3-hour steps
                List<WeatherModel> list = new ArrayList<WeatherModel>();
                Calendar nowCal = Calendar.getInstance();
                for (int i =0 ; i<8;i++){
                    WeatherModel model = new WeatherModel();
                    // Moving the hour forward by 3 on the same calendar makes the steps add up:
                    // the first entry is 3 hours from now and the eighth is 24 hours from now.
                    // Calendar's default lenient mode carries hours past 23 into the next day, so
                    // at 22:00 the first entry is 01:00 the next day.
                    nowCal.set(Calendar.HOUR_OF_DAY,nowCal.get(Calendar.HOUR_OF_DAY) + 3);
                    model.weatherTimelong = nowCal.getTimeInMillis();
                    list.add(model);
                }
                setHourWeatherInfo(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no daily data exists, builds five placeholders, today and the next four days, which
     * contain only times, so the trend row still shows dates and weekdays.
     */
    private void initWeekWeatherData(List<WeatherModel> pDailyWeather) {
        try {
            if(pDailyWeather == null || pDailyWeather.size() == 0){
                pDailyWeather = new ArrayList<WeatherModel>();
                WeatherModel model = new WeatherModel();
                Calendar nowCal = Calendar.getInstance();
                model.weatherTimelong = nowCal.getTimeInMillis();
                pDailyWeather.add(model);
                for(int i =0 ; i<4 ;i++){
                    WeatherModel weatherModel = new WeatherModel();
                    // Day overflow is carried into the next month in the same way, so the 31st is
                    // followed by the 1st.
                    nowCal.set(Calendar.DATE,nowCal.get(Calendar.DATE) + 1);
                    weatherModel.weatherTimelong = nowCal.getTimeInMillis();
                    pDailyWeather.add(weatherModel);
                }
            }
            setWeatherLine(pDailyWeather);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new adapter for every call instead of updating the old one, so each broadcast
     * fully replaces the list contents.
     */
    private void setHourWeatherInfo(List<WeatherModel> pHourlyWeather) {
        try {
            if (weatherHourListView != null) {
                HourlyWeatherAdapter hourlyWeatherAdapter = new HourlyWeatherAdapter(this.getContext(), pHourlyWeather);
                weatherHourListView.setAdapter(hourlyWeatherAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the trend graph to the screen width minus 20 dp and a height of 250 dp, then rebuilds
     * one date column and one wind column for each model. The two rows are emptied first, so
     * repeated broadcasts replace the columns instead of adding more.
     */
    private void setWeatherLine(List<WeatherModel> pHourlyWeather) {
        tempLineView.setWidthHeight(AppUtils.getScreenWidth(getContext()) - AppUtils.dip2px(getContext(), 20.0F), AppUtils.dip2px(getContext(), 250.0F));
        tempLineView.setTemperature(pHourlyWeather, linWeather, tempLineView);
        try {

            linWeatherLine.removeAllViews();
            linWeatherSpeendLine.removeAllViews();

            // One params object is shared by every column; its weight of 1 gives each column an
            // equal share of the row width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            lp.gravity = Gravity.CENTER;
            Date weatherDate = new Date();
            for (int i = 0; i < pHourlyWeather.size(); i++) {
                WeatherTempLineItemView weatherTempLineItemView = new WeatherTempLineItemView(getContext());
                WeatherTempSpeedItemView weatherTempSpeedItemView = new WeatherTempSpeedItemView(getContext());
                WeatherModel aWeatherModel = pHourlyWeather.get(i);
                weatherDate.setTime(aWeatherModel.weatherTimelong);
                // The first entry is always labelled with the "today" string, whatever its
                // timestamp; the others use the M/dd format.
                if (i == 0) {
                    weatherTempLineItemView.getTxtDate().setText(getResources().getString(R.string.today));
                } else {
                    weatherTempLineItemView.getTxtDate().setText(dateToString.format(weatherDate));
                }
                weatherTempLineItemView.getTxtWeek().setText(AppUtils.getWeekDay(weatherDate));
                // Placeholder models have no icon, so their columns show only date and weekday,
                // with no icon and no wind text.
                if(aWeatherModel.icon != null && !aWeatherModel.icon.equals("")){
                    String path = "assets://weather/" + aWeatherModel.icon + ".png";
                    Bitmap bitmap = ThemeFiles.loadThemeBitmap(getContext(),null, path);
                    weatherTempLineItemView.getImgWeahterIcon().setImageBitmap(bitmap);
                    weatherTempSpeedItemView.getTxtSpeed().setText(judgeWeedSpped(aWeatherModel.wind_kph));
                    weatherTempSpeedItemView.getTxtDeg().setText(judgeWeedDirection(aWeatherModel.wind_degrees));

                }
                linWeatherLine.addView(weatherTempLineItemView, lp);
                linWeatherSpeendLine.addView(weatherTempSpeedItemView,lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each action reloads its section from wManager's stored data instead of reading the intent's
     * extras. Errors in one redraw are caught and printed.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(AppConstants.noticeWeatherRequestSuccess)) {
                    LogUtils2.d(TAG, "WeatherDetailView::   NOTICE_WEATHER_REQUEST_SUCEESS");
                    WeatherModel weatherModel = wManager.getCurrentWeather();
                    initCurrentWeatherData(weatherModel);
                } else if (action.equals(AppConstants.noticeHourWeatherRequestSuccess)) {
                    LogUtils2.d(TAG, "WeatherDetailView::   NOTICE_FORECAST_WEATHER_REQUEST_SUCEESS");
                    List<WeatherModel> weatherModels = wManager.getHourlyWeather();
                    initHourWeatherData(weatherModels);
                } else if (action.equals(AppConstants.noticeWeekWeatherRequestSuccess)) {
                    LogUtils2.d(TAG, "WeatherDetailView::   NOTICE_MORE_FORECAST_WEATHER_REQUEST_SUCEESS");
                    List<WeatherModel> weatherModels = wManager.getDailyWeather();
                    initWeekWeatherData(weatherModels);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listens for the three success actions. It is called from onAttachedToWindow, and
     * onDetachedFromWindow pairs it with an unregister.
     */
    public void registerBoradcastReceiver() {
        IntentFilter mainTabBroadcastFilter = new IntentFilter();
        mainTabBroadcastFilter.addAction(AppConstants.noticeWeatherRequestSuccess);
        mainTabBroadcastFilter.addAction(AppConstants.noticeHourWeatherRequestSuccess);
        mainTabBroadcastFilter.addAction(AppConstants.noticeWeekWeatherRequestSuccess);

        getContext().registerReceiver(mBroadcastReceiver, mainTabBroadcastFilter);
    }

    public void setCurrentVpIndex(int vpIndex) {
        this.currentVpIndex = vpIndex;
    }

    /**
     * Gift button that opens the recommendation panel; it is hidden, together with the ad text,
     * for purchasers.
     */
    ImageView imgGift;

    /**
     * Each tap builds and adds a fresh recommendation view, slides it in from the right, logs an
     * analytics event and posts "openAppsRecommView" on EventBus. The listener is attached even
     * for purchasers, whose button is hidden.
     */
    private void initPbGift() {
        imgGift = (ImageView) findViewById(R.id.img_gift);
        if(isVIP == true){
            imgGift.setVisibility(View.GONE);
            txtAd.setVisibility(View.GONE);
        }
        imgGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                initRecommdApps();


                Animation rightIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
                recommAppsView.startAnimation(rightIn);
                recommAppsView.setVisibility(VISIBLE);
                // A failure while logging the analytics event is ignored, so the panel still opens
                // and the EventBus event is still posted.
                try {

                    EventLogger.logEvent("WeatherViewGiftClicked_天气界面_点击小礼盒");
                } catch (Exception e) {
                }

                AppLockEvent event = new AppLockEvent();
                event.name = "openAppsRecommView";
                EventBus.getDefault().post(event);
            }
        });

    }


    /**
     * Points to the most recently created recommendation panel; it is set to null once the
     * slide-out animation ends.
     */
    AppsRecommdBigPicView recommAppsView;

    /**
     * Background handed to the recommendation panel; it must be set before the gift is tapped,
     * because initRecommdApps reads it when it builds the panel.
     */
    private Bitmap bgBitmap;

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    /**
     * Builds the panel and adds it hidden; the gift click then makes it visible. In speed mode the
     * panel's blur is turned off and the weatherActivity preference is set to true.
     */
    private void initRecommdApps() {
        recommAppsView = new AppsRecommdBigPicView(getContext());
        boolean isSpeedMode = SharedPreferencesUtil.getBoolean2(AppConstants.weatherSpeedy, false);
        if(isSpeedMode){
            WallPaperBlurView wallPaperBlurView = (WallPaperBlurView)recommAppsView.findViewById(R.id.blur_bg);
            wallPaperBlurView.disableBlur();
            SharedPreferencesUtil.putBoolean(AppConstants.weatherActivity,true);
        }

        recommAppsView.setBackgroundImage(bgBitmap);

        recommAppsView.setAppsRecommdListener(new AppsRecommdBigPicView.AppsRecommdListener() {

            @Override
            public void showRecommd(boolean showRecommd) {

                // Only a request to hide the panel does anything here; a true value is ignored.
                if (!showRecommd) {
                    // The view is removed and the field cleared only when the slide-out ends. Until
                    // then the view stays attached and visible during the animation.
                    Animation leftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
                    if (recommAppsView != null) {
                        recommAppsView.startAnimation(leftOut);
                        leftOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                recommAppsView.setVisibility(GONE);
                                removeView(recommAppsView);
                                recommAppsView = null;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // "closeAppsRecommView" is posted as soon as the slide-out starts, not
                        // when it ends.
                        AppLockEvent event = new AppLockEvent();
                        event.name = "closeAppsRecommView";
                        EventBus.getDefault().post(event);
                    }
                }
            }

        });
        if (recommAppsView != null) {
            addView(recommAppsView);
            recommAppsView.setClickable(true);
            recommAppsView.setVisibility(GONE);
        }
    }


    /**
     * Unregisters the receiver and EventBus. Android's unregisterReceiver throws when the receiver
     * is not registered, and the catch keeps any such failure from escaping the lifecycle
     * callback.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (mBroadcastReceiver != null) {
                getContext().unregisterReceiver(mBroadcastReceiver);
            }

            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration happens on every attach, so an attach and detach pair leaves one registration
     * at a time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            registerBoradcastReceiver();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This view calls onClickCancelBtn from the cancel button and onClickSetUpBtn after it starts
     * city selection.
     */
    public interface WeatherCliclkCancelBtn {
        void onClickCancelBtn();
        void onClickSetUpBtn();
        void onAdClick();
    }
}
