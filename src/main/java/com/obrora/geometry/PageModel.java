/*
 * Holds the state of one collage page as mostly public fields: identity, title texts, cover and
 * template names, size, timestamps, display flags and one reference per share component. Only a
 * few fields have accessors, and getCollageType derives the collage kind from comicStyle instead
 * of storing it.
 */
package com.obrora.geometry;

import com.obrora.enumtype.CollageType;
import com.obrora.enumtype.EResProcessType;
import com.obrora.enumtype.EResType;
import com.obrora.shareinfo.ShareBackground;
import com.obrora.shareinfo.ShareHeader;
import com.obrora.shareinfo.ShareFrame;
import com.obrora.shareinfo.ShareSticker;
import com.obrora.shareinfo.ShareFilter;
import com.obrora.shareinfo.ShareText;
import com.obrora.shareinfo.ShareCover;
import com.obrora.shareinfo.ShareBorder;
import com.obrora.shareinfo.ShareSocial;
import com.obrora.shareinfo.ShareTheme;
import com.obrora.shareinfo.ShareSignature;
import com.obrora.shareinfo.ShareExtra;

public class PageModel {
	/**
	 * Protected, so code outside this package and its subclasses must go through getResType and
	 * setResType.
	 */
	protected EResType resType;

	public String name;

	public int pageIndex;

	public String title;

	public String description;

	/**
	 * Boxed, so it may be null as well as true or false, and unboxing a null throws
	 * NullPointerException.
	 */
	public Boolean enabled;

	public String subtitle;

	public String coverPath;

	public String templateName;

	public int pageWidth;
	public int pageHeight;

	public long createdTime;

	public long modifiedTime;

	public String shareUrl;

	public boolean favorite;

	public boolean shared;

    public boolean hiddenPage;
	/** true 为 comic 样式，false 为 magzine 样式 */
	public boolean comicStyle;
	private EResProcessType processType;
	/**
	 * None of the share components has an initializer, so each stays null until assigned.
	 */
	public ShareHeader shareHeader;
	public ShareBackground shareBackground;
	public ShareFrame shareFrame;
	public ShareSticker shareSticker;
	public ShareFilter shareFilter;
	public ShareText shareText;
	public ShareCover shareCover;
	public ShareBorder shareBorder;
	public ShareSocial shareSocial;
	public ShareTheme shareTheme;
	public ShareSignature shareSignature;
	public boolean pinned;

	public ShareExtra shareExtra;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String desc) {
		this.description = desc;
	}

	public EResType getResType() {
		return resType;
	}

	public void setResType(EResType restype) {
		this.resType = restype;
	}

	public CollageType getCollageType() {
		// Computed on every call, so changing comicStyle is the only way to change the result.
		return comicStyle ? CollageType.COLLAGE_COMIC : CollageType.COLLAGE_MAGZINE;
	}

	public EResProcessType getProcessType() {
		return processType;
	}

	public void setProcessType(EResProcessType flag) {
		this.processType = flag;
	}
}
