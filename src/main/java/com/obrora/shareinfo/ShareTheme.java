package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared theme settings of a collage page (kept with the page for sharing).
 */
public class ShareTheme implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareTheme() {
    }
}
