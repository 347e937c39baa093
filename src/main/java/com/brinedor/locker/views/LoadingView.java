/*
 * A loading spinner made of two images from the loadview layout that pulse against each other
 * while the whole view rotates. startAnimation builds a new AnimatorSet on each call, and
 * stopAnimation ends and cancels the most recent one. Only the one-argument constructor exists, so
 * this view is created in code and cannot be inflated from XML.
 */
package com.brinedor.locker.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;

public class LoadingView extends RelativeLayout {

    private ImageView big;
    private ImageView small;
    AnimatorSet set;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.loadview, this, true);

        big = (ImageView) this.findViewById(R.id.big);
        small = (ImageView) this.findViewById(R.id.small);
    }

    @SuppressLint("NewApi")
    public void startAnimation() {

        // The field holds only the newest set, so each startAnimation call should be paired with a
        // stopAnimation call.
        set = new AnimatorSet();

        // big and small run opposite alpha curves, 0.2 to 1 to 0.2 against 1 to 0.2 to 1, so one
        // brightens while the other fades.
        ObjectAnimator animator2_1 = ObjectAnimator.ofFloat(this.big, "alpha",
                new float[]{0.2f, 1f, 0.2f});
        ObjectAnimator animator2_2 = ObjectAnimator.ofFloat(this.small, "alpha",
                new float[]{1f, 0.2f, 1f});
        // Rotates the whole view from 0 to 359 degrees. animator5 below animates the same property
        // over the reverse range.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "rotation",
                new float[]{0f, 359f});

        // The scale pulses mirror the alpha pulses: big grows from 0.2 to 1.4 and back while small
        // shrinks from 1.4 to 0.2, in both X and Y.
        ObjectAnimator animator3_1 = ObjectAnimator.ofFloat(this.big, "scaleX",
                new float[]{0.2f, 1.4f, 0.2f});
        ObjectAnimator animator3_2 = ObjectAnimator.ofFloat(this.small, "scaleX",
                new float[]{1.4f, 0.2f, 1.4f});

        ObjectAnimator animator4_1 = ObjectAnimator.ofFloat(this.big, "scaleY",
                new float[]{0.2f, 1.4f, 0.2f});
        ObjectAnimator animator4_2 = ObjectAnimator.ofFloat(this.small, "scaleY",
                new float[]{1.4f, 0.2f, 1.4f});
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "rotation",
                new float[]{359f, 0f});


        // A repeat count of Integer.MAX_VALUE keeps the pulse looping until stopAnimation.
        animator2_1.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数
        animator2_2.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数
        animator2.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数

        animator3_1.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数
        animator3_2.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数

        animator4_1.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数
        animator4_2.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数
        animator5.setRepeatCount(Integer.MAX_VALUE);// 动画的重复次数
        animator2_1.setDuration(1500);
        animator2_2.setDuration(1500);
        animator2.setDuration(1200);

        animator3_1.setDuration(1500);
        animator3_2.setDuration(1500);

        animator4_1.setDuration(1500);
        animator4_2.setDuration(1500);
        animator5.setDuration(1500);// 设置动画时间

        // The set passes this interpolator to every child animator, replacing each one's default
        // easing.
        set.setInterpolator(new LinearInterpolator());// 速度不改变

        set.play(animator2_1).with(animator2_2).with(animator2).with(animator3_1).with(animator3_2).with(animator4_1).with(animator4_2).with(animator5);// 所有动画同时开始
        set.start();

    }

    @SuppressLint("NewApi")
    public void stopAnimation() {
        if (set != null) {
            // end() moves the animators to their final values before cancel(). clearAnimation()
            // clears only a view Animation, not these property animators.
            set.end();
            set.cancel();
        }
        this.clearAnimation();
    }


}
