package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared background settings of a collage page (kept with the page for sharing).
 */
public class ShareBackground implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareBackground() {
    }
}
