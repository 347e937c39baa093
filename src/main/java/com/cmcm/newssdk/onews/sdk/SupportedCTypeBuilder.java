package com.cmcm.newssdk.onews.sdk;

/**
 * Flags the client supports, kept as a hex mask ("0x18b").
 */
public class SupportedCTypeBuilder extends HexMaskBuilder {

    public SupportedCTypeBuilder add(int flag) {
        mask |= flag;
        return this;
    }

    public SupportedCTypeBuilder remove(int flag) {
        mask &= ~flag;
        return this;
    }

    public SupportedCTypeBuilder parse(String value) {
        parseMask(value);
        return this;
    }

    public String build() {
        return maskString();
    }
}
