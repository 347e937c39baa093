package com.cmcm.newssdk.combined;

/**
 * a(): an ad was added to the pool; b(): a load failed.
 */
public interface OnAdResultInterface {
    void a();

    void b();
}
