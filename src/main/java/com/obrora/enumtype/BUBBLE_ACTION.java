package com.obrora.enumtype;

/**
 * bubble 元件的操作动作
 */
public enum BUBBLE_ACTION {

	/**
	 * Declaration order fixes each ordinal(), so reordering changes every ordinal value.
	 */
	BUBBLE_DELETE, // 删除
	BUBBLE_TEXT_EDIT, // 打开文字编辑
	BUBBLE_TEXT_STYLE_EDIT, // 文字编辑
	BUBBLE_BULLE_STYLE_EDIT, // 气泡样式编辑
	BUBBLE_FLIP_HORIZOL, // 左右翻转
	BUBBLE_FLIP_VERTICAL, // 上下翻转
	BUBBLE_ZOOM; // 缩放

}
