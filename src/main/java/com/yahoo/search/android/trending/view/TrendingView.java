/*
 * Shows trending terms as rows of term views, loaded asynchronously after initialize is called.
 * initialize stores the context, listener and settings and calls loadTerms, which queues a request
 * on the shared executor or reports a network error. The request answers through onResponse or
 * onError; onResponse trims the list, groups terms into rows that fit the view width and posts
 * each row to the main thread, where TermsRenderer sizes and adds the children. The listener gets
 * onTrendingViewReady once the child count reaches the term count, and network errors are retried
 * up to three times through the shared retryCount before being passed on.
 */
package com.yahoo.search.android.trending.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.yahoo.search.android.trending.Constants;
import com.yahoo.search.android.trending.R;
import com.yahoo.search.android.trending.model.TrendingResponse;
import com.yahoo.search.android.trending.model.TrendingTerm;
import com.yahoo.search.android.trending.network.RequestExecutor;
import com.yahoo.search.android.trending.network.TrendingLogEvent;
import com.yahoo.search.android.trending.network.TrendingRequest;
import com.yahoo.search.android.trending.network.TrendingResultListener;
import com.yahoo.search.android.trending.util.NetworkUtils;
import com.yahoo.search.android.trending.settings.TrendingViewSettings;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class TrendingView extends FlexboxLayout implements TrendingResultListener {

    /**
     * Bottom margin in pixels under each row except the last.
     */
    private final int rowSpacing = 12;

    /**
     * Left margin in pixels between neighbouring terms in a row, also reserved when checking
     * whether a term fits.
     */
    private final int termSpacing = 10;

    private Context context;

    // Maximum number of terms per row; reduced to 2 when limited to two terms in a row.
    private int termsPerRow = 3;

    /**
     * Replaced by the response list in onResponse; addTermView compares the child count against
     * its size.
     */
    private ArrayList<TrendingTerm> terms = new ArrayList<>();

    private final String TAG = TrendingView.class.getSimpleName();

    private ITrendingViewListener listener;

    private TrendingViewSettings settings;

    /**
     * Counts network retries for the current load; reset to 0 on a response or once an error is
     * passed to the listener.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    public TrendingView(final Context context) {
        super(context);
    }


    public TrendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called after construction before anything shows, since the constructors set no
     * context, listener or settings. A null settings throws NullPointerException, after context
     * and listener have already been stored.
     */
    public void initialize(Context context, ITrendingViewListener listener, TrendingViewSettings settings) {

        this.context = context;
        this.listener = listener;

        if (settings == null) {
            throw new NullPointerException("settings can't be null");
        }

        this.settings = settings;

        // Applied before loading, since onResponse reads termsPerRow when grouping rows.
        if (settings.isLimitToTwoTermsInRow()) {
            termsPerRow = 2;
        }
        loadTerms();
    }

    private void loadTerms() {
        // With no network the request is skipped and the error goes straight to the listener,
        // bypassing the retry path in onError.
        if (NetworkUtils.isNetworkAvailable(context)) {
            RequestExecutor.getInstance().execute(new TrendingRequest(settings, context, this));
        } else {
            notifyError(Constants.ErrorCode.NETWORK_ERROR, "No Network connection");
        }
    }

    @Override
    public void onResponse(TrendingResponse response) {
        // A response ends the retry sequence, so a later failure gets a fresh three retries.
        retryCount.set(0);
        terms = (ArrayList<TrendingTerm>) response.getTerms();

        // With zero terms the listener gets a JSON error; the row loop below then posts nothing.
        if (terms.size() == 0) {
            notifyError(Constants.ErrorCode.JSON_ERROR, "Zero Trending terms from backend");
        }

        try {
            // Clears the tail in place: with numTerms 5 and 8 terms returned, items 5 to 7 are
            // removed and 5 remain.
            if (settings.getNumTerms() < terms.size()) {
                terms.subList(settings.getNumTerms(), terms.size()).clear();
            }

            int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            boolean isLastLine = false;
            for (int j = 0; j < terms.size(); ) {
                ArrayList<View> subContainer = new ArrayList<>();
                int termWidth = 0;
                // Fills one row with up to termsPerRow terms. The first term is always taken, even
                // if wider than the row; a later term is taken only if it fits with one
                // termSpacing gap. Example: width 300, widths 120 and 150 give 280, so both fit; a
                // third of 40 gives 320, so it waits at j for the next row.
                for (int start = 0; start < termsPerRow && j < terms.size(); start++) {
                    View newView = createTermView(terms.get(j));
                    // This view is measured only for its width within parentWidth; a separate new
                    // view is created for the row.
                    newView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST), 0);
                    int calculatedWidth = newView.getMeasuredWidth();

                    if (start == 0 || (termWidth + calculatedWidth + termSpacing <= parentWidth)) {
                        termWidth += calculatedWidth;
                        subContainer.add(createTermView(terms.get(j)));
                        j = j + 1;
                    }
                    // Marks the row holding the final term so TermsRenderer skips its bottom
                    // margin.
                    if (j == terms.size()) {
                        isLastLine = true;
                    }
                }
                if (subContainer.size() > 0) {
                    // Splits the leftover width evenly across the row's terms with integer
                    // division. Example: width 300, terms 120 and 150, one gap of 10 gives (300 -
                    // 270 - 10) / 2 = 10 extra pixels each.
                    int autoMargin = (parentWidth - termWidth - (subContainer.size() - 1) * termSpacing) / subContainer.size();
                    // Views are added only on the main looper; rows posted to the same looper run
                    // in order, so they are added top to bottom.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new TermsRenderer(subContainer, autoMargin, isLastLine));
                }
            }
        } catch (Exception e) {
            // Rendering failures are only logged; the listener gets neither a ready nor an error
            // callback from here.
            Log.e(TAG, "Exception while rendering terms - " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a TermView that wraps its text at a fixed term height. A commercial term is wrapped
     * in a LinearLayout that takes the style's background, so the background covers the whole
     * wrapper.
     */
    private View createTermView(TrendingTerm currentTerm) {

        // indexOf gives the term's position in the trimmed list, matched by equals.
        TermView termView = new TermView(context, terms.indexOf(currentTerm), settings, currentTerm, listener);

        View view = (View) termView;

        termView.setText(currentTerm.getText());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, NetworkUtils.dpToPx(getResources().getInteger(R.integer.ysbsdk_term_height), getContext()));

        if (NetworkUtils.isCommercial(currentTerm)) {
            LinearLayout layout = new LinearLayout(getContext());
            int[] attrs = new int[]{android.R.attr.background};
            // Reads only android:background from the term style so the wrapper can copy it.
            TypedArray ta = getContext().obtainStyledAttributes(settings.getTermStyleResource(), attrs);

            if (ta != null && ta.length() != 0) {
                // A drawable or color resource is used if present; otherwise a raw color, and a
                // color of 0 leaves the background unset.
                int resourceId = ta.getResourceId(0, 0);
                if (resourceId != 0) {
                    layout.setBackgroundResource(resourceId);
                } else {
                    int color = ta.getColor(0, 0);
                    if (color != 0) {
                        layout.setBackgroundColor(color);
                    }
                }
                // Returns the TypedArray once read; it must not be used after this.
                ta.recycle();
            }
            layout.setLayoutParams(params);
            layout.addView(view);
            // Clears the inner term's own background so it is not drawn again inside the wrapper.
            termView.setBackgroundResource(0);
            layout.setGravity(termView.getGravity());
            view = layout;
        } else {
            termView.setLayoutParams(params);
        }

        return view;
    }

    /**
     * Fires onTrendingViewReady when the child count equals the number of terms, which happens as
     * the last row's final child is added.
     */
    private void addTermView(View term) {
        addView(term);
        if (getChildCount() == terms.size()) {
            listener.onTrendingViewReady(this);
        }
    }

    /**
     * Logs every error with the current retry count, then retries only network errors. Example:
     * network errors at retryCount 0, 1 and 2 each reload; at 3 the error goes to the listener and
     * the count resets to 0. Other codes go to the listener at once.
     */
    @Override
    public void onError(int errorCode, String message) {

        logTrendingEvent(errorKeyForCode(errorCode), message,retryCount.get());

        if (retryCount.get() < 3 && errorCode == Constants.ErrorCode.NETWORK_ERROR) {
            retryCount.incrementAndGet();
            loadTerms();
        } else {
            // No Retry or Not N/W Error, just notify back to client.
            notifyError(errorCode, message);
            retryCount.set(0);
        }
    }

    /**
     * Any code other than NETWORK_ERROR maps to the JSON error key.
     */
    private String errorKeyForCode(int code) {
        String error;
        switch (code) {
            case Constants.ErrorCode.NETWORK_ERROR:
                error = "native_nw_error";
                break;
            default:
                error = "native_json_error";
        }
        return error;
    }

    /**
     * Posts to the main looper, so the listener's error callback runs on the UI thread whichever
     * thread reports the error.
     */
    private void notifyError(final int code, final String message) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTrendingViewError(code, message);
            }
        });
    }

    /**
     * Adds one prepared row, widening each child by the row's shared margin so the row fills the
     * view width.
     */
    private class TermsRenderer implements Runnable {

        ArrayList<View> subContainer;
        int margin;

        boolean isLastLine = false;

        public TermsRenderer(ArrayList<View> subContainer, int margin, boolean isLastLine) {
            this.subContainer = subContainer;
            this.margin = margin;
            this.isLastLine = isLastLine;
        }

        @Override
        public void run() {
            for (int k = 0; k < subContainer.size(); k++) {
                View child = subContainer.get(k);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Measuring with 0 specs gives the child's natural width, which the row margin is
                // then added to.
                child.measure(0, 0);
                lp.width = child.getMeasuredWidth() + margin;
                // Apply left margin to views starting from second view.
                if (k != 0) {
                    lp.leftMargin = termSpacing;
                }
                // Apply bottom margin to views if it is not last line.
                if (!isLastLine) {
                    lp.bottomMargin = rowSpacing;
                }
                addTermView(child);
            }
        }
    }

    /**
     * Queues the error key, message and retry count as a log event on the shared executor.
     */
    private void logTrendingEvent(String errorkey,String message,int retryCount) {
        TrendingLogEvent event = new TrendingLogEvent(context, errorkey, settings);
        event.setMessage(message);
        event.setRetryCount(retryCount);
        RequestExecutor.getInstance().execute(event);
    }
}
