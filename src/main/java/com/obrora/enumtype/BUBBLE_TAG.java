package com.obrora.enumtype;

/**
 * 气泡元件主视图上的tag
 */
public enum BUBBLE_TAG {

	/**
	 * Tags telling the bubble view's buttons apart; order fixes their ordinals.
	 */
	BUBBLE_TAG_CHANGE, // 气泡的模式切换
	BUBBLE_TAG_ADD, // 添加按钮的tag
	BUBBLE_TAG_STICKER_ADD, // 气泡贴纸添加
	BUBBLE_TAG_STICKER_CHANGE; // 贴纸的模式切换
}
