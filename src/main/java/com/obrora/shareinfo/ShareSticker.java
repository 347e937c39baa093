package com.obrora.shareinfo;

import java.io.Serializable;

/**
 * Shared sticker settings of a collage page (kept with the page for sharing).
 */
public class ShareSticker implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShareSticker() {
    }
}
