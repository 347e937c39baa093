package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.cmcm.newssdk.util.BitmapUtils;
import com.cmcm.newssdk.util.DensityUtils;

/**
 * ImageView that loads imageUrl through a Volley ImageLoader. It scales each delivered bitmap by
 * screen density and falls back to the default or error resource ids.
 */
public class NewsNetworkImageView extends ImageView {
	
	private Context context;
    /** The URL of the network image to load */
    private String imageUrl;

    /**
     * Resource ID of the image to be used as a placeholder until the network
     * image is loaded.
     */
    private int defaultImageResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    private int errorImageResId;

    /** Local copy of the ImageLoader. */
    private ImageLoader imageLoader;

    /** Current ImageContainer. (either in-flight or finished) */
    private ImageLoader.ImageContainer imageContainer;

    public NewsNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public NewsNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    /**
     * Sets the URL to show and the loader to fetch it with; the load starts at once when the view
     * already has a size, else on its next layout.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.imageUrl = url;
        this.imageLoader = imageLoader;
        loadImage(false);
    }

    public void loadUrl(String url) {
        setImageUrl(url, BitmapCacheHolder.getInstance().getImageLoader());
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    void loadImage(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();

        ScaleType scaleType = getScaleType();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // A single zero dimension still loads. Only an unmeasured view that is not wrap-content on
        // both axes waits, and onLayout calls back once bounds exist.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
               showDefaultImage();
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(imageUrl)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                imageContainer.cancelRequest();
                // Clears the old URL's bitmap so it is not shown while the new request runs.
                showDefaultImage();
            }
        }

        // Calculate the max image width / height to use while ignoring WRAP_CONTENT dimens.
        int maxWidth = wrapWidth ? 0 : width;
        // For ImageLoader, 0 means no bound on that side, so a wrap-content dimension is decoded
        // at full size.
        int maxHeight = wrapHeight ? 0 : height;

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.

        // update the ImageContainer to be the new bitmap container.
        final ImageLoader.ImageContainer newContainer =
            imageLoader.get(imageUrl,  new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A zero id means no error image, so whatever is currently drawn stays.
                    if (errorImageResId != 0) {
                        setImageResource(errorImageResId);
                    }
                }

                @Override
                public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = null;
                    // If this was an immediate response that was delivered inside of a layout
                    // pass do not set the image immediately as it will trigger a requestLayout
                    // inside of a layout. Instead, defer setting the image by posting back to
                    // the main thread.
                    if (isImmediate && isInLayoutPass) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Re-entered with isImmediate false, so the posted call takes the
                                // normal path instead of posting again.
                                onResponse(response, false);
                            }
                        });
                        return;
                    }

                    if (response.getBitmap() != null) {

                        try {
                            // bitmap stays null if scaling itself fails. It is only recycled when
                            // the scaled copy exists but setting it ran out of memory.
                            bitmap = BitmapUtils.scaleBitmap(response.getBitmap(), DensityUtils.getDensity());
                            setImageBitmap(bitmap);
                        } catch (OutOfMemoryError e) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    } else if (defaultImageResId != 0) {
                        // A null bitmap, such as an immediate cache miss, shows the density-scaled
                        // default resource instead.
                        try {
                            bitmap = BitmapUtils.scaleBitmap(BitmapUtils.decodeResource(context,defaultImageResId), DensityUtils.getDensity());
                            setImageBitmap(bitmap);
                        } catch (OutOfMemoryError e) {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                            // If decoding or scaling the default runs out of memory, it falls back
                            // to the unscaled resource.
                            setImageResource(defaultImageResId);
                        }
                    }
                    // Runs after every delivered response, even one that set nothing. This
                    // replaces any scale type from XML, although the scaleType captured earlier
                    // was already passed to the loader.
                    setScaleType(ScaleType.FIT_XY);
                }
            }, maxWidth, maxHeight,scaleType);

        // update the imageContainer to be the current imageContainer.
        imageContainer = newContainer;
    }

    /**
     * A zero id means no placeholder, so the view is blanked instead.
     */
    private void showDefaultImage() {
        if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout pass retries the load. The same-URL check above keeps repeated passes from
        // refetching.
        loadImage(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Forces a redraw on every drawable state change.
        invalidate();
    }
}
