/*
 * Supplies square preview cells for the number styles and marks one of them as selected. Each cell
 * is built in code as a FrameLayout with a border view underneath and the image above it.
 * selectItem stores the position and refreshes the list, so each getView sets or clears the border
 * to match.
 */
package com.brinedor.locker.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of the horizontal number-style strip: the style's fore image in a square cell, with a red
 * border (view bg_selected) around the selected style.
 */
public class StyleAdapter extends BaseAdapter {

    private final Context context;
    private final List<NumberStyleModel> styles;
    /**
     * -1 means no style is selected, so no cell shows a border.
     */
    private int selectedPosition = -1;

    public StyleAdapter(Context context, List<NumberStyleModel> styles) {
        this.context = context;
        this.styles = styles;
    }

    public void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return styles == null ? 0 : styles.size();
    }

    @Override
    public Object getItem(int position) {
        return styles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row;
        ImageView imageView;
        View selectedView;
        // A recycled view is reused only if it is one of these cells. The image is child 1 because
        // the border view was added first, at index 0.
        if (convertView instanceof FrameLayout && convertView.findViewById(R.id.bg_selected) != null) {
            row = (FrameLayout) convertView;
            selectedView = row.findViewById(R.id.bg_selected);
            imageView = (ImageView) row.getChildAt(1);
        } else {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                    context.getResources().getDisplayMetrics());
            // Each cell is 64 dp square with a tenth of that as inset; e.g. 128 px at density 2
            // gives 12 px of padding and a 104 px image.
            int padding = size / 10;
            row = new FrameLayout(context);
            row.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            selectedView = new View(context);
            selectedView.setId(R.id.bg_selected);
            row.addView(selectedView, new FrameLayout.LayoutParams(size, size));
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size - 2 * padding, size - 2 * padding);
            lp.setMargins(padding, padding, padding, padding);
            row.addView(imageView, lp);
        }
        // Resource 0 clears the background, which removes the border from a recycled cell that was
        // selected before.
        selectedView.setBackgroundResource(position == selectedPosition ? R.drawable.bg_red_boder : 0);
        ImageLoader.getInstance().displayImage(styles.get(position).foreUrl, imageView);
        return row;
    }
}
