package com.brinedor.locker.custom;

import android.util.SparseArray;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.obrora.ObroraStyleLoader;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberInfo;
import com.brinedor.locker.theme.views.model.ThemeNumberViewInfo;
import com.obrora.enumtype.EResType;
import com.obrora.geometry.ComposeState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The photo number-pad templates bundled in the assets (template password_style/obrora_style_<id>
 * with preview obrora_style_<id>_thumb.jpg beside it; ids above 2 because 0-2 are the none,
 * number and pattern modes) and the number-pad look built from
 * the ten photos a user made with one of them (num_0.png .. num_9.png in theme folder -1).
 */
public class CustomThemeSettings {

    private static final String STYLE_DIR = "password_style";
    private static final String STYLE_PREFIX = "obrora_style_";
    private static final String THUMB_SUFFIX = "_thumb.jpg";
    private static final Pattern STYLE_NAME = Pattern.compile(STYLE_PREFIX + "(\\d+)");
    /** Theme id whose folder holds the saved photo digits. */
    private static final int CUSTOM_THEME_ID = -1;

    private static CustomThemeSettings instance;

    private final SparseArray<ComposeState> composeStates = new SparseArray<>();

    private CustomThemeSettings() {
    }

    public static synchronized CustomThemeSettings getInstance() {
        if (instance == null) {
            instance = new CustomThemeSettings();
        }
        return instance;
    }

    /**
     * The bundled templates, in id order.
     */
    public ArrayList<PasswordStyleModel> getPasswordStyleModels() {
        ArrayList<PasswordStyleModel> models = new ArrayList<>();
        try {
            String[] names = LockerApplication.getAppContext().getAssets().list(STYLE_DIR);
            if (names == null) {
                return models;
            }
            ArrayList<Integer> ids = new ArrayList<>();
            for (String name : names) {
                Matcher matcher = STYLE_NAME.matcher(name);
                if (matcher.matches()) {
                    int id = Integer.parseInt(matcher.group(1));
                    if (id > 2) {
                        ids.add(id);
                    }
                }
            }
            Integer[] sorted = ids.toArray(new Integer[ids.size()]);
            Arrays.sort(sorted);
            for (Integer id : sorted) {
                models.add(new PasswordStyleModel(id, "assets://" + getStylePath(id) + THUMB_SUFFIX));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return models;
    }

    private static String getStylePath(int styleId) {
        return STYLE_DIR + "/" + STYLE_PREFIX + styleId;
    }

    /**
     * The cell layout of a template, loaded once from the assets; null when there is none.
     */
    public ComposeState getComposeState(int styleId) {
        ComposeState state = composeStates.get(styleId);
        if (state == null) {
            state = ObroraStyleLoader.loadFromAsset(getStylePath(styleId), styleId);
            if (state != null) {
                state.setPrimaryResType(EResType.ASSET);
                state.setSecondaryResType(EResType.ASSET);
                state.setTertiaryResType(EResType.ASSET);
                composeStates.put(styleId, state);
            }
        }
        return state;
    }

    /**
     * A newly made photo pad always gets its PIN entered, since the password screen is what
     * stores the pad's mode.
     */
    public boolean shouldShowPasswordDetail() {
        return true;
    }

    /**
     * The number pad of the given theme with the user's photo digits as key images: key i shows
     * num_(i+1).png for i < 9 and num_0.png for the tenth key. Colours, indicators and key frames
     * come from the theme.
     */
    public ThemeNumberViewInfo buildNumberInfo(ThemeInfo themeInfo) {
        ThemeNumberViewInfo info = ThemeNumberViewInfo.createDefaultThemeNumberViewInfo();
        ThemeNumberViewInfo source = themeInfo != null ? themeInfo.numberInfo : null;
        if (source != null) {
            info.cancelTextColor = source.cancelTextColor;
            info.tipTextColor = source.tipTextColor;
            if (source.selectBgColor != null) {
                info.selectBgColor = source.selectBgColor;
            }
            if (source.indicatorInfos != null && !source.indicatorInfos.isEmpty()) {
                info.indicatorInfos = source.indicatorInfos;
            }
        }
        for (int i = 0; i < info.numberInfos.size(); i++) {
            ThemeNumberInfo numberInfo = info.numberInfos.get(i);
            String fileName = i < 9 ? "num_" + (i + 1) + ".png" : "num_0.png";
            numberInfo.themeid = CUSTOM_THEME_ID;
            numberInfo.isDrawText = false;
            numberInfo.defaultbgfilePath = fileName;
            numberInfo.selectedbgfilePath = fileName;
            if (source != null && source.numberInfos != null && i < source.numberInfos.size()) {
                numberInfo.frame = source.numberInfos.get(i).frame;
            }
        }
        ThemeNumberViewInfo.initNumberBtnsFrames(info.numberInfos);
        return info;
    }
}
