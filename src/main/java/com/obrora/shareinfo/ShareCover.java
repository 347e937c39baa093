package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared cover settings of a collage page (kept with the page for sharing).
 */
public class ShareCover implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareCover() {
    }
}
