package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared extra settings of a collage page (kept with the page for sharing).
 */
public class ShareExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareExtra() {
    }
}
