package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared text settings of a collage page (kept with the page for sharing).
 */
public class ShareText implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareText() {
    }
}
