/*
 * Turns the news video JSON from NewsVideoApi into WeatherVideoModel lists with Gson and hands
 * them to a DataCallBack. getData fetches the first page. Once that page parses, it saves the raw
 * JSON in WeatherSettings, so getCache can rebuild the list without the network. getDataForPage
 * fetches further pages and leaves the cache alone. Parse failures and network failures both reach
 * onError with the exception's message.
 */
package com.brinedor.weather.newsvideo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brinedor.weather.apiv2.model.WeatherVideoModel;
import com.brinedor.weather.settings.WeatherSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsVideoDataManager {
    /**
     * Static, so constructing another manager replaces the api used by every existing manager as
     * well.
     */
    private static NewsVideoApi newsVideoApi;

    public interface DataCallBack {
        /**
         * onLoad gets the parsed list; onError gets a message that may be null, since getMessage
         * can return null.
         */
        void onLoad(List<WeatherVideoModel> weatherAlertModelList);

        void onError(String errorMessage);
    }

    public NewsVideoDataManager(Context context) {
        newsVideoApi = new NewsVideoApi(context);
    }

    /**
     * Never returns null: an absent, empty or unparseable cache gives an empty list.
     */
    public List<WeatherVideoModel> getCache() {
        return loadCache();
    }

    public void getData(final DataCallBack dataCallBack) {

        newsVideoApi.getData(new NewsVideoApi.CallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    // The raw response is stored only after parsing, so a body that fails to
                    // parse leaves the cached copy in place.
                    final List<WeatherVideoModel> list = jsonToModel(json);
                    WeatherSettings.setNewsVideoData(json);
                    if (dataCallBack != null) {
                        dataCallBack.onLoad(list);

                    }
                } catch (Exception e) {
                    if (dataCallBack != null) {
                        dataCallBack.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The try also wraps the callback, so an exception thrown by the caller's onError
                // is reported a second time through onError.
                try {
                    if (dataCallBack != null) {
                        dataCallBack.onError(error.getMessage());
                    }
                } catch (Exception ex) {
                    if (dataCallBack != null) {
                        dataCallBack.onError(ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * page goes to NewsVideoApi as the skip value, so it is an item offset: with limit 3, page 3
     * asks for the fourth to sixth items.
     */
    public void getDataForPage(int limit, final int page, final DataCallBack dataCallBack) {
        newsVideoApi.getDataForPage(new NewsVideoApi.CallBack() {
            @Override
            public void onResponse(String json) {
                Log.d("===天气预警数据 更多===","===="+json);
                try {
                    // Later pages are not written to the cache; getCache only rebuilds what
                    // getData last stored.
                    final List<WeatherVideoModel> list = jsonToModel(json);
                    if (dataCallBack != null) {
                        Log.d("===onResponse==",json);
                        dataCallBack.onLoad(list);
                    }
                } catch (Exception e) {
                    if (dataCallBack != null) {
                        dataCallBack.onError(e.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    if (dataCallBack != null) {
                        Log.d("===onErrorResponse==",String.valueOf(error.getMessage()));
                        dataCallBack.onError(error.getMessage());
                    }
                } catch (Exception ex) {
                    if (dataCallBack != null) {
                        dataCallBack.onError(ex.getMessage());
                    }
                }
            }
        }, limit, page);
    }


    private List<WeatherVideoModel> loadCache() {
        List<WeatherVideoModel> list = new ArrayList<WeatherVideoModel>();
        String json = WeatherSettings.getNewsVideoData();
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure is only printed, so the caller gets an empty list rather than an
                // exception.
                list.addAll(jsonToModel(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private List<WeatherVideoModel> jsonToModel(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<WeatherVideoModel> type at
        // runtime, so Gson builds model objects and not plain maps.
        Type type = new TypeToken<List<WeatherVideoModel>>() {
        }.getType();
        // Malformed JSON makes fromJson throw; every caller of jsonToModel catches it.
        List<WeatherVideoModel> list = gson.fromJson(json, type);
        return list;
    }
}
