package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared header settings of a collage page (kept with the page for sharing).
 */
public class ShareHeader implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareHeader() {
    }
}
