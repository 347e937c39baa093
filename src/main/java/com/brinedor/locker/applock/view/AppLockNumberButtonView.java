package com.brinedor.locker.applock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.Utils.FontUtils;
import com.brinedor.locker.applock.ThemeFileUtils;
import com.brinedor.locker.applock.model.AppLockNumberButtonInfo;
import com.brinedor.locker.applock.model.AppLockNumberViewInfo;

import java.util.List;

/**
 * The app-lock PIN pad: keys 1..9 in three rows, then "cancel", 0 and delete. Keys use the theme
 * images (normal and pressed) or, without them, a ring with the digit.
 */
public class AppLockNumberButtonView extends ViewGroup {

    public interface ItemClickListener {
        /**
         * @param number   the digit of the key
         * @param viewType the highlight colour of the key
         */
        void onNumberClick(String number, int viewType);

        void onCancelClick();

        void onDeleteClick();
    }

    private static final int DEFAULT_SELECT_COLOR = 0x66FFFFFF;
    private static final String CANCEL_TEXT = "\u2715";
    private static final String DELETE_TEXT = "\u232B";

    private ItemClickListener itemClickListener;
    private boolean tactileFeedbackEnabled = true;
    private int[] selectBgColor;
    private final KeyButton[] keys = new KeyButton[12];

    public AppLockNumberButtonView(Context context) {
        super(context);
        initView();
    }

    public AppLockNumberButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppLockNumberButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        for (int i = 0; i < 12; i++) {
            KeyButton key = new KeyButton(getContext(), i);
            if (i < 9) {
                key.text = String.valueOf(i + 1);
            } else if (i == 9) {
                key.text = CANCEL_TEXT;
            } else if (i == 10) {
                key.text = "0";
            } else {
                key.text = DELETE_TEXT;
            }
            keys[i] = key;
            addView(key);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }

    /**
     * Key i of numberInfos (0..8) is digit i+1 and key 9 is digit 0; selectBgColor gives the
     * highlight colour per key in the same order.
     */
    public void setThemeInfo(AppLockNumberViewInfo info, int[] selectBgColor) {
        this.selectBgColor = selectBgColor;
        if (info == null) {
            return;
        }
        List<AppLockNumberButtonInfo> infos = info.numberInfos;
        if (infos != null) {
            for (int i = 0; i < infos.size() && i < 10; i++) {
                AppLockNumberButtonInfo buttonInfo = infos.get(i);
                KeyButton key = keys[digitKeyIndex(i)];
                key.drawText = buttonInfo.isDrawText;
                key.normalBitmap = loadBitmap(buttonInfo.defaultbgfilePath);
                key.pressedBitmap = loadBitmap(buttonInfo.selectedbgfilePath);
                key.invalidate();
            }
        }
        KeyButton deleteKey = keys[11];
        deleteKey.normalBitmap = loadBitmap(info.cancelNormalfilePath);
        deleteKey.pressedBitmap = loadBitmap(info.cancelPressfilePath);
        deleteKey.drawText = deleteKey.normalBitmap == null;
        deleteKey.invalidate();
        if (info.tipTextColor != 0) {
            for (KeyButton key : keys) {
                key.textPaint.setColor(info.tipTextColor);
                key.invalidate();
            }
        }
    }

    /**
     * Position in the pad of the theme key i (0..8 are digits 1..9, 9 is digit 0).
     */
    private static int digitKeyIndex(int themeIndex) {
        return themeIndex < 9 ? themeIndex : 10;
    }

    private Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return ThemeFileUtils.loadBitmap(getContext(), null, path);
    }

    private int getKeyColor(int keyIndex) {
        int themeIndex = keyIndex < 9 ? keyIndex : 9;
        if (selectBgColor != null && selectBgColor.length > themeIndex) {
            return selectBgColor[themeIndex];
        }
        return DEFAULT_SELECT_COLOR;
    }

    /**
     * Frees the key images.
     */
    public void release() {
        for (KeyButton key : keys) {
            if (key != null) {
                key.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int keySize = width / 3;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > 0) {
            keySize = Math.min(keySize, height / 4);
        }
        int childSpec = MeasureSpec.makeMeasureSpec(keySize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? height : keySize * 4;
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        int keySize = getChildAt(0).getMeasuredWidth();
        int left = (r - l - keySize * 3) / 2;
        int top = (b - t - keySize * 4) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / 3;
            int column = i % 3;
            int x = left + column * keySize;
            int y = top + row * keySize;
            getChildAt(i).layout(x, y, x + keySize, y + keySize);
        }
    }

    private void onKeyClicked(KeyButton key) {
        if (tactileFeedbackEnabled) {
            key.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        if (itemClickListener == null) {
            return;
        }
        if (key.index == 9) {
            itemClickListener.onCancelClick();
        } else if (key.index == 11) {
            itemClickListener.onDeleteClick();
        } else {
            itemClickListener.onNumberClick(key.text, getKeyColor(key.index));
        }
    }

    private class KeyButton extends View {
        final int index;
        String text = "";
        boolean drawText = true;
        Bitmap normalBitmap;
        Bitmap pressedBitmap;
        boolean pressed = false;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF rect = new RectF();

        KeyButton(Context context, int index) {
            super(context);
            this.index = index;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTypeface(FontUtils.getTypeface(context));
            setClickable(true);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        pressed = false;
                        invalidate();
                        onKeyClicked(this);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }

        void recycle() {
            if (normalBitmap != null && !normalBitmap.isRecycled()) {
                normalBitmap.recycle();
            }
            if (pressedBitmap != null && !pressedBitmap.isRecycled()) {
                pressedBitmap.recycle();
            }
            normalBitmap = null;
            pressedBitmap = null;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float size = Math.min(getWidth(), getHeight());
            float radius = size * 0.38f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            boolean isDigit = index != 9 && index != 11;

            Bitmap bitmap = pressed && pressedBitmap != null ? pressedBitmap : normalBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
                canvas.drawBitmap(bitmap, null, rect, paint);
            } else if (isDigit) {
                paint.setStyle(pressed ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(size / 60f + 1);
                paint.setColor(pressed ? getKeyColor(index) : textPaint.getColor());
                canvas.drawCircle(cx, cy, radius, paint);
            }

            if (drawText && !TextUtils.isEmpty(text)) {
                textPaint.setTextSize(isDigit ? size * 0.35f : size * 0.25f);
                float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(text, cx, baseline, textPaint);
            }
        }
    }
}
