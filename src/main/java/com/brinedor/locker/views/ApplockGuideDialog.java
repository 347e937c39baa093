/*
 * Builds a two-page guide dialog for the app-lock feature with a swipeable image pager, page
 * indicator dots, a confirm button and a close icon. Builder collects button texts and
 * DialogInterface.OnClickListener callbacks. create then inflates dialog_to_applock, attaches a
 * PagerAdapter that serves two guide images, and keeps the two dots in step with the selected
 * page. Button clicks forward to the stored listeners along with the dialog and the matching
 * DialogInterface button constant.
 */
package com.brinedor.locker.views;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;

/**
 * Instances come from Builder.create, which applies the R.style.Dialog theme through the
 * two-argument constructor.
 */
public class ApplockGuideDialog extends Dialog {

    public ApplockGuideDialog(Context context) {
        super(context);
    }

    public ApplockGuideDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Fluent setters return the same builder; their values are read only when create runs, so they
     * must be called before it.
     */
    public static class Builder {

        private Context context;
        private String positiveButtonText;
        private OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private OnClickListener negativeButtonClickListener;
        private static final int ID = 13;
        private ViewPager vp_root;
        private ImageView dot1;
        private ImageView dot2;
        private AnimatorSet set;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            return this;
        }

        /**
         * Set the positive button resourceId and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            // The string resource is resolved right away with the builder's context, so the stored
            // value is plain text.
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resourceId and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public ApplockGuideDialog create() {
            // Each call inflates a new layout and dialog and stores the pager and dots in the
            // builder's fields, which the page listener and adapter read.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ApplockGuideDialog dialog = new ApplockGuideDialog(context,
                    R.style.Dialog);
            // Inflated without a parent, so the root's own layout parameters are not applied; the
            // dialog supplies wrap-content sizing below.
            View layout = inflater.inflate(R.layout.dialog_to_applock, null);
            vp_root = (ViewPager) layout.findViewById(R.id.vp_root);
            dot1 = (ImageView) layout.findViewById(R.id.dot1);
            dot2 = (ImageView) layout.findViewById(R.id.dot2);
            ViewPagerAdapter adapter = new ViewPagerAdapter();
            vp_root.setAdapter(adapter);
            vp_root.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Page 0 enables dot1 and disables dot2; any other page, which with two pages
                    // means page 1, does the reverse.
                    if (position == 0) {
                        dot1.setEnabled(true);
                        dot2.setEnabled(false);
                    } else {
                        dot1.setEnabled(false);
                        dot2.setEnabled(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_setNow))
                        .setText(positiveButtonText);
                // The button label is set whenever positive text exists, but a click is handled
                // only if a listener was also supplied.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_setNow))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog is not dismissed here; closing is left to the
                                    // listener.
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }
            // set the cancel button
            if (negativeButtonText != null) {
                // The negative text is never displayed; together with the listener it only decides
                // whether the close icon gets a click handler.
                if (negativeButtonClickListener != null) {
                    ((ImageView) layout.findViewById(R.id.btn_close))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }
            dialog.setContentView(layout);
            return dialog;
        }


        /**
         * Serves a fixed count of two pages, each a freshly inflated layout_viewpager_in_dialog
         * showing one guide drawable.
         */
        class ViewPagerAdapter extends PagerAdapter {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // The object returned by instantiateItem is the page view itself, so an identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                // Pages are added to and removed from vp_root directly rather than through the
                // container argument, which is that same pager here.
                vp_root.removeView((View) object);
            }

            @Override
            public Object instantiateItem(View container, int position) {
                RelativeLayout v = (RelativeLayout) View.inflate(context, R.layout.layout_viewpager_in_dialog, null);
                ImageView iv = (ImageView) v.findViewById(R.id.iv);
                // Position 0 shows the first guide image and position 1 the second; any other
                // position would keep the layout's default image.
                if (position == 0) {
                    iv.setImageResource(R.drawable.applock_guide_1);
                } else if (position == 1) {
                    iv.setImageResource(R.drawable.applock_guide_2);
                }

                vp_root.addView(v);
                return v;
            }
        }
    }
}
