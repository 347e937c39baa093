/*
 * Builds the list of bundled number-pad styles once per process. The singleton's constructor lists
 * the style folders in the assets, sorts them by name and turns each folder into a model holding
 * its mask and fore image URIs. Callers read the public styles list directly. A missing folder
 * list or an asset read failure leaves the list empty.
 */
package com.brinedor.locker.custom;

import android.content.res.AssetManager;

import com.brinedor.locker.LockerApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The number-pad looks bundled in the assets: every folder under number_style/ is one style
 * holding mask.png and fore.png. Folders are listed in name order.
 */
public class NumberStyleManager {

    private static final String STYLE_DIR = "number_style";
    private static final String MASK_FILE = "mask.png";
    private static final String FORE_FILE = "fore.png";

    private static NumberStyleManager instance;

    public List<NumberStyleModel> styles = new ArrayList<>();

    private NumberStyleManager() {
        loadStyles();
    }

    public static synchronized NumberStyleManager getInstance() {
        if (instance == null) {
            instance = new NumberStyleManager();
        }
        return instance;
    }

    private void loadStyles() {
        AssetManager assets = LockerApplication.getAppContext().getAssets();
        try {
            String[] folders = assets.list(STYLE_DIR);
            if (folders == null) {
                return;
            }
            // Sorting makes list positions follow folder names; for example, folders 02 and 01 put
            // 01 at position 0.
            Arrays.sort(folders);
            for (String folder : folders) {
                String base = "assets://" + STYLE_DIR + "/" + folder + "/";
                styles.add(new NumberStyleModel(base + MASK_FILE, base + FORE_FILE));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
