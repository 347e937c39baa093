package com.brinedor.weather.base.message;

public class Event {

  /**
   * These equal the Message2 codes 272 through 275, so code alone cannot tell the classes apart.
   */
  public static final int TYPE_ONE = 272;
  public static final int TYPE_TWO = 273;

  public static final int TYPE_THREE = 274;
  public static final int TYPE_FOUR = 275;

  public int code;
  public Object data;

  public Event(int code, Object data) {
    this.code = code;
    this.data = data;
  }

  public Event(int code) {
    this.code = code;
  }

}
