/*
 * A list cell that shows one OtherRecommendModel as a tappable icon. setModel stores the model and
 * loads its iconUrl through ImageLoadHelper. The click listener reads the stored model at tap time
 * and passes it to the ItemListener, if one is set. The listener and the model can therefore be
 * set in either order before a tap.
 */
package com.brinedor.locker.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.imageloader.ImageLoadHelper;
import com.brinedor.locker.wallpaper.RatioImageView;

/**
 * 推荐内其他app礼包
 */
public class ReOtherAppItemView extends RelativeLayout {

    /**
     * Inflated from view_re_other_app_item; it is both the image target and the click source.
     */
    private RatioImageView thumbImage;
    private OtherRecommendModel model;
    private ItemListener itemListener;

    public ReOtherAppItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ReOtherAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReOtherAppItemView(Context context) {
        super(context);
        initView();
    }

    public void setItemLisener(ItemListener l) {
        itemListener = l;
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_re_other_app_item, this, true);

        thumbImage = (RatioImageView) this.findViewById(R.id.img_thumb);
        thumbImage.setOnClickListener(new ImageClickListener());
    }

    public void setModel(OtherRecommendModel model) {
        // A null model is stored, but the image is left as it was, so a reused cell keeps its
        // previous icon.
        this.model = model;
        if (model != null) {
            loadImage(thumbImage, model);
        }

    }

    private void loadImage(ImageView imgView, OtherRecommendModel model) {
        if (imgView != null && model != null) {
            String url = model.iconUrl;
            // The requested URL is kept as a view tag. When the tag already equals the new iconUrl
            // the load is skipped, so binding the same model again does not reload it. A null tag
            // always loads.
            Object tag = imgView.getTag(R.id.image_loader_url);
            if (tag != null && !(tag != null && !tag.equals(url))) {
                // tag没变的情况下，return
                return;
            }
            imgView.setTag(R.id.image_loader_url, url);
            ImageLoadHelper.load(getContext(), url, imgView);
        } else {
            imgView.setImageBitmap(null);
        }
    }

    public OtherRecommendModel getModel() {
        return model;
    }

    public interface ItemListener {
        void onItemClick(OtherRecommendModel model);
    }

    private class ImageClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                // The model is read at click time, so the listener gets whatever setModel stored
                // last, which may be null.
                OtherRecommendModel model = getModel();
                itemListener.onItemClick(model);
            }
        }
    }
}
