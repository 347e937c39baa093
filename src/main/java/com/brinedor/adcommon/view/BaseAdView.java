/*
 * Shows one position's native ad by working through that position's ad sources from the config.
 * requestAd does one of three things: it hides the view, it keeps an ad already shown, or it
 * releases the old ad, inflates the layout and starts on the sources. Each source becomes an ad
 * from AdNativeFactory. innerListener moves to the next source on an error, or shows the ad when
 * it loads. Between calls the view keeps the source list and a cursor into it, the ad now loading
 * (currentAd), the ad bound to the view (shownAd) and one that loaded while paused (pendingAd).
 */
package com.brinedor.adcommon.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.Constants;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.R;
import com.brinedor.adcommon.entity.AbsNativeAd;
import com.brinedor.adcommon.entity.AdNativeFactory;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.facebook.ads.MediaView;

import java.util.List;

/**
 * A view that shows the native ad of one position. requestAd inflates the position's layout and tries
 * the position's ad sources from the ad config in order until one loads; the subclass fills the
 * layout with the ad. Results go to the listener set with setOnAdListener.
 */
public abstract class BaseAdView extends FrameLayout {

    /** Ad network ids of AdNativeFactory. */
    private static final int PID_ADMOB = 9;
    private static final int PID_FACEBOOK = 10;

    protected TextView tvTitle;
    protected TextView tvDesc;
    protected TextView btnAction;
    protected View adContainer;
    protected ImageView imgAd;
    protected ImageView imgBig;
    protected ImageView imgIcon;
    protected MediaView imgBigForFBMedia;
    protected View adView;
    protected String pid_;
    /**
     * Position of the last request; it decides the keep path of requestAd and is passed to the
     * factory and to view registration.
     */
    protected String position_;
    protected AdListener outListener;

    /**
     * Kept from the constructor because initAttrs runs again on every inflation.
     */
    private final AttributeSet attrs;
    private ViewGroup parentView;
    private List<PlatformBean> platforms;
    /**
     * Index of the next entry of platforms to try; it is post-incremented, so nextPlatform - 1 is
     * the source now loading.
     */
    private int nextPlatform;
    /**
     * The only ad whose load and error callbacks count; innerListener ignores those of any other
     * ad.
     */
    private AbsNativeAd currentAd;
    /**
     * The ad bound to the view; once it has loaded it is usually the same object as currentAd.
     */
    private AbsNativeAd shownAd;
    private AbsNativeAd pendingAd;
    private boolean paused;
    private ObjectAnimator actionAnim;

    public BaseAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
    }

    /**
     * Applies the styling of the position's template; called after getDefaultLayout.
     */
    protected abstract void initAttrs(AttributeSet attrs);

    /**
     * Fills the inflated layout with the ad.
     */
    protected abstract void loadAdViews(AbsNativeAd ad);

    /**
     * The layout of the position.
     */
    protected abstract int getDefaultLayout(String pid);

    public void setOnAdListener(AdListener listener) {
        outListener = listener;
    }

    /**
     * Asks for an ad of position. With adClosed (ads turned off) the view and parent are hidden and
     * nothing is loaded. Without forceReload, an ad already shown for the same position is kept.
     */
    public void requestAd(boolean forceReload, String position, boolean adClosed, ViewGroup parent) {
        parentView = parent;
        if (adClosed) {
            setVisibility(GONE);
            if (parentView != null) {
                parentView.setVisibility(GONE);
            }
            return;
        }
        // Same position, not forced and an ad still loaded: a second requestAd(false, "home",
        // false, p) after home showed only makes the views visible again.
        if (!forceReload && position != null && position.equals(position_)
                && shownAd != null && shownAd.isAdLoaded()) {
            setVisibility(VISIBLE);
            if (parentView != null) {
                parentView.setVisibility(VISIBLE);
            }
            return;
        }
        // Releasing first clears currentAd, so late callbacks from the old ad fail the ad !=
        // currentAd check and cannot replace the new one.
        releaseAd();
        position_ = position;
        inflateLayout(position);
        platforms = findPlatforms(position);
        nextPlatform = 0;
        // With no config entry for the position, platforms is null, the loop is skipped and the
        // listener gets onError(null, "no ad source for " + position).
        loadNextPlatform(null, "no ad source for " + position);
    }

    private void inflateLayout(String position) {
        // Emptied first so only the new layout stays; inflating with attachToRoot false and then
        // calling addView adds it exactly once.
        removeAllViews();
        adView = LayoutInflater.from(getContext()).inflate(getDefaultLayout(position), this, false);
        addView(adView);
        adContainer = adView.findViewById(R.id.ad_container);
        // A layout without an ad_container uses its root as the container.
        if (adContainer == null) {
            adContainer = adView;
        }
        // findViewById gives null for ids a layout lacks, so any of these fields can be null when
        // the subclass uses them.
        tvTitle = (TextView) adView.findViewById(R.id.ad_tv_title);
        tvDesc = (TextView) adView.findViewById(R.id.ad_tv_desc);
        btnAction = (TextView) adView.findViewById(R.id.ad_btn);
        imgAd = (ImageView) adView.findViewById(R.id.ad_tag);
        imgBig = (ImageView) adView.findViewById(R.id.ad_image_big);
        imgIcon = (ImageView) adView.findViewById(R.id.ad_img_icon);
        imgBigForFBMedia = (MediaView) adView.findViewById(R.id.ad_media_view);
        // Runs after the fields are found so the subclass can style them.
        initAttrs(attrs);
    }

    private List<PlatformBean> findPlatforms(String position) {
        ConfigBean configBean = AdManager.instance(getContext()).getConfigBean();
        if (configBean == null || configBean.getList() == null) {
            return null;
        }
        PostionAdBean postionAdBean = configBean.getList().get(position);
        return postionAdBean != null ? postionAdBean.getPlatform() : null;
    }

    /**
     * Starts the next ad source that has a native ad. When none is left, the listener gets the last
     * error.
     */
    private void loadNextPlatform(AbsNativeAd failedAd, Object lastError) {
        while (platforms != null && nextPlatform < platforms.size()) {
            PlatformBean platform = platforms.get(nextPlatform++);
            int pid;
            if (Constants.FROM_FACEBOOK.equalsIgnoreCase(platform.getFrom())) {
                pid = PID_FACEBOOK;
            } else if (Constants.FROM_ADMOB.equalsIgnoreCase(platform.getFrom())) {
                pid = PID_ADMOB;
            } else {
                // A source named neither Facebook nor AdMob is skipped, as is one with no ad ids.
                continue;
            }
            if (platform.getData() == null || platform.getData().isEmpty()) {
                continue;
            }
            // Only the first ad id of a source is used; the whole list and this source's index
            // also go to the factory.
            AbsNativeAd ad = AdNativeFactory.facotryNativeAd(getContext(), pid,
                    platform.getData().get(0).getAdid(), position_, platforms, nextPlatform - 1);
            if (ad == null) {
                continue;
            }
            // Set before loadAd, so a callback that fires inside loadAd already passes the
            // currentAd check.
            currentAd = ad;
            ad.setAdListener(innerListener);
            ad.loadAd();
            return;
        }
        // Every source has been tried or skipped, so nothing is loading; failedAd and lastError
        // come from the last failure or from requestAd.
        currentAd = null;
        LogUtils.e("BaseAdView", "requestAd failed: " + lastError);
        if (outListener != null) {
            outListener.onError(failedAd, lastError);
        }
    }

    private final AdListener innerListener = new AdListener() {
        @Override
        public void onError(AbsNativeAd ad, Object error) {
            // Drops errors from ads that are no longer current, such as one released by a newer
            // request.
            if (ad != currentAd) {
                return;
            }
            // The failed ad is destroyed and the search resumes at nextPlatform, carrying this ad
            // and its error as the latest failure.
            ad.destroy();
            loadNextPlatform(ad, error);
        }

        @Override
        public void onAdLoaded(AbsNativeAd ad) {
            if (ad != currentAd) {
                return;
            }
            // Stored with AdManager even while paused.
            AdManager.instance(getContext()).putNativeAd(position_, ad);
            if (paused) {
                pendingAd = ad;
            } else {
                showAd(ad);
            }
        }

        @Override
        public void onClickAd(AbsNativeAd ad) {
            // Clicks are forwarded without the currentAd check, so a click on any registered ad
            // reaches the listener.
            if (outListener != null) {
                outListener.onClickAd(ad);
            }
        }
    };

    private void showAd(AbsNativeAd ad) {
        pendingAd = null;
        // An earlier ad is unbound from the view before the new one takes it.
        if (shownAd != null && shownAd != ad) {
            shownAd.unregisterView();
        }
        shownAd = ad;
        loadAdViews(ad);
        // Registered after loadAdViews so the filled views are the ones bound for clicks.
        ad.registerViewForInteraction(adView, this, position_);
        setVisibility(VISIBLE);
        if (outListener != null) {
            outListener.onAdLoaded(ad);
        }
    }

    /**
     * Makes the call-to-action button pulse while the view is not paused.
     */
    protected void startAnim() {
        if (btnAction == null) {
            return;
        }
        // A new inflation replaces btnAction, so an animator aimed at the old button is cancelled
        // and rebuilt.
        if (actionAnim == null || actionAnim.getTarget() != btnAction) {
            if (actionAnim != null) {
                actionAnim.cancel();
            }
            // Each pulse scales the button from 1 to 1.08 and back to 1 in 1200 ms, and repeats
            // without end.
            actionAnim = ObjectAnimator.ofPropertyValuesHolder(btnAction,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.08f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.08f, 1f));
            actionAnim.setDuration(1200);
            actionAnim.setRepeatCount(ValueAnimator.INFINITE);
        }
        // isStarted keeps a running pulse from restarting; while paused nothing starts.
        if (!paused && !actionAnim.isStarted()) {
            actionAnim.start();
        }
    }

    private void stopAnim() {
        if (actionAnim != null) {
            actionAnim.cancel();
            if (btnAction != null) {
                // cancel leaves the button at whatever scale it had reached, so it is reset to 1.
                btnAction.setScaleX(1f);
                btnAction.setScaleY(1f);
            }
        }
    }

    /**
     * Stops the button animation; an ad that loads meanwhile is shown on resume.
     */
    public void pause() {
        paused = true;
        stopAnim();
    }

    public void resume() {
        paused = false;
        // A pending ad is shown first; otherwise the pulse restarts only if startAnim built it
        // earlier and an ad is on screen.
        if (pendingAd != null) {
            showAd(pendingAd);
        } else if (actionAnim != null && shownAd != null) {
            startAnim();
        }
    }

    private void releaseAd() {
        stopAnim();
        // Dropped so the next startAnim builds an animator for the next layout's button.
        actionAnim = null;
        if (shownAd != null) {
            shownAd.unregisterView();
        }
        if (currentAd != null) {
            currentAd.destroy();
        }
        // When the shown ad is also currentAd it was destroyed just above, so it is not destroyed
        // twice.
        if (shownAd != null && shownAd != currentAd) {
            shownAd.destroy();
        }
        currentAd = null;
        shownAd = null;
        pendingAd = null;
    }

    /**
     * Releases the ad and empties the view.
     */
    public void destory() {
        releaseAd();
        removeAllViews();
        adView = null;
        // Cleared so the next requestAd never takes the keep path.
        position_ = null;
    }
}
