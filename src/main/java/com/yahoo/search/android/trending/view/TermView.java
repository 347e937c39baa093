/*
 * Single-line text view for one trending term, styled through the settings' term style resource; a
 * tap turns the term's url into a URL and passes it to the listener.
 */
package com.yahoo.search.android.trending.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yahoo.search.android.trending.model.TrendingTerm;
import com.yahoo.search.android.trending.settings.TrendingViewSettings;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One trending term, styled by the settings' term style; a tap hands the term's url to the
 * listener.
 */
public class TermView extends TextView {

    private final int index;
    private final TrendingTerm term;

    public TermView(Context context, int index, TrendingViewSettings settings, TrendingTerm term,
                    final ITrendingViewListener listener) {
        // The style resource is passed as the default style, so the text appearance comes from the
        // settings without an attribute set.
        super(context, null, 0, settings.getTermStyleResource());
        this.index = index;
        this.term = term;
        // Long terms stay on one line and are cut with an ellipsis at the end.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener was given.
                if (listener == null) {
                    return;
                }
                try {
                    // A url that does not parse, such as the empty string a term gets when the
                    // answer had none, prints a stack trace, and the listener is not called.
                    listener.onTrendingItemClicked(new URL(TermView.this.term.getUrl()));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The position given at construction, kept for callers; the view itself does not use it.
     */
    public int getIndex() {
        return index;
    }

    public TrendingTerm getTerm() {
        return term;
    }
}
