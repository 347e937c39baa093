/*
 * A subclass of NewsNetworkImageView that adds no behaviour of its own; both constructors pass
 * their arguments straight to the superclass.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;

public class AsyncDetailImageView extends NewsNetworkImageView {
    public AsyncDetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncDetailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
