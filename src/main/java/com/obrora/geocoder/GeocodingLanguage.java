package com.obrora.geocoder;

/**
 * Languages of geocoding replies. Regional names have the form ll_CC; they are listed before the
 * bare name of the same language so that GeocodingLanguageFactory prefers them.
 */
public enum GeocodingLanguage
{
    EN,
    en_AU,
    en_GB,
    AR,
    BG,
    BN,
    CA,
    CS,
    DA,
    DE,
    EL,
    ES,
    EU,
    FA,
    FI,
    FIL,
    FR,
    GL,
    GU,
    HI,
    HR,
    HU,
    ID,
    IT,
    IW,
    JA,
    KN,
    KO,
    LT,
    LV,
    ML,
    MR,
    NL,
    NO,
    PL,
    pt_BR,
    pt_PT,
    PT,
    RO,
    RU,
    SK,
    SL,
    SR,
    SV,
    TA,
    TE,
    TH,
    TL,
    TR,
    UK,
    VI,
    zh_CN,
    zh_TW;

    /**
     * The code the geocoding service expects, e.g. "en" or "zh-CN".
     */
    public String getCode()
    {
        String name = name();
        if (name.length() > 4 && name.charAt(2) == '_')
        {
            return name.substring(0, 2).toLowerCase() + "-" + name.substring(3).toUpperCase();
        }
        return name.toLowerCase();
    }
}
