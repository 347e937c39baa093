package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared signature settings of a collage page (kept with the page for sharing).
 */
public class ShareSignature implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareSignature() {
    }
}
