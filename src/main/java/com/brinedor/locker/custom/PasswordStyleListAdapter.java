/*
 * Feeds the number-pad templates into full-width preview rows. Each getView reuses or builds an
 * ImageView, reads the stored password mode to set the row's opacity, loads the thumbnail through
 * the image loader, and attaches a click handler that passes the row's model to the listener.
 */
package com.brinedor.locker.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * List of the photo number-pad templates in the password settings: one preview per row, dimmed
 * unless it is the pad in use (password mode equal to its style id). A tap reports the template.
 */
public class PasswordStyleListAdapter extends BaseAdapter {

    public interface OnStyleClickListener {
        void onClicked(PasswordStyleModel passwordStyleModel);
    }

    private final Context context;
    private final ArrayList<PasswordStyleModel> models;
    private OnStyleClickListener listener;

    public PasswordStyleListAdapter(Context context, ArrayList<PasswordStyleModel> models) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount and getView never see null.
        this.models = models == null ? new ArrayList<PasswordStyleModel>() : models;
    }

    public void setOnStyleClickListener(OnStyleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // This is 160 dp converted to pixels, with padding a sixteenth of it; e.g. 320 px high
            // at density 2 gives 20 px of padding on each side.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160,
                    context.getResources().getDisplayMetrics());
            int padding = height / 16;
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        }
        final PasswordStyleModel model = models.get(position);
        // The mode is read for every row, so after the mode changes, a notifyDataSetChanged is
        // enough to move the highlight.
        int currentMode = SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0);
        // Only the template whose style id equals the stored mode is fully opaque. The default 0
        // matches no template, because listed template ids are all above 2.
        imageView.setAlpha(currentMode == model.styleId ? 1.0f : 0.6f);
        ImageLoader.getInstance().displayImage(model.thumbUrl, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so a listener set after the row was
                // built still receives the click.
                if (listener != null) {
                    listener.onClicked(model);
                }
            }
        });
        return imageView;
    }
}
