/*
 * Holds one compile-time switch, ENABLED, fixed to true.
 */
package com.brinedor.photoselector;

public final class FeatureFlags {

    public static final boolean ENABLED = true;

}
