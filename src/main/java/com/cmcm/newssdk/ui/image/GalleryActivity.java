/*
 * Shows a list of image URLs full screen in a pager on black, with a "current/total" label at the
 * bottom center. Each page is a new AsyncImageView that loads its URL when the pager creates it
 * and is removed when the pager drops it. Tapping an image closes the activity. With no paths
 * passed, the activity closes at once.
 */
package com.cmcm.newssdk.ui.image;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;

import java.util.ArrayList;

/**
 * Full screen pager over the images of a news. Extras: "paths" (image URLs) and
 * "default_selection" (first image shown).
 */
public class GalleryActivity extends Activity {

    private ArrayList<String> paths;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        paths = getIntent().getStringArrayListExtra("paths");
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        // Clamps the start page into the list: with 5 paths, a selection of 9 gives 4 and -2 gives
        // 0.
        int selection = Math.max(0, Math.min(paths.size() - 1, getIntent().getIntExtra("default_selection", 0)));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImagesAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexView = new TextView(this);
        indexView.setTextColor(Color.WHITE);
        // A bottom padding of 48 pixels lifts the label off the bottom edge.
        indexView.setPadding(0, 0, 0, 48);
        root.addView(indexView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // The listener is added before setCurrentItem, so a start page other than 0 also updates
        // the label.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(selection);
        // Setting the page the pager is already on, such as 0, fires no onPageSelected, so the
        // label is set here directly.
        showIndex(selection);
    }

    private void showIndex(int position) {
        // Positions count from 0 but are shown from 1: position 2 of 5 paths reads "3/5".
        indexView.setText((position + 1) + "/" + paths.size());
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view for each page; nothing is kept between instantiateItem calls.
            AsyncImageView image = new AsyncImageView(GalleryActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.loadUrl(paths.get(position));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
