/*
 * Draws a touch ripple over a layout. On press, a radial-gradient circle grows from the touch
 * point to 50 dp. Moving the finger outside the view hides it. On release it expands to cover the
 * view, then clears and notifies the RippleAnimationListener. ObjectAnimator drives the radius
 * through setRadius, which rebuilds the gradient and invalidates. onDraw paints the circle at the
 * last touch point. Color, alpha factor and hover start from init's defaults, then XML attributes,
 * then the setters.
 */
package com.cmcm.newssdk.ui.widget.rippleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.listener.RippleAnimationListener;
import com.cmcm.newssdk.onews.util.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

@SuppressLint("ClickableViewAccessibility")
public class RippleView extends RelativeLayout {

    /**
     * True from an animator's start until its end; on release it decides whether the press
     * animation must be cancelled first.
     */
    private boolean animating = false;
    /**
     * Set during a move when the finger leaves the bounds recorded on press; while true, release
     * starts no expanding ripple.
     */
    private boolean animationCancelled;
    /**
     * Gates press and move handling only; release is still handled when this is false.
     */
    private boolean hoverEnabled = true;
    /**
     * Length of the view's diagonal, the radius needed to cover the whole view from any point
     * inside it.
     */
    private float maxRadius;
    private float touchX;
    private float touchY;

    private Paint paint;
    private Rect bounds;
    private float radius;

    private int rippleColor;
    private float alphaFactor;

    private float density;
    
    private RippleAnimationListener animListener = null;

    /**
     * This creates animations.
     */
    private ObjectAnimator radiusAnimator;

    private RadialGradient gradient;

    /**
     * Instantiates the object with values taken from resources.
     */
    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before the attributes are read, so its defaults (black, factor 0.2) become the
        // fallbacks passed to getColor and getFloat.
        init();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);

        rippleColor = a.getColor(R.styleable.RippleView_newsRippleColor, rippleColor);
        alphaFactor = a.getFloat(R.styleable.RippleView_alphaFactor, alphaFactor);
        hoverEnabled = a.getBoolean(R.styleable.RippleView_hover, hoverEnabled);
        a.recycle();
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int dpToPx(int dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel; for example, density 1.5 and
        // 33 dp give 49.5 + 0.5 = 50 px.
        return (int) (density * dpValue + 0.5f);
    }

    /**
     * Ensures that all initialisation is done before this object is used.
     */
    public void init() {
        density = getContext().getResources().getDisplayMetrics().density;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(100);
        setColorAndAlpha(Color.BLACK, 0.2f);
        // A layout skips onDraw unless told otherwise, and the ripple is drawn there.
        setWillNotDraw(false);
    }

    public void setColorAndAlpha(int color, float alphaFactor) {
        this.rippleColor = color;
        this.alphaFactor = alphaFactor;
    }

    public void setHover(boolean enabled){
        this.hoverEnabled = enabled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For a 300 × 400 px view, d = 250000 and maxRadius = 500.
        int d = w * w + h * h;
        maxRadius = (float)Math.sqrt(d);
    }

    /**
     * Animates a circular ripple from the touch point; consumes the touch
     * whenever a ripple gesture is handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	
		Logger.log("TouchEvent", String.valueOf(ev.getActionMasked()));
		Logger.log("mIsAnimating", String.valueOf(animating));
		Logger.log("mAnimationIsCancel", String.valueOf(animationCancelled));
    	
        // Handled gestures force the result to true, because a view that returns false on
        // ACTION_DOWN receives no further events of that gesture.
        boolean res = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && hoverEnabled) {
            // Bounds are in parent coordinates, so the move check below adds getLeft and getTop to
            // the event's view-local coordinates.
            bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());

            animationCancelled = false;

            touchX = ev.getX();
            touchY = ev.getY();

            // The property name "radius" is resolved to setRadius by the animation library at run
            // time, so renaming that setter breaks the ripple.
            radiusAnimator = ObjectAnimator.ofFloat(this, "radius", 0, dpToPx(50));
            radiusAnimator.setDuration(200);
            radiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            radiusAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The animation library calls onAnimationEnd after a cancel too, so cancelling
                    // this press animation on release also resets the radius and animating here.
                    setRadius(0f);

                    ViewHelper.setAlpha(RippleView.this, 1);
                    animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            radiusAnimator.start();

            if (!res) {
            	res = true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && hoverEnabled) {
            touchX = ev.getX();
            touchY = ev.getY();

            // For example, with the view at left 100, a move to local x = -20 tests parent x = 80,
            // which lies outside the bounds, so the ripple is hidden.
            animationCancelled = !bounds.contains(
                    getLeft() + (int)ev.getX(),
                    getTop() + (int)ev.getY()
            );

            //cancel animation
            if (animationCancelled) setRadius(0f);
            else setRadius(dpToPx(50));

            if (!res) {
            	res = true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !animationCancelled && isEnabled()) {
            touchX = ev.getX();
            touchY = ev.getY();

            // The distance from the top-left corner never exceeds the diagonal for a touch inside
            // the view, so the max usually yields maxRadius. For example, a touch at (30, 40) in a
            // 300 × 400 view gives 50, raised to 500.
            float finalRadius = (float)Math.sqrt(touchX * touchX + touchY * touchY);
            finalRadius = Math.max(finalRadius, maxRadius);

            if (animating) {
                radiusAnimator.cancel();
            }

            // Restarts from 50 dp regardless of how far the press animation had grown.
            radiusAnimator = ObjectAnimator.ofFloat(this, "radius", dpToPx(50), finalRadius);
            radiusAnimator.setDuration(200);
            radiusAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            radiusAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setRadius(0f);

                    ViewHelper.setAlpha(RippleView.this, 1);
                    animating = false;
                    
                    // Only the release ripple notifies the listener; the press ripple ends
                    // silently.
                    if (animListener != null) {
						animListener.onRippleEnd();
					}
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            radiusAnimator.start();

            if (!res) {
            	res = true;
            }
        }
        
        
        return res;
    }

    /**
     * Scales only the alpha channel; for example, opaque black with ratio 0.2 gets alpha round(255
     * × 0.2) = 51.
     */
    public int withAlpha(int color, float ratio){
        int a = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // RadialGradient rejects a radius that is not positive, so at 0 the old shader is kept and
        // the zero-radius circle draws nothing.
        if(this.radius > 0){
            // The centre uses the alpha-reduced color and the rim the full color, so the ripple
            // grows more opaque towards its edge.
            gradient = new RadialGradient(touchX,touchY,(float)this.radius,withAlpha(rippleColor,alphaFactor),rippleColor,Shader.TileMode.MIRROR);
            paint.setShader(gradient);
        }
        invalidate();
    }

    private Path path = new Path();


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skipped in the layout editor, where no ripple is drawn.
        if(!isInEditMode()) {
        	canvas.save(Canvas.CLIP_SAVE_FLAG);
        	path.reset();
        	path.addCircle(touchX, touchY, radius, Path.Direction.CW);
        	canvas.clipPath(path);
        	canvas.restore();
        	canvas.drawCircle(touchX,touchY,radius, paint);
        }
    }
    
    
    /**
     * The listener is called once at the end of each release ripple; pass null to stop
     * notifications.
     */
    public void setRipplerViewAnimListener(RippleAnimationListener listener) {
    	animListener = listener;
    }

}
