package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared border settings of a collage page (kept with the page for sharing).
 */
public class ShareBorder implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareBorder() {
    }
}
