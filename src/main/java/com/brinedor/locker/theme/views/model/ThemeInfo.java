/*
 * Serializable model of one lock-screen theme: ids and flags, display names, download URLs, text
 * colors, the number-pad layout, image paths and a list of decoration items. Instances come from
 * initWithDict, which hands JSON to ThemeInfoParser or returns a blank theme for null input.
 * getComposeInfo derives the obrora style path from themeId and magid and loads it from storage or
 * assets depending on fromType. The has... methods scan decorateInfos for one decoration subtype
 * each.
 */
package com.brinedor.locker.theme.views.model;

import com.brinedor.locker.obrora.ObroraStyleLoader;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.ThemeInfoParser;
import com.obrora.geometry.ComposeState;
import com.obrora.enumtype.EResType;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 主题信息
 * 
 * 
 */
public class ThemeInfo implements Serializable {

	private static final long serialVersionUID = -5682688624760933912L;
	public int isHot;
	public int fromType;// 0: 本地下载 1：系统自带
	public int themeId;
	public int cateId;
	public int themeType;
	public int isNew;
	public int magid;
	public int isReward;
	public String displayName;
	public String displayNameEN;
	public int tipTextColor;
	public int cancelTextColor;
	
	public String iconUrl;
	public String version;
	public String magZipUrl;
	public String zipUrl;
	public String passwordUrl;
	public String notificationUrl;
	/**
	 * Every theme starts with its own default pad of 4 tinted indicators and 10 white text buttons
	 * until a parser replaces it.
	 */
	public ThemeNumberViewInfo numberInfo = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
	/**
	 * 0 as an ARGB int is fully transparent.
	 */
	public int foreMaskColor = 0;
	
	/*用户的背景图片路径信息*/
	public String userbgFilePath;
	/*主题工具的图片路径信息*/
	public String toolFilePath;
	
	public String settingFilePath;
	public String cameraFilePath;
	
	public int tLockViewType;
	/**
	 *	模糊度 
	 */
	public int blur;
	
	/**
	 * May stay null; the has... methods treat null like an empty list.
	 */
	public List<TBaseInfo>decorateInfos;

	/**
	 * fromType 0 loads from the theme directory on storage, 1 from assets; any other value returns
	 * null. E.g. themeId 5, magid 12 gives "<themeDir>/theme_5/obrora_style_12".
	 */
	public ComposeState getComposeInfo() {
		ComposeState composeinfo = null;
		if (this.fromType == 0) {
			// The storage path is absolute under ThemeFiles.getThemeDir, while the asset branch
			// below uses a relative path.
			String folderPath = ThemeFiles.getThemeDir() + "/" +getFolderName(this.themeId);
			String magFolder = String.format("obrora_style_%s",String.valueOf(this.magid));
			String path = folderPath+"/" +magFolder;
			// 加载instamag信息
			composeinfo = ObroraStyleLoader.loadFromPath(path, this.magid);
		}else if (this.fromType == 1) {
			// For example, themeId 5 and magid 12 give asset path "theme_5/obrora_style_12".
			String folderPath = "theme_"+String.valueOf(this.themeId);
			String magFolder = String.format("obrora_style_%s",String.valueOf(this.magid));
			String path = folderPath+"/" +magFolder;
			// 加载instamag信息
			composeinfo = ObroraStyleLoader.loadFromAsset(path, this.magid);
			// loadFromAsset may yield null, so all three resource types are switched to ASSET only
			// after a successful load; the storage branch leaves them as the loader set them.
			if (composeinfo != null) {
				composeinfo.setPrimaryResType(EResType.ASSET);
				composeinfo.setSecondaryResType(EResType.ASSET);
				composeinfo.setTertiaryResType(EResType.ASSET);
			}
		}
		return composeinfo;
	}
	
	/**
	 * 将json格式数据转化为ThemeInfo 类型
	 * @param jsonObject 主题的json数据
	 */
	public static ThemeInfo initWithDict(JSONObject jsonObject) {
		// A null object yields a theme with field defaults (fromType 0, ids 0, default number pad)
		// instead of null.
		if (jsonObject == null) {
			return new ThemeInfo();
		}else{
			return ThemeInfoParser.parseThemeInfo(jsonObject);
		}
	}
	
	/**
	 * 返回主题文件夹的名称
	 */
	public static String getFolderName(int id){
		// For example, id 5 gives "theme_5".
		String folderName = "theme_"+String.valueOf(id);
		return folderName;
	}
	
	/*判断主题是否包含天气信息*/
	public boolean hasWeatherInfo(){
		// Returns true at the first TWeatherInfo or subclass found; a null list or no match gives
		// false.
		if (this.decorateInfos != null) {
			for (int i = 0; i < this.decorateInfos.size(); i++) {
				TBaseInfo baseInfo = this.decorateInfos.get(i);
				if (baseInfo instanceof TWeatherInfo) {
					return true;
				}
			}
			return false;
		}else {
			return false;
		}
	}
	
	
	/*判断主题是否包含位置信息*/
	public boolean hasLocationInfo(){
		// Same scan as hasWeatherInfo, matching TLocationInfo.
		if (this.decorateInfos != null) {
			for (int i = 0; i < this.decorateInfos.size(); i++) {
				TBaseInfo baseInfo = this.decorateInfos.get(i);
				if (baseInfo instanceof TLocationInfo) {
					return true;
				}
			}
			return false;
		}else {
			return false;
		}
	}
	
	/*判断主题是否包含滑动文字信息*/
	public boolean hasSlideInfo(){
		// Same scan, matching TSlideTextInfo.
		if (this.decorateInfos != null) {
			for (int i = 0; i < this.decorateInfos.size(); i++) {
				TBaseInfo baseInfo = this.decorateInfos.get(i);
				if (baseInfo instanceof TSlideTextInfo) {
					return true;
				}
			}
			return false;
		}else {
			return false;
		}
	}
}
