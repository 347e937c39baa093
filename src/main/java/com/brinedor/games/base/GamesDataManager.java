/*
 * Supplies the list of games, preferring the latest fetched JSON and falling back to a built-in
 * list. getData asks GamesApi for fresh JSON, stores it through WeatherSettings only when Gson can
 * parse it, then rebuilds the list from storage with loadCache and hands it to the callback.
 * loadCache turns each parsed entry into a GameConfig, swapping the 2048 entry for a Two048Config
 * moved to the front. Constructing the manager initialises GamesApi if that has not yet succeeded.
 */
package com.brinedor.games.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.brinedor.games.two048.Two048Config;
import com.brinedor.weather.settings.WeatherSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GamesDataManager {


    /**
     * Built-in JSON for four games, used whenever nothing is stored yet.
     */
    private String cacheGameJson = "[{\"icon\":\"http:\\/\\/assets.example\\/images\\/game\\/2048.png\",\"icon_rec\":\"http:\\/\\/assets.example\\/images\\/game\\/2048_rec.png\",\"name\":\"2048\",\"url\":\"file:\\/\\/\\/android_asset\\/2048\\/index.html\",\"screen\":2},{\"icon\":\"http:\\/\\/assets.example\\/images\\/game\\/piano_tiles.png\",\"icon_rec\":\"http:\\/\\/assets.example\\/images\\/game\\/piano_rec.png\",\"name\":\"Piano Tiles\",\"url\":\"http:\\/\\/assets.example\\/games\\/pianotiles\\/index.html\",\"screen\":2},{\"icon\":\"http:\\/\\/assets.example\\/images\\/game\\/sudoku.png\",\"icon_rec\":\"http:\\/\\/assets.example\\/images\\/game\\/sudoku_rec.png\",\"name\":\"Sudoku\",\"url\":\"http:\\/\\/assets.example\\/games\\/sudoku\\/index.html\",\"screen\":2},{\"icon\":\"http:\\/\\/assets.example\\/images\\/game\\/word_search.png\",\"icon_rec\":\"http:\\/\\/assets.example\\/images\\/game\\/word_rec.png\",\"name\":\"Word Search\",\"url\":\"http:\\/\\/assets.example\\/games\\/wordsearch\\/index.html\",\"screen\":2}]";

    public GamesDataManager(Context context) {
        if (!GamesApi.getInstance().isInitSucceed()) {
            GamesApi.getInstance().init(context);
        }
    }

    public void getData(final DataCallBack dataCallBack) {
        GamesApi.getInstance().getData(new GamesApi.CallBack() {
            @Override
            public void onResponse(String response) {
                Log.d("===锁屏接口游戏数据===","===="+response);
                List<GameModel> parsed = null;
                try {
                    parsed = jsonToModel(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null or unparseable response leaves the previously stored JSON in place, so
                // the callback below still gets the last good list.
                if (parsed != null) {
                    WeatherSettings.setLockerGames(response);
                }
                // Read back from storage rather than from parsed, so the same 2048 substitution
                // and fallback apply.
                List<GameConfig> list = loadCache();
                if (dataCallBack != null) {
                    Log.d("===onResponse==", "===dataCallBack=" + response);
                    dataCallBack.onLoad(list);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dataCallBack != null) {
                    // Network errors pass null, not the cached list; callers can call loadCache
                    // themselves for the stored one.
                    dataCallBack.onLoad(null);
                }
            }
        });
    }


    public List<GameConfig> loadCache() {
        List<GameConfig> list = new ArrayList<>();
        String json = WeatherSettings.getLockerGames();
        // Empty or missing storage falls back to the built-in list.
        if (TextUtils.isEmpty(json)) {
            json = cacheGameJson;
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                List<GameModel> list1 = jsonToModel(json);
                // If parsing throws or yields null, the exception is caught below and the list
                // holds whatever entries were added so far, possibly none.
                for (GameModel gameModel : list1) {
                    if (GamesApi.LOCAL_2048.equals(gameModel.getName())) {
                        Two048Config gameConfig = new Two048Config();
                        gameConfig.setIcon(gameModel.getIcon());
                        gameConfig.setIconRec(gameModel.getIconRec());
                        // Inserted at index 0 so 2048 leads: [A, 2048, B] becomes [2048, A, B].
                        // Only the icons are copied from the model; everything else comes from
                        // Two048Config.
                        list.add(0, gameConfig);
                    } else {
                        // Other entries are added as the parsed GameModel objects, in JSON order.
                        list.add(gameModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private List<GameModel> jsonToModel(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<GameModel> type, which erasure
        // would otherwise drop.
        Type type = new TypeToken<List<GameModel>>() {
        }.getType();
        List<GameModel> dataMap = gson.fromJson(json, type);
        return dataMap;
    }


    public interface DataCallBack {
        void onLoad(List<GameConfig> list);
    }

}
