/*
 * Mutable holder for weather settings: refresh and retry intervals, timeout, cache and expiry
 * durations, retry limit, delay, one city name and a city list. Fields start at the defaults below
 * and change only through the setters. expireDuration has no setter, so it always keeps its
 * initial value.
 */
package com.brinedor.weather.base.config;

import java.util.ArrayList;

public class WeatherSettings {

  private static final long SERIAL_VERSION_UID = 861827004877933952L;

  private int refreshInterval = 30;
  private int retryInterval = 30;
  private int timeout = 30;
  /**
   * 3 * 60 gives 180; this class does not fix the unit of any of these numbers.
   */
  private int cacheDuration = 3 * 60;
  private int expireDuration = 3 * 60;
  private int maxRetries = 5;
  private int delay = 30;
  /**
   * Null until setCityName is called.
   */
  private String cityName;
  /**
   * Null until setCities is called. The setter stores the caller's list and the getter returns
   * that same list, so changes made on either side are shared.
   */
  private ArrayList<String> cities;

  public WeatherSettings() {
  }

  public int getRefreshInterval() {
    return refreshInterval;
  }

  public void setRefreshInterval(int refreshInterval) {
    this.refreshInterval = refreshInterval;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public String getCityName() {
    return cityName;
  }

  public void setCities(ArrayList<String> cities) {
    this.cities = cities;
  }

  public ArrayList<String> getCities() {
    return cities;
  }

  public int getMaxRetries() {
    return maxRetries;
  }

  public void setMaxRetries(int maxRetries) {
    this.maxRetries = maxRetries;
  }

  public int getDelay() {
    return delay;
  }

  public void setDelay(int delay) {
    this.delay = delay;
  }

  public void setRetryInterval(int retryInterval) {
    this.retryInterval = retryInterval;
  }

  /**
   * @return the RetryInterval
   */
  public int getRetryInterval() {
    return retryInterval;
  }

  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }

  /**
   * @return the Timeout
   */
  public int getTimeout() {
    return timeout;
  }

  public void setCacheDuration(int cacheDuration) {
    this.cacheDuration = cacheDuration;
  }

  /**
   * @return the Cache Duration
   */
  public int getCacheDuration() {
    return cacheDuration;
  }

  public int getExpireDuration() {
    return expireDuration;
  }
}
