package com.cmcm.newssdk.onews.storage;

import com.cmcm.newssdk.onews.model.ChannelInfo;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ResponseHeader;

public class StorageManager {

    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Channel ids from the last stored response of the scenario; empty ids when none was stored.
     */
    public ChannelInfo getChannelInfo(ONewsScenario scenario) {
        ResponseHeader header = NewsStorage.getInstance().getHeader(scenario);
        return header != null ? header.getChannelInfo() : new ChannelInfo();
    }
}
