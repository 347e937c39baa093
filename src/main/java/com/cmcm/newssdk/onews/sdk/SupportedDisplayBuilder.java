package com.cmcm.newssdk.onews.sdk;

/**
 * Flags the client supports, kept as a hex mask ("0x18b").
 */
public class SupportedDisplayBuilder extends HexMaskBuilder {

    public SupportedDisplayBuilder add(int flag) {
        mask |= flag;
        return this;
    }

    public SupportedDisplayBuilder remove(int flag) {
        mask &= ~flag;
        return this;
    }

    public SupportedDisplayBuilder parse(String value) {
        parseMask(value);
        return this;
    }

    public String build() {
        return maskString();
    }
}
