package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared social settings of a collage page (kept with the page for sharing).
 */
public class ShareSocial implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareSocial() {
    }
}
