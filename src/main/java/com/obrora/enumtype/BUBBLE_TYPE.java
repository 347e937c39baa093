package com.obrora.enumtype;

/**
 * 气泡的菜单切换模式
 */
public enum BUBBLE_TYPE {

	/**
	 * Menu modes; the constants carry nothing beyond name and ordinal.
	 */
	BUBBLE_FULL, // 完整气泡
	BUBBLE_CUTOFF, // 裁剪气泡
	BUBBLE_STICKER_TEXT, // 气泡文字
	BUBBLE_STICKER_FACE; // 气泡表情
}
