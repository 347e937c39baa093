package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared frame settings of a collage page (kept with the page for sharing).
 */
public class ShareFrame implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareFrame() {
    }
}
