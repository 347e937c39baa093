/*
 * Shows the current hour and minute as four flipping digit views with a two-dot colon between
 * them, in a horizontal row. initClock builds the digit views, reads the system 12/24-hour setting
 * into the pattern, sizes the colon from the first digit's text size, and creates the formatter
 * and calendar. Once attached, a ticker runnable reformats the time and reposts itself on the
 * view's handler at the next whole second of uptime. Detaching unregisters the receiver and stops
 * the ticker. Each digit changes through showFlipViewValue, which animates only when the character
 * differs.
 */
package com.brinedor.locker.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.analytics.EventLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class TFlipClockView extends LinearLayout {
	
	
	private static final String TAG = "TFlipClockView";
	
	/**
	 * Pattern for SimpleDateFormat: "HH" gives hours 00-23 and "hh" gives 01-12. Both give five
	 * characters, so setCurrentTime can read the digits at fixed indexes 0, 1, 3 and 4.
	 */
	private String dataformat = "HH:mm";
	/**
	 * Time zone ID. Null means the device default zone, both in setCalendar and in setCurrentTime,
	 * which then leaves the formatter on its default zone.
	 */
	private String timeZone;
	private Calendar calendar;
	private SimpleDateFormat dateFormator;
	private Locale locale = Locale.ENGLISH;

	
	private TFlipTextView hourView1;
	private TFlipTextView hourView2;
	private TFlipTextView minView1;
	private TFlipTextView minView2;
	private TimeSplitView splitViewTop;
    private TimeSplitView splitViewBottom;
	
	private BroadcastReceiver bReceiver = null;
	
	private Runnable mTicker = null;
	/**
	 * Checked at the start of each ticker run, so a run already queued does nothing after detach.
	 */
	private boolean mTickerStopped;
	

	/**
	 * Colour of the colon dots, and of the digits once setTextColor is called; opaque white by
	 * default.
	 */
	private int currentColor = 0xffffffff;
	/**
	 * Holds the colon dot size in pixels, used as each dot's width, height and margins;
	 * dealSplitSize recomputes it.
	 */
	private float currentTextSize = 40.0f;
	
	
	public TFlipClockView(Context context) {
		super(context);
		initClock(null);
	}
	
	public TFlipClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(attrs);
	}

	public TFlipClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClock(attrs);
	}
	
	/**
	 * Shared by all constructors. When an attribute set is given, the digit views are built from
	 * the same XML attributes as this layout.
	 */
	private void initClock(AttributeSet attrs) {
		
	      setOrientation(LinearLayout.HORIZONTAL);
	       
	     if(attrs == null){
	    	 hourView1 = new TFlipTextView(getContext());
	    	 hourView2 = new TFlipTextView(getContext());
	    	 minView1 = new TFlipTextView(getContext());
	    	 minView2 = new TFlipTextView(getContext());
	    	 
	    	 splitViewTop = new TimeSplitView(getContext());
	    	 splitViewBottom = new TimeSplitView(getContext());
	     }else{
		     hourView1 = new TFlipTextView(getContext(),attrs);
		     hourView2 = new TFlipTextView(getContext(),attrs);
		     minView1 = new TFlipTextView(getContext(),attrs);
		     minView2 = new TFlipTextView(getContext(),attrs);
		    
		     splitViewTop = new TimeSplitView(getContext());
	    	 splitViewBottom = new TimeSplitView(getContext());
	     } 
		ContentResolver cv = getContext().getContentResolver();     
		//12小时还是24小时切换
		try{
	        // The setting can be null when it has never been set, and then the default 24-hour
	        // pattern stays. Any value other than "24" picks the 12-hour pattern. An exception
	        // from the lookup is swallowed and leaves the pattern unchanged.
	        String strTimeFormat = android.provider.Settings.System.getString(cv, Settings.System.TIME_12_24);
	        if (strTimeFormat != null) {
	            if (strTimeFormat.equals("24")) {
	                dataformat = "HH:mm";
	            } else {
	                dataformat = "hh:mm";
	            }
	        }
		}catch (Exception e) {
		}
		 
		// Must run after the digit views exist, because the dot size comes from hourView1's text
		// size. It also sets layout params on the dots, which the addView calls below replace.
		dealSplitSize();
	       
		 //时间冒号
        LinearLayout splitLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams splitLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        splitLayout.setOrientation(LinearLayout.VERTICAL);
        splitLayoutParam.gravity = Gravity.CENTER;

        
        // Each dot is a square of side currentTextSize with the same gap at its sides. The top
        // dot's bottom margin plus the bottom dot's top margin leave two sizes of space between
        // the dots.
        LinearLayout.LayoutParams splitParamsTop = new LinearLayout.LayoutParams((int)(currentTextSize),(int)(currentTextSize));
        splitParamsTop.bottomMargin =  (int)(currentTextSize);
        splitParamsTop.leftMargin =  (int)(currentTextSize);
        splitParamsTop.rightMargin =  (int)(currentTextSize);
        
        LinearLayout.LayoutParams splitParamsBottom = new LinearLayout.LayoutParams((int)(currentTextSize),(int)(currentTextSize));
        splitParamsBottom.topMargin =  (int)(currentTextSize);
        splitParamsBottom.leftMargin =  (int)(currentTextSize);
        splitParamsBottom.rightMargin =  (int)(currentTextSize);
        
        splitViewTop.setViewColor(currentColor);
        splitViewBottom.setViewColor(currentColor);
        splitLayout.addView(splitViewTop,splitParamsTop);
        splitLayout.addView(splitViewBottom,splitParamsBottom);
        
        // Child order defines the display: hour tens, hour units, colon column, minute tens,
        // minute units.
        addView(hourView1);
        addView(hourView2);
        addView(splitLayout,splitLayoutParam);
        addView(minView1);
        addView(minView2);
        
        if (TextUtils.isEmpty(dataformat)) {
			dataformat = "HH:mm";
		}
        
        if(TCommUtil.WTIsChinese()){
 			locale = Locale.CHINESE;
         }else {
 			locale = Locale.ENGLISH;
 		}
        bReceiver = new TimeZoneBroadcastReceiver();
        
		dateFormator = new SimpleDateFormat(dataformat,locale);
		// timeZone is still null here, so the calendar starts on the device default zone until
		// setTimeZone is called.
		setCalendar(timeZone);
		
	}
	
	/**
	 * Sets the dot side, the three outer margins of each dot, and so the vertical gap, all to one
	 * pixel value. It edits the dots' current LinearLayout params in place.
	 */
	public void setSplitSize(int margin){
		LinearLayout.LayoutParams   splitParamsTop = (LinearLayout.LayoutParams) splitViewTop.getLayoutParams() ;
		splitParamsTop.bottomMargin =  margin ;
		splitParamsTop.leftMargin =  margin;
		splitParamsTop.rightMargin =  margin;
		splitParamsTop.width = margin;
		splitParamsTop.height = margin;
		splitViewTop.setLayoutParams(splitParamsTop);
		
		LinearLayout.LayoutParams   splitParamsBottom = (LinearLayout.LayoutParams) splitViewBottom.getLayoutParams() ;
		splitParamsBottom.topMargin =  margin ;
		splitParamsBottom.leftMargin =  margin;
		splitParamsBottom.rightMargin =  margin;
		splitParamsBottom.width = margin;
		splitParamsBottom.height = margin;
		splitViewBottom.setLayoutParams(splitParamsBottom);
	}
	
	/**
	 * Maps the digit text size to a dot size: up to 80 gives 1 dp, up to 300 scales linearly, and
	 * above that it is 6 dp. For a text size of 150, the factor is 150 / 300 * 1.1 = 0.55, so the
	 * dot is 0.55 × 4 dp = 2.2 dp in pixels.
	 */
	private void dealSplitSize(){
		Log.v(TAG, "TFlipClockView" + "  textSize:" + hourView1.getTextSize());
		float textSize = hourView1.getTextSize();
		if(textSize <= 80){
			currentTextSize = 1 * TCommUtil.dip2px(getContext(), 1);
		}else if(textSize <= 300){
			double scall = (textSize / 300) * 1.1;
			currentTextSize = (float)( scall * TCommUtil.dip2px(getContext(), 4));
		}else{
			currentTextSize = TCommUtil.dip2px(getContext(), 6);
		}
		 //时间冒号
       LinearLayout splitLayout = new LinearLayout(getContext());
       LinearLayout.LayoutParams splitLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
       splitLayout.setOrientation(LinearLayout.VERTICAL);
       splitLayoutParam.gravity = Gravity.CENTER;

       
       LinearLayout.LayoutParams splitParamsTop = new LinearLayout.LayoutParams((int)(currentTextSize),(int)(currentTextSize));
       splitParamsTop.bottomMargin =  (int)(currentTextSize);
       splitParamsTop.leftMargin =  (int)(currentTextSize);
       splitParamsTop.rightMargin =  (int)(currentTextSize);
       
       LinearLayout.LayoutParams splitParamsBottom = new LinearLayout.LayoutParams((int)(currentTextSize),(int)(currentTextSize));
       splitParamsBottom.topMargin =  (int)(currentTextSize);
       splitParamsBottom.leftMargin =  (int)(currentTextSize);
       splitParamsBottom.rightMargin =  (int)(currentTextSize);
       
       splitViewTop.setViewColor(currentColor);
       splitViewBottom.setViewColor(currentColor);
       // The dots get fresh params so a text size change resizes them; any margin set through
       // setSplitSize or setTimeSplitMargin is overwritten.
       splitViewTop.setLayoutParams(splitParamsTop);
       splitViewBottom.setLayoutParams(splitParamsBottom);
	}
	
	/**
	 * Called from onAttachedToWindow. It listens for minute ticks, manual clock changes and zone
	 * changes, and the receiver's callbacks run on the view's handler.
	 */
	private void regsitBroadcastReceiver(){
		 IntentFilter itf = new IntentFilter();
	        //每一分钟，广播一次
	        itf.addAction(Intent.ACTION_TIME_TICK);
	        //设置系统时间
	        itf.addAction(Intent.ACTION_TIME_CHANGED);
	        //设置时区
	        itf.addAction(Intent.ACTION_TIMEZONE_CHANGED);

	        getContext().registerReceiver(bReceiver, itf,null,getHandler());
	}
	
	/**
	 * Builds a fresh Calendar for the given zone ID; TimeZone.getTimeZone returns GMT for an ID it
	 * does not recognise.
	 */
	private void setCalendar(String timeZone) {
		if (timeZone != null) {
        	calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
		}else {
			calendar = Calendar.getInstance();
		}
	}
	
	/**
	 * 设置界面显示为当前的时间点
	 */
	private void setCurrentTime()
	{
		// The wall-clock time goes into the calendar, so the zone chosen in setCalendar decides
		// the fields that get formatted.
		long tNow=System.currentTimeMillis();
		calendar.setTimeInMillis(tNow);
		
		try{
			// A new formatter is built on each tick so that a locale set through setLocal takes
			// effect. If construction fails, the locale is reset from the system language and
			// construction is retried.
			dateFormator = new SimpleDateFormat(dataformat,locale);
		}catch (Exception e) {
			if(TCommUtil.WTIsChinese()){
	 			locale = Locale.CHINESE;
	         }else {
	 			locale = Locale.ENGLISH;
	 		}
			dateFormator = new SimpleDateFormat(dataformat,locale);
		}
		// Only an explicit zone is pushed into the formatter. Otherwise it formats in the default
		// zone, which matches the default-zone calendar.
		if (timeZone != null) {
			dateFormator.setTimeZone(calendar.getTimeZone());
		}
		String tNowFormated = dateFormator.format(calendar.getTime());
	
		// Indexes 0, 1, 3 and 4 skip the colon at index 2; for 09:07 the digits shown are 0, 9, 0
		// and 7.
		if (!TextUtils.isEmpty(tNowFormated) && tNowFormated.length() >= 5) {
			showFlipViewValue(hourView1,String.valueOf(tNowFormated.charAt(0)));
			showFlipViewValue(hourView2,String.valueOf(tNowFormated.charAt(1)));
			showFlipViewValue(minView1,String.valueOf(tNowFormated.charAt(3)));
			showFlipViewValue(minView2,String.valueOf(tNowFormated.charAt(4)));
		}
    }
	
	/**
	 * An empty view takes the text directly, a different character flips, and an equal one is set
	 * again without animation, so only changed digits animate. The comparison ignores case.
	 */
	private void showFlipViewValue(TFlipTextView flipTextView,String str){
		if (flipTextView != null && !TextUtils.isEmpty(str)) {
			if (TextUtils.isEmpty(flipTextView.getText())) {
				flipTextView.setText(str);
			}else if(!flipTextView.getText().toString().equalsIgnoreCase(str)){
				flipTextView.setTextWithFlip(str,true);
			}else {
				flipTextView.setText(str);
			}
		}
		
	}
	
	
    private class TimeZoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
                    String tz = intent.getStringExtra("time-zone");
                } else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                }
            }
        }
    }
	
    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			 regsitBroadcastReceiver();
			 mTickerStopped = false;
			 // Each run updates the digits, then schedules the next run at the next whole second
			 // of uptime; with now = 12345 ms, next = 12345 + (1000 - 345) = 13000.
			 mTicker = new Runnable() {
				 public void run() {
					try {
						
						if (mTickerStopped) return;
						setCurrentTime();
						long now = SystemClock.uptimeMillis();
						long next = now + (1000 - now % 1000);

						// Any Throwable here, including from a null handler, is caught, so the
						// ticker stops rescheduling and an analytics event is logged.
						getHandler().postAtTime(mTicker, next);
					} catch (Throwable e) {
						e.printStackTrace();
						EventLogger.logEvent("TFlipClockViewIsNull");
					}
				 }
			 };
			 // Runs once directly so the digits appear at once on attach instead of after up to a
			 // second.
			 mTicker.run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		
	}
    
    @Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Undoes what onAttachedToWindow set up: removeCallbacks drops the queued run, and the
			// flag makes any run already in progress return early.
			getContext().unregisterReceiver(bReceiver);
        	if (mTicker != null) {
            	getHandler().removeCallbacks(mTicker);
            	mTickerStopped = true;
            }
		} catch (Throwable e) {
			
		}
		
	}
    
    /**
     * 设置语言方式
     * @param locale 语言方式
     */
    public void setLocal(Locale locale){
    	// Null is ignored. The new locale is used from the next tick, when setCurrentTime rebuilds
    	// the formatter.
    	if (locale != null) {
			this.locale = locale;
		}
    }
    
    public String getTimeZone() {
		return timeZone;
	}
	/**
	 * Rebuilds the calendar for the new zone and redraws at once instead of waiting for the next
	 * tick.
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
		setCalendar(timeZone);
		setCurrentTime();
	}
	
	/**
	 * Changes only the horizontal spacing around each dot; the dot size and the vertical gap stay
	 * as they are.
	 */
	public void setTimeSplitMargin(int margin){
		LinearLayout.LayoutParams   splitParamsTop = (LinearLayout.LayoutParams) splitViewTop.getLayoutParams() ;
		splitParamsTop.leftMargin =  margin;
		splitParamsTop.rightMargin =  margin;
		
		splitViewTop.setLayoutParams(splitParamsTop);
		
		LinearLayout.LayoutParams   splitParamsBottom = (LinearLayout.LayoutParams) splitViewBottom.getLayoutParams() ;
		splitParamsBottom.leftMargin =  margin;
		splitParamsBottom.rightMargin =  margin;
		splitViewBottom.setLayoutParams(splitParamsBottom);
	}

	public void setTypeface(Typeface tf) {
		hourView1.setTypeface(tf);
		hourView2.setTypeface(tf);
		minView1.setTypeface(tf);
		minView2.setTypeface(tf);
 	}
	
	/**
	 * The colour is kept in currentColor so that dealSplitSize reapplies it when the dots are
	 * resized.
	 */
	public void setTextColor(int color) {
		currentColor = color;
		splitViewTop.setViewColor(currentColor);
        splitViewBottom.setViewColor(currentColor);
		hourView1.setTextColor(color);
		hourView2.setTextColor(color);
		minView1.setTextColor(color);
		minView2.setTextColor(color);
 	}
  	
  	/**
  	 * The colon is resized afterwards because dealSplitSize reads the new size back from
  	 * hourView1.
  	 */
  	public void setTextSize(float size) {
  		hourView1.setTextSize(size);
  		hourView2.setTextSize(size);
  		minView1.setTextSize(size);
  		minView2.setTextSize(size);
  		
  		dealSplitSize();
  		
 	}
  	
}
