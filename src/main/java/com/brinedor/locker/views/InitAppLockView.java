/*
 * A prompt view inflated from initapplock_view with a close image and a set-now button. Each of
 * the two forwards its click to an optional InitAppLockViewListener. Clicks that happen before a
 * listener is set are ignored, and setting a new listener replaces the old one.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.R;

public class InitAppLockView extends FrameLayout {

    private Button btnInItAppLock;
    private ImageView imgClose;
    private InitAppLockViewListener initAppLockViewListener;

    public void setInitAppLockViewListener(InitAppLockViewListener initAppLockViewListener) {
        this.initAppLockViewListener = initAppLockViewListener;
    }

    public InitAppLockView(Context context) {
        super(context);
        initView(context);
    }

    public InitAppLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InitAppLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout into this view as its root, then wires both click handlers. The handlers
     * read the listener field at click time, so the listener can be set after construction.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.initapplock_view, this, true);

        btnInItAppLock = (Button) findViewById(R.id.btn_setNow);
        imgClose = (ImageView) findViewById(R.id.image_close);

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (initAppLockViewListener != null) {
                    initAppLockViewListener.onClose();
                }
            }
        });


        btnInItAppLock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (initAppLockViewListener != null) {
                    initAppLockViewListener.onInitAppLock();
                }
            }
        });
    }

    /**
     * Callbacks for the two actions: onClose fires from the close image and onInitAppLock fires
     * from the button.
     */
    public interface InitAppLockViewListener {

        public void onClose();

        public void onInitAppLock();

    }

}
