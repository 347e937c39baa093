/*
 * Serializable data for the number-pad screen: cancel and tip text colors, indicator entries,
 * number button entries and highlight colors taken from ButtonColors.
 * createDefaultThemeNumberViewInfo builds the fallback set of 4 tinted indicators and 10 white
 * text buttons of size 60. initNumberBtnsFrames gives each button without a usable frame a default
 * position on a three-column grid, first adding 10 default buttons when the list is empty.
 */
package com.brinedor.locker.theme.views.model;

import android.graphics.Color;

import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.ButtonColors;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拨号键盘界面数据
 *
 */
public class ThemeNumberViewInfo implements Serializable{

	private static final long serialVersionUID = 1107595498574813961L;
	/*取消按钮的颜色*/
	public int cancelTextColor;
	/*提示文字的颜色*/
	public int tipTextColor;

	/**
	 * The capacities 4 and 10 only size the backing arrays; both lists start empty until filled.
	 */
	public List<ThemeIndicatorInfo>indicatorInfos = new ArrayList<ThemeIndicatorInfo>(4);
	
	public List<ThemeNumberInfo>numberInfos = new ArrayList<ThemeNumberInfo>(10);
	/**
	 * 数字键高亮选中背景色
	 */
	public int[] selectBgColor = ButtonColors.getDefaultColors();
	
	/**
	 * 获得默认的themeNumberView配置信息
	 * */
	public static ThemeNumberViewInfo createDefaultThemeNumberViewInfo(){
		ThemeNumberViewInfo info = new ThemeNumberViewInfo();
		info.cancelTextColor = Color.WHITE;
		info.tipTextColor = Color.WHITE;
		
		int count = 4;
		for (int i = 0; i < count; i++) {
			ThemeIndicatorInfo indicatorInfo = new ThemeIndicatorInfo();
			// With isColorFilter true each default indicator keeps the translucent white
			// defaultColor set in ThemeIndicatorInfo.
			indicatorInfo.isColorFilter = true;
			info.indicatorInfos.add(indicatorInfo);
		}
		
		count = 10;
		for (int i = 0; i < count; i++) {
			// Frames stay null here; initNumberBtnsFrames can assign them later.
			ThemeNumberInfo numberBtnInfo = new ThemeNumberInfo();
			numberBtnInfo.textColor = Color.WHITE;
			numberBtnInfo.textSize = 60.0f;
			numberBtnInfo.isDrawText = true;
			info.numberInfos.add(numberBtnInfo);
		}
		return info;
	}
	
	/*初始化10 个数字按钮的位置*/
	public static void initNumberBtnsFrames(List<ThemeNumberInfo>numberInfos){
		// A null list is ignored; an empty one is filled in place with the same 10 default
		// buttons, so the list passed in must accept add.
		if (numberInfos != null) {
			if (numberInfos.size() == 0) {
				int count = 10;
				for (int i = 0; i < count; i++) {
					ThemeNumberInfo numberBtnInfo = new ThemeNumberInfo();
					numberBtnInfo.textColor = Color.WHITE;
					numberBtnInfo.textSize = 60.0f;
					numberBtnInfo.isDrawText = true;
					numberInfos.add(numberBtnInfo);
				}
			}
			
			// Each index keeps a frame the theme already set; a null frame, or one RectF.isEmpty
			// reports as zero or negative width or height, gets a default. Lists shorter than 10
			// get frames only for the indices they have, and entries past index 9 are left alone.
			if (numberInfos.size() > 0) {
				ThemeNumberInfo numberInfo = numberInfos.get(0);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					// Defaults form a grid of 74 by 74 cells: columns at x 70, 180 and 290, rows
					// at y 70, 180 and 290, so index 0 is top left and index 3 starts the second
					// row.
					numberInfo.frame = AppUtils.makeScaledRectF(70.0f, 70.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 1) {
				ThemeNumberInfo numberInfo = numberInfos.get(1);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeScaledRectF(180.0f, 70.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 2) {
				ThemeNumberInfo numberInfo = numberInfos.get(2);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeScaledRectF(290.0f, 70.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 3) {
				ThemeNumberInfo numberInfo = numberInfos.get(3);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeScaledRectF(70.0f, 180.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 4) {
				ThemeNumberInfo numberInfo = numberInfos.get(4);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeRectF(140.0f, 140.0f, 80.0f, 80.0f);
					numberInfo.frame = AppUtils.makeScaledRectF(180.0f, 180.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 5) {
				ThemeNumberInfo numberInfo = numberInfos.get(5);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeScaledRectF(290.0f, 180.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 6) {
				ThemeNumberInfo numberInfo = numberInfos.get(6);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeScaledRectF(70.0f, 290.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 7) {
				ThemeNumberInfo numberInfo = numberInfos.get(7);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeScaledRectF(180.0f, 290.0f, 74, 74);
				}
			}
			
			
			if (numberInfos.size() > 8) {
				ThemeNumberInfo numberInfo = numberInfos.get(8);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					numberInfo.frame = AppUtils.makeScaledRectF(290.0f, 290.0f, 74, 74);
				}
			}
			
			if (numberInfos.size() > 9) {
				ThemeNumberInfo numberInfo = numberInfos.get(9);
				if (numberInfo.frame == null || numberInfo.frame.isEmpty()) {
					// Index 9 sits alone in a fourth row, in the middle column at x 180, with y
					// 400 one more step of 110 below 290.
					numberInfo.frame = AppUtils.makeScaledRectF(180.0f, 400.0f, 74, 74);
				}
			}
		}
	}
}
