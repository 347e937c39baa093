package com.brinedor.weather.base.message;

/**
 * Bus message made of an int code, an optional payload and an optional tag; the shorter
 * constructors leave the missing fields null.
 */
public class Message2 {

  /**
   * Event code
   */
  public static final int EVENT_CODE_42 = 42;
  public static final int EVENT_CODE_43 = 43;
  public static final int EVENT_CODE_44 = 44;
  public static final int EVENT_CODE_45 = 45;
  public static final int EVENT_CODE_46 = 46;
  public static final int EVENT_CODE_47 = 47;
  public static final int EVENT_CODE_48 = 48;
  public static final int EVENT_CODE_49 = 49;
  public static final int EVENT_CODE_50 = 50;
  public static final int EVENT_CODE_51 = 51;
  public static final int EVENT_CODE_52 = 52;
  public static final int EVENT_CODE_53 = 53;
  public static final int EVENT_CODE_54 = 54;
  public static final int EVENT_CODE_55 = 55;
  public static final int EVENT_CODE_56 = 56;
  public static final int EVENT_CODE_57 = 57;
  public static final int EVENT_CODE_65 = 65;
  public static final int EVENT_CODE_66 = 66;
  public static final int EVENT_CODE_67 = 67;
  public static final int EVENT_CODE_68 = 68;
  public static final int EVENT_CODE_69 = 69;
  public static final int EVENT_CODE_70 = 70;
  public static final int EVENT_CODE_71 = 71;
  public static final int EVENT_CODE_74 = 74;
  public static final int EVENT_CODE_81 = 81;
  public static final int EVENT_CODE_82 = 82;


  /**
   * Each constant is named after its own value and every value here is unique, but they are
   * neither ordered nor contiguous. A new code must take an unused value, and changing a value
   * means renaming the constant.
   */
  public static final int EVENT_CODE_16 = 16;
  public static final int EVENT_CODE_291 = 291;
  public static final int EVENT_CODE_85 = 85;
  public static final int EVENT_CODE_86 = 86;
  public static final int EVENT_CODE_87 = 87;
  public static final int EVENT_CODE_88 = 88;
  public static final int EVENT_CODE_83 = 83;
  public static final int EVENT_CODE_84 = 84;
  public static final int EVENT_CODE_90 = 90;
  public static final int EVENT_CODE_93 = 93;
  public static final int EVENT_CODE_94 = 94;
  public static final int EVENT_CODE_96 = 96;
  public static final int EVENT_CODE_97 = 97;
  public static final int EVENT_CODE_98 = 98;
  public static final int EVENT_CODE_99 = 99;
  public static final int EVENT_CODE_113 = 113;
  public static final int EVENT_CODE_114 = 114;
  public static final int EVENT_CODE_115 = 115;
  public static final int EVENT_CODE_116 = 116;
  public static final int EVENT_CODE_128 = 128;
  public static final int EVENT_CODE_129 = 129;
  public static final int EVENT_CODE_130 = 130;
  public static final int EVENT_CODE_131 = 131;
  public static final int EVENT_CODE_145 = 145;
  public static final int EVENT_CODE_146 = 146;
  public static final int EVENT_CODE_161 = 161;
  /**
   * These four equal Event.TYPE_ONE through TYPE_FOUR, so a listener matching only on the int
   * cannot tell a Message2 from an Event.
   */
  public static final int EVENT_CODE_272 = 272;
  public static final int EVENT_CODE_273 = 273;
  public static final int EVENT_CODE_274 = 274;
  public static final int EVENT_CODE_275 = 275;


  public static final int EVENT_CODE_280 = 280;
  public static final int EVENT_CODE_281 = 281;



  public static final int EVENT_CODE_17 = 17;
  public static final int EVENT_CODE_18 = 18;
  public static final int EVENT_CODE_19 = 19;
  public static final int EVENT_CODE_20 = 20;
  public static final int EVENT_CODE_276 = 276;
  public static final int EVENT_CODE_277 = 277;
  public static final int EVENT_CODE_288 = 288;

  public static final int EVENT_CODE_279 = 279;

  public static final int EVENT_CODE_21 = 21;
  public static final int EVENT_CODE_22 = 22;
  public static final int EVENT_CODE_23 = 23;
  public static final int EVENT_CODE_24 = 24;
  public static final int EVENT_CODE_25 = 25;
  public static final int EVENT_CODE_26 = 26;
  public static final int EVENT_CODE_31 = 31;

  public static final int EVENT_CODE_27 = 27;
  public static final int EVENT_CODE_28 = 28;
  public static final int EVENT_CODE_29 = 29;
  public static final int EVENT_CODE_30 = 30;
  public static final int EVENT_CODE_290 = 290;

  public static final int EVENT_CODE_32 = 32;
  public static final int EVENT_CODE_33 = 33;
  public static final int EVENT_CODE_34 = 34;
  public static final int EVENT_CODE_35 = 35;


  public static final int EVENT_CODE_41 = 41;


  /**
   * Fields are public and mutable and the constructors store references without copying, so a
   * receiver sees exactly what the sender set.
   */
  public int code;
  public Object payload;
  public String tag;

  public Message2(int code, Object payload) {
    this.code = code;
    this.payload = payload;
  }

  public Message2(int code, Object payload, String tag) {
    this.code = code;
    this.payload = payload;
    this.tag = tag;
  }

  /**
   * payload and tag stay null.
   */
  public Message2(int code) {
    this.code = code;
  }
}
