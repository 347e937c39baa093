/*
 * Builds a lock-screen theme view tree from parsed theme description objects. createTheme walks
 * the theme's decorateInfos list in order and dispatches each entry by its concrete info type to
 * one create method. It then adds the returned widget to a ThemeBaseView and appends a bottom
 * action bar last. Each create method sets text, colors, fonts and images, then calls
 * applyLayoutParams, which scales sizes and margins by baseScale/360 and turns anchors and sibling
 * ids into RelativeLayout rules. Sibling rules are added only when the referenced id is already
 * found in the parent, so an entry can only refer to widgets built before it.
 */
package com.brinedor.locker.theme.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AssetUtil;
import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.TAnalogClockInfo;
import com.brinedor.locker.theme.views.model.TBaseInfo;
import com.brinedor.locker.theme.views.model.TBatteryInfo;
import com.brinedor.locker.theme.views.model.TFlipClockInfo;
import com.brinedor.locker.theme.views.model.TFlipClockNumInfo;
import com.brinedor.locker.theme.views.model.TImageInfo;
import com.brinedor.locker.theme.views.model.TLocationInfo;
import com.brinedor.locker.theme.views.model.TNoteInfo;
import com.brinedor.locker.theme.views.model.TSlideTextInfo;
import com.brinedor.locker.theme.views.model.TTextClockInfo;
import com.brinedor.locker.theme.views.model.TTextInfo;
import com.brinedor.locker.theme.views.model.TWeatherInfo;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.BatteryView;
import com.brinedor.locker.views.TAnalogClock;
import com.brinedor.locker.views.TBottomActionView;
import com.brinedor.locker.views.TClockView;
import com.brinedor.locker.views.TFlipClockNumView;
import com.brinedor.locker.views.TFlipClockView;
import com.brinedor.locker.views.TLocationView;
import com.brinedor.locker.views.TNoteView;
import com.brinedor.locker.views.TSlideTextView;
import com.brinedor.locker.views.WeatherView;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.List;

/**
 * Every member is static; besides the TAG constant, the only state is the two public counters and
 * settings declared near the end.
 */
public class ThemeWidgetFactory {

	private static final String TAG = "TWidgeViewFactory";


	
	public  static TAnalogClock createAnalogClock(Context ctx, String themeFolder, TAnalogClockInfo info, View baseView, int baseScale){
		TAnalogClock ret = null;
        
		if(info != null){
			ret = new TAnalogClock(ctx);
			

			Drawable clock = null;
			Drawable hourHand = null;
			Drawable minuteHand = null; 
			
			
	        if (!TextUtils.isEmpty(info.dialPath) && info.dialPath.startsWith("assets://")) {
	        	clock = AssetUtil.loadAssetDrawable(ctx, info.dialPath.replace("assets://", ""));
	        }

	        if (!TextUtils.isEmpty(info.hand_hourPath) && info.hand_hourPath.startsWith("assets://")) {
	        	hourHand = AssetUtil.loadAssetDrawable(ctx, info.hand_hourPath.replace("assets://", ""));
	        }

	        if (!TextUtils.isEmpty(info.hand_minutePath) && info.hand_minutePath.startsWith("assets://")) {
	        	minuteHand = AssetUtil.loadAssetDrawable(ctx, info.hand_minutePath.replace("assets://", ""));
	        }
			

			// All three images must load. If any path is empty, lacks the assets prefix, or yields
			// null, setClockDrawable is not called at all.
			if(clock != null && hourHand != null && minuteHand != null){
				ret.setClockDrawable(clock, hourHand, minuteHand);
			}

			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}	
		
		return ret;
	}
		
	
	/**
	 * Null info gives null. With an empty filePath the ImageView is still returned and laid out,
	 * just without a bitmap; otherwise the image is read from the theme folder.
	 */
	public  static ImageView createImage(Context ctx, String themeFolder, TImageInfo info, View baseView, int baseScale){
		ImageView ret = null;
        
		if(info != null){
			ret = new ImageView(ctx);
			
			if(!TextUtils.isEmpty(info.filePath)){
				ret.setImageBitmap(ThemeFiles.loadThemeBitmap(ctx, themeFolder, info.filePath));		
			}

			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}	
		
		return ret;
	}
	
	public  static TLocationView createLocation(Context ctx, String themeFolder, TLocationInfo info, View baseView, int baseScale){
		TLocationView ret = null;
        
		if(info != null){
			ret = new TLocationView(ctx, info.locationType);
			
			// Unlike scaleFontSize, this converts the raw size with px2dip first and multiplies by
			// the scale afterwards, with no Meizu reduction; e.g. baseScale 720 gives scale 2.0,
			// so the converted size is doubled.
			ret.setTextSize(TCommUtil.px2dip(ctx, info.textSize)* getScale(ctx, baseScale));
			ret.setTextColor(info.textColor);
			ret.setBackgroundColor(info.bgColor);
			ret.setGravity(info.gravity);
			
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getTextTypeface(ctx));
			}
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}	
			
		return ret;
	}
	
	
	
	public  static TextView createText(Context ctx, String themeFolder, TTextInfo info, View baseView, int baseScale){
		TextView ret = null;
        
		if(info != null){
			ret = new TextView(ctx);
			
			
			// Null or empty theme text becomes an empty string.
			ret.setText(TextUtils.isEmpty(info.text) ? "" : info.text);
			
			
			// scaleFontSize scales before converting and shrinks the result on Meizu devices, so
			// sizes here can differ from those of location, note and flip-number widgets.
			ret.setTextSize(scaleFontSize(ctx, baseScale, info.textSize));
			ret.setTextColor(info.textColor);
			ret.setBackgroundColor(info.bgColor);
			ret.setGravity(info.gravity);
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getTextTypeface(ctx));
			}	
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}	
			
		return ret;
	}
	
	
	
	/**
	 * Styled like createText, but no text is set on the view.
	 */
	public  static ShimmerTextView createShimmerText(Context ctx, String themeFolder, TSlideTextInfo info, View baseView, int baseScale){
		ShimmerTextView ret = null;
        
		if(info != null){
			ret = new ShimmerTextView(ctx);
			
			ret.setTextSize(scaleFontSize(ctx, baseScale, info.textSize));
			ret.setTextColor(info.textColor);
			ret.setBackgroundColor(info.bgColor);
			ret.setGravity(info.gravity);
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getTextTypeface(ctx));
			}	
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}	
			
		return ret;
	}
	
	public  static TSlideTextView createSlideText(Context ctx, String themeFolder, TSlideTextInfo info, View baseView, int baseScale){
		TSlideTextView ret = null;
        
		if(info != null){
			ret = new TSlideTextView(ctx);
			
			// The slide text is sized 10% above the scaled theme size; e.g. a scaleFontSize result
			// of 20 becomes 22.
			float fontSize = scaleFontSize(ctx, baseScale, info.textSize) * 1.1f;
			
			
			
			// All text styling goes to the inner ShimmerTextView, not to the TSlideTextView
			// container.
			ret.getShimmerTextView().setTextSize(fontSize);
			ret.getShimmerTextView().setTextColor(info.textColor);
			ret.getShimmerTextView().setBackgroundColor(info.bgColor);
			ret.getShimmerTextView().setGravity(info.gravity);			
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					Typeface typeFace = FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", ""));
					ret.getShimmerTextView().setTypeface(typeFace);
				}
				else{
					Typeface typeFace = FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath));
					ret.getShimmerTextView().setTypeface(typeFace);
				}
			}
			else{
				Typeface typeFace = FontUtils.getTextTypeface(ctx);
				ret.getShimmerTextView().setTypeface(typeFace);
			}	
			
			// The slide image is optional; without a path the view keeps no slide bitmap from the
			// theme.
			if(!TextUtils.isEmpty(info.slideFilePath)){
				ret.setSlideBitmap(ThemeFiles.loadThemeBitmap(ctx, themeFolder, info.slideFilePath));		
			}
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}	
			
		return ret;
	}
	
	public  static TNoteView createNote(Context ctx, String themeFolder, TNoteInfo info, View baseView, int baseScale){
		TNoteView ret = null;
        
		if(info != null){
			ret = new TNoteView(ctx);
			
			
			ret.setText(TextUtils.isEmpty(info.text) ? "" : info.text);
			
			ret.setTextSize(TCommUtil.px2dip(ctx, info.textSize)* getScale(ctx, baseScale));
			ret.setTextColor(info.textColor);
			ret.setBackgroundColor(info.bgColor);
			ret.setGravity(info.gravity);	

			// A line spacing multiplier of 1.3 with no extra added spacing.
			ret.setLineSpacing(0.0f, 1.3f);
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getTextTypeface(ctx));
			}	
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}	
			
		return ret;
	}
	
	
	public static TFlipClockView createFlipClock(Context ctx , String themeFolder, TFlipClockInfo info, View baseView, int baseScale){
		TFlipClockView ret = null;
		
		if(info != null){
			ret = new TFlipClockView(ctx);
			
			ret.setTextSize(scaleFontSize(ctx, baseScale, info.textSize));
			ret.setTextColor(info.textColor);		
			ret.setBackgroundColor(info.bgColor);
			
			// The dot size is scaled like a font size and truncated to int. With a zero or
			// negative size, setSplitSize is not called.
			if(info.splitdotSize > 0){
				ret.setSplitSize((int)scaleFontSize(ctx, baseScale, info.splitdotSize));
			}
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				// Without a font path, flip-clock digits fall back to the number typeface rather
				// than the text one.
				ret.setTypeface(FontUtils.getNumberTypeface(ctx));
			}	
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}		
		return ret;
	}

	
	public static TFlipClockNumView createFlipClockNum(Context ctx , String themeFolder, TFlipClockNumInfo info, View baseView, int baseScale){
		TFlipClockNumView ret = null;
		
		if(info != null){
			ret = new TFlipClockNumView(ctx);
			
			ret.setTextSize(TCommUtil.px2dip(ctx, info.textSize)* getScale(ctx, baseScale));
			ret.setTextColor(info.textColor);
			ret.setBackgroundColor(info.bgColor);
			// timeIndex is passed through unchanged; it is not range-checked here.
			ret.setTimeIndex(info.timeIndex);
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getNumberTypeface(ctx));
			}				
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}		
		return ret;
	}
	public static BatteryView createBattery(Context ctx , String themeFolder, TBatteryInfo info, View baseView, int baseScale){
		BatteryView ret = null;

		if(info != null){
			ret = new BatteryView(ctx);
			ret.setBackgroundColor(info.bgColor);
			ret.setTextColor(info.textColor);
			// Text size is passed through unscaled, so unlike the clock and text widgets it does
			// not follow baseScale.
			ret.setTextSize(info.textSize);  
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getNumberTypeface(ctx));
			}
			

			if(!TextUtils.isEmpty(info.filePath)){				
				// The leftImage flag from the theme is handed over together with the charge
				// bitmap.
				ret.setChargeBitmap(ThemeFiles.loadThemeBitmap(ctx, themeFolder, info.filePath), info.leftImage);
			}
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}
		return ret;
	}
	
	public static WeatherView createWeather(Context ctx , String themeFolder, TWeatherInfo info, View baseView, int baseScale){
		WeatherView ret = null;
		
		if(info != null){
			// No background color is set here, and, as in createBattery, textSize is applied
			// without scaling.
			ret = new WeatherView(ctx, info.weatherType);
			ret.setTextColor(info.textColor);
			ret.setTextSize(info.textSize);

			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getNumberTypeface(ctx));
			}
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
			
		}
		return ret;
	}
	
	public static TClockView createClock(Context ctx , String themeFolder, TTextClockInfo info, View baseView, int baseScale){
		TClockView ret = null;
		
		if(info != null){
			ret = new TClockView(ctx);
			
			ret.setTextSize(scaleFontSize(ctx, baseScale, info.textSize));
			ret.setTextColor(info.textColor);
			ret.setBackgroundColor(info.bgColor);
			// Format and US-format flags are copied from the theme as they stand; the clock
			// typeface is the fallback when no font path is given.
			ret.setFormat(info.formart);
			ret.setFormartUs(info.isFormatUS);
			ret.setGravity(info.gravity);
			
			if(!TextUtils.isEmpty(info.fontPath)){
				if(info.fontPath.startsWith("assets://")){
					ret.setTypeface(FontUtils.getAssetTypeface(ctx, info.fontPath.replace("assets://", "")));
				}
				else{
					ret.setTypeface(FontUtils.getFileTypeface(ctx, ThemeFiles.getThemePath(themeFolder + "/" + info.fontPath)));
				}
			}
			else{
				ret.setTypeface(FontUtils.getClockTypeface(ctx));
			}				
			
			applyLayoutParams(ctx, info, baseScale, baseView, ret);
		}		
		return ret;
	}			
	
	
	/**
	 * Returns null if either themeInfo or ctx is null. Otherwise widgets are built and added in
	 * list order, so later entries are drawn above earlier ones and can refer to their ids.
	 */
	public static ThemeBaseView createTheme(Context ctx, ThemeInfo themeInfo, int baseScale){
		ThemeBaseView ret = null;
		
		if(themeInfo != null && ctx != null){
            // Runs before anything is built, so the overridden settingFilePath is the one loaded
            // into the tool bar below; it modifies the passed themeInfo itself.
            applySettingIcon(themeInfo);

			// The folder name derived from the theme id is the base for every theme-relative
			// bitmap and font path below.
			String themeFolder = ThemeInfo.getFolderName(themeInfo.themeId);
			
			ret = new ThemeBaseView(ctx);
        			    
			List<TBaseInfo> decorateInfos =  themeInfo.decorateInfos;
			
			// A null or empty list still yields a base view holding only the bottom action bar.
			if(decorateInfos != null && decorateInfos.size() > 0){
				for(int i= 0; i< decorateInfos.size(); i++){
					TBaseInfo  info = decorateInfos.get(i);
					
					// The instanceof chain takes the first matching branch, so the order of checks
					// decides which creator handles a type that matches more than one. Types
					// matching none are skipped without notice.
					if(info instanceof TImageInfo){
						// ret is passed as the parent so that applyLayoutParams can resolve
						// sibling ids among widgets already added.
						ImageView iv = createImage(ctx, themeFolder, (TImageInfo)info, ret, baseScale);
						
						if(iv != null){
							ret.addView(iv);
						}
					}					
					else if(info instanceof TTextClockInfo){
						TClockView clock = createClock(ctx, themeFolder, (TTextClockInfo)info, ret, baseScale);

						if(clock != null){
							ret.addView(clock);
						}
					}
					else if(info instanceof TTextInfo){
						TextView tv = createText(ctx, themeFolder, (TTextInfo)info, ret, baseScale);
						if(tv != null){
							ret.addView(tv);
						}						
					}
					else if(info instanceof TFlipClockInfo){
						TFlipClockView fc = createFlipClock(ctx, themeFolder, (TFlipClockInfo)info, ret, baseScale);
						if(fc != null){
							ret.addView(fc);
						}						
					}
					else if(info instanceof TFlipClockNumInfo){
						TFlipClockNumView fcn = createFlipClockNum(ctx, themeFolder, (TFlipClockNumInfo)info, ret, baseScale);
						if(fcn != null){
							ret.addView(fcn);
						}						
					}					
					else if(info instanceof TBatteryInfo){
						BatteryView battery = createBattery(ctx, themeFolder, (TBatteryInfo)info, ret, baseScale);
						if(battery != null){
							ret.addView(battery);
						}						
					}
					else if(info instanceof TWeatherInfo){
						WeatherView weather = createWeather(ctx, themeFolder, (TWeatherInfo)info, ret, baseScale);
						if(weather != null){
							ret.addView(weather);
						}						
					}
					else if(info instanceof TAnalogClockInfo){
						TAnalogClock analogClock = createAnalogClock(ctx, themeFolder, (TAnalogClockInfo)info, ret, baseScale);
						if(analogClock != null){
							ret.addView(analogClock);
						}						
					}
					else if(info instanceof TLocationInfo){
						TLocationView location = createLocation(ctx, themeFolder, (TLocationInfo)info, ret, baseScale);
						if(location != null){
							ret.addView(location);
						}
					}	
					else if(info instanceof TNoteInfo){
						TNoteView  noteView = createNote(ctx, themeFolder, (TNoteInfo)info, ret, baseScale);
						if(noteView != null){
							ret.addView(noteView);
						}
					}
					else if(info instanceof TSlideTextInfo){
						// The slide view is always built, but it is added only when the stored
						// unlock type is 0 (the default when unset) or 1. Any other value drops
						// it.
						TSlideTextView  slideTextView = createSlideText(ctx, themeFolder, (TSlideTextInfo)info, ret, baseScale);
						if(SharedPreferencesUtil.getInt2(AppConstants.unlockType,0)==0) {
							if (slideTextView != null) {
								ret.addView(slideTextView);
								// Type 0 replaces any theme text with the localized
								// slide_to_unlock string.
								String unlockText = ctx.getResources().getString(R.string.slide_to_unlock);

								slideTextView.getShimmerTextView().setText(unlockText);


								retryCount+=1;
								Log.i("x",retryCount+"retryText");
							}
						}else if(SharedPreferencesUtil.getInt2(AppConstants.unlockType,0)==1){
							if (slideTextView != null) {
								ret.addView(slideTextView);

								// Type 1 clears the text, switches the view to slide-up mode and
								// starts its shimmer animation.
								slideTextView.getShimmerTextView().setText("");
								slideTextView.setSlideUp();
								slideTextView.getShimmerFrameLayout().startShimmerAnimation();

								retryCount += 1;
								Log.i("x", retryCount + "retryText");
							}
						}

					}
				}
				
			}
			
			// Added after all decorations so it is drawn above them. It spans the full width, is
			// pinned to the bottom, and carries the tag "toolview" for lookup with
			// findViewWithTag.
			TBottomActionView toolView = new TBottomActionView(ctx);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			toolView.setLayoutParams(lp);
			toolView.setTag("toolview");
			
			ret.addView(toolView);
			
			// Each of the three bar icons is replaced only when its path is non-empty.
			if(!TextUtils.isEmpty(themeInfo.cameraFilePath)){
				toolView.setCameraImage(ThemeFiles.loadThemeBitmap(ctx, themeFolder, themeInfo.cameraFilePath));
			}

			if(!TextUtils.isEmpty(themeInfo.toolFilePath)){
				toolView.setToolsImage(ThemeFiles.loadThemeBitmap(ctx, themeFolder, themeInfo.toolFilePath));
			}
			
			
			if(!TextUtils.isEmpty(themeInfo.settingFilePath)){
				toolView.setSettingImage(ThemeFiles.loadThemeBitmap(ctx, themeFolder, themeInfo.settingFilePath));
			}			
			
		}
		
		return ret;
	}

    /**
     * Forces a fixed asset path for the setting icon of four particular theme ids, overwriting
     * whatever the theme declared. Other ids keep their own path.
     */
    private static void applySettingIcon(ThemeInfo themeInfo) {
        if(themeInfo != null){
            if(themeInfo.themeId == 114){
                themeInfo.settingFilePath = "assets://aciton_wallpaper/btn_setup_wp_pink.png";
            }
            else if(themeInfo.themeId == 115){
                themeInfo.settingFilePath = "assets://aciton_wallpaper/btn_setup_wp_110.png";
            }
            else if(themeInfo.themeId == 109){
                themeInfo.settingFilePath = "assets://aciton_wallpaper/btn_setup_wp_109.png";
            }
            else if(themeInfo.themeId == 110){
                themeInfo.settingFilePath = "assets://aciton_wallpaper/btn_setup_wp_black.png";
            }
        }
    }

	public static int baseScale = 1;
	/**
	 * Counts slide-text widgets added across all createTheme calls; it is only incremented and
	 * logged, never reset here.
	 */
	public static int retryCount = 0;

	private static float scaleFontSize(Context ctx, int baseScale, float textSize){
		// Scales the raw size by baseScale/360 before the px2dip conversion; e.g. baseScale 720
		// and textSize 30 pass 60 to px2dip.
		float fontSize = TCommUtil.px2dip(ctx, textSize* getScale(ctx, baseScale));
        try{
            // On devices whose brand is Meizu the size is cut by 10%, so a converted 40 becomes
            // 36. Any exception while checking the brand leaves the size unchanged.
            if(Build.BRAND.equalsIgnoreCase("Meizu")){
                fontSize *= 0.9f;
            }
        }catch(Exception e){
            //do nothing
        }
        return fontSize;
	}
		
	/**
	 * Ratio of baseScale to a 360 reference, e.g. 1080 gives 3.0 and 360 gives 1.0. A baseScale of
	 * 0 yields 0 and collapses every scaled size and margin to 0.
	 */
	private static float getScale(Context ctx, int baseScale){
		return baseScale /360f;
	}
	
	/**
	 * Vertical variant of getScale. On Meizu devices whose height/width ratio is below 1.7777778
	 * (16:9), the scale is cut by 7%; e.g. baseScale 720 on a 1080x1800 screen (ratio about 1.67)
	 * gives 2.0 × 0.93 = 1.86.
	 */
	private static float getScaleHeight(Context ctx, int baseScale){
		float scaleHeight = baseScale / 360f;
        try{
            if(Build.BRAND.equalsIgnoreCase("Meizu")){
                float screenWidth = TCommUtil.screenWidth(ctx);
                float screenHeight = TCommUtil.screenHeight(ctx);
                float resolutionRadio = screenHeight / screenWidth;

                if(resolutionRadio < 1.7777778f){
                    scaleHeight *= 0.93f;
                }
            }
        }catch(Exception e){
            //do nothing
        }
        return scaleHeight;
	}
 
	/**
	 * Only positive values are scaled, and the product is truncated. Zero and negative values pass
	 * through unchanged, which keeps MATCH_PARENT (-1) and WRAP_CONTENT (-2) intact when this is
	 * used for width and height. E.g. margin 45 with baseScale 500 gives (int)(1.389 × 45) = 62.
	 */
	private static int scaleMargin(Context ctx, int baseScale, int margin){
		int ret = margin;    
		
		if(ret > 0){
		
		ret = (int)(getScale(ctx, baseScale) * margin);
		
		}
		
		return ret;
	}
	
	/**
	 * Same rule as scaleMargin but using getScaleHeight, so only top and bottom margins get the
	 * Meizu adjustment.
	 */
	private static int scaleMarginY(Context ctx, int baseScale, int margin){
		int ret = margin;    
		
		if(ret > 0){
		
		ret = (int)(getScaleHeight(ctx, baseScale) * margin);
		
		}
		
		return ret;
	}	


	/**
	 * Does nothing if info, parent or widget is null. Otherwise it builds fresh RelativeLayout
	 * params, replacing any the widget already had.
	 */
	private static void applyLayoutParams(Context ctx, TBaseInfo info, int baseScale, View parent, View widget){
		
		if(info == null || parent==null || widget==null){
			return;
		}
		
		int l = scaleMargin(ctx, baseScale, info.leftmargin);
		int t = scaleMarginY(ctx, baseScale, info.topmargin);
		int r = scaleMargin(ctx, baseScale, info.rightmargin);
		int b = scaleMarginY(ctx, baseScale, info.bottommargin);
		
		// Width and height both use the horizontal scale; only the vertical margins use the
		// height-adjusted one.
		int w = scaleMargin(ctx, baseScale, info.width);
		int h = scaleMargin(ctx, baseScale, info.height);
		
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.leftMargin = l;
		lp.topMargin = t;
		lp.rightMargin = r;
		lp.bottomMargin = b;
		
		// Anchor values outside 1 to 8 add no parent-alignment rule. Anchor rules can combine with
		// the centering flags below.
		if(info.anchor > 0){
			
			if(info.anchor == 1){//1：上  2右      3：底       4左        5右上       6右下         7左下           8左上
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			}
			else if(info.anchor == 2){//1：上  2右      3：底       4左        5右上       6右下         7左下           8左上
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}
			else if(info.anchor == 3){//1：上  2右      3：底       4左        5右上       6右下         7左下           8左上
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			else if(info.anchor == 4){//1：上  2右      3：底       4左        5右上       6右下         7左下           8左上
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}
			else if(info.anchor == 5){//上右
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}
			else if(info.anchor == 6){//右下
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}			
			else if(info.anchor == 7){//左下
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}				
			else if(info.anchor == 8){//左上
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			}						
			
		}
		
		if(info.iscenterH){
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL , RelativeLayout.TRUE);
		}
		
		if(info.iscenterV){
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		}		
		
		// Each sibling-relative rule is added only if the parent already holds a view with that
		// id, and a missing id drops the rule without notice. Widgets receive their id at the end
		// of this method and are added only after it returns, so an entry can refer only to one
		// created earlier in the list.
		if(info.aboveid > 0){
			View vb = parent.findViewById(info.aboveid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.ABOVE, info.aboveid);
			}
		}

		if(info.belowid > 0){
			View vb = parent.findViewById(info.belowid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.BELOW, info.belowid);
			}
		}		

		if(info.leftOfid > 0){
			View vb = parent.findViewById(info.leftOfid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.LEFT_OF, info.leftOfid);
			}
		}		

		if(info.rightOfid > 0){
			View vb = parent.findViewById(info.rightOfid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.RIGHT_OF, info.rightOfid);
			}
		}
		
		if(info.alignleftid > 0){
			View vb = parent.findViewById(info.alignleftid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.ALIGN_LEFT, info.alignleftid);
			}
		}

		if(info.alignaboveid > 0){
			View vb = parent.findViewById(info.alignaboveid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.ALIGN_TOP, info.alignaboveid);
			}
		}		

		if(info.alignrightid > 0){
			View vb = parent.findViewById(info.alignrightid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.ALIGN_RIGHT, info.alignrightid);
			}
		}
		

		if(info.alignabelowid > 0){
			View vb = parent.findViewById(info.alignabelowid);
			
			if(vb != null){
				lp.addRule(RelativeLayout.ALIGN_BOTTOM, info.alignabelowid);
			}
		}				
		
		widget.setLayoutParams(lp);
		
		
		// The id is assigned only for a positive controlid. An entry without one cannot be the
		// target of any later sibling rule.
		if(info.controlid > 0){
			widget.setId(info.controlid);
		}
	}
	
}
