/*
 * Holds one string per language and returns the one for the current locale. Simplified Chinese is
 * chosen when TCommUtil reports it, traditional Chinese next, and English in every other case.
 */
package com.obrora.enumtype;

import com.brinedor.comlib.TCommUtil;

public class LocalizedText
{

    // -----------------------------------------------------------------------------------------------------------------
    // 成员变量

    /** 英文,默认 */
    public String english;

    /** 繁体 */
    public String traditionalChinese;

    /** 简体 */
    public String simplifiedChinese;

    /** 备用文本 */
    public String fallback;

	public int order ;

    /** 获得本地化字符串 */
    public String getText(){
        // Simplified Chinese is checked first, so it wins if both checks held. The fallback field
        // is not read here, and a null entry for the chosen language is returned as is.
        if(TCommUtil.WTIsSimpleChinese())
        {
            return simplifiedChinese;
        }
        else if(TCommUtil.WTIsTraditionalChinese())
        {
            return traditionalChinese;
        }
        else
        {
            return english;
        }
    }

}
