package com.cmcm.newssdk.onews.sdk;

/**
 * A set of flags written as a "0x" hex mask, as the news server expects.
 */
class HexMaskBuilder {

    protected int mask = 0;

    protected void parseMask(String value) {
        mask = 0;
        if (value == null) {
            return;
        }
        for (String part : value.split("[|,]")) {
            String p = part.trim();
            if (p.length() == 0) {
                continue;
            }
            try {
                mask |= p.startsWith("0x") || p.startsWith("0X") ? Integer.parseInt(p.substring(2), 16) : Integer.parseInt(p);
            } catch (NumberFormatException e) {
                // not a flag
            }
        }
    }

    protected String maskString() {
        return "0x" + Integer.toHexString(mask);
    }
}
