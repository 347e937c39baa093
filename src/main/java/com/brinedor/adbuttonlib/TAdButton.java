package com.brinedor.adbuttonlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A button showing the icon of the promotion that TAdButtonGroup gives its slot. It stays hidden
 * while it has none.
 */
public class TAdButton extends ImageView {

    /**
     * Told which promotion the button shows; displayId is the id given to setDisplayListener.
     */
    public interface OnAdButtonDisplayListener {
        void onAdButtonDisplay(int displayId, AdItem adItem);
    }

    private int displayId;
    private OnAdButtonDisplayListener displayListener;
    private AdItem adItem;

    public TAdButton(Context context) {
        super(context);
    }

    public TAdButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TAdButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDisplayListener(int displayId, OnAdButtonDisplayListener listener) {
        this.displayId = displayId;
        this.displayListener = listener;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    /**
     * Shows item, or hides the button for null.
     */
    void showAdItem(AdItem item) {
        adItem = item;
        if (item == null) {
            setImageDrawable(null);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Picasso.with(getContext()).load(item.getIconUrl()).into(this);
        } else {
            Picasso.with(getContext()).cancelRequest(this);
            setImageDrawable(null);
        }
        if (displayListener != null) {
            displayListener.onAdButtonDisplay(displayId, item);
        }
    }
}
