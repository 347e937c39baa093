package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared filter settings of a collage page (kept with the page for sharing).
 */
public class ShareFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareFilter() {
    }
}
