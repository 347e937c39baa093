package com.brinedor.locker.applock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brinedor.locker.applock.model.AppLockPatternThemeInfo;
import com.brinedor.locker.applock.model.AppLockPatternViewInfo;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.lockpatterns.LockPatternView;

/**
 * 3x3 pattern grid of the app lock. The cells are drawn with the theme images (or plain circles
 * when the theme has none) and the drawn path with the theme's line colour and width. The line is
 * hidden when the "show pattern line" setting is off.
 */
public class AppLockPatternView extends LockPatternView {

    private final RectF cellRect = new RectF();

    private Bitmap defaultBitmap;
    private Bitmap selectedBitmap;

    public AppLockPatternView(Context context) {
        super(context);
        init();
    }

    public AppLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppLockPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inStealthMode = !SharedPreferencesUtil.getBoolean2(AppConstants.showPatternLine, true);
    }

    /**
     * Takes the cell images, line colour and width of the pattern theme with this id. An unknown
     * id keeps the current style.
     */
    public void setPatternStyleByThemeId(int themeId) {
        AppLockPatternThemeInfo theme = AppLockThemeManager.getInstance().findPatternTheme(themeId);
        if (theme != null) {
            setPatternStyle(theme.numberInfo);
        }
    }

    public void setPatternStyle(AppLockPatternViewInfo info) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.defaultbgfilePath)) {
            defaultBitmap = ThemeFileUtils.loadBitmap(getContext(), null, info.defaultbgfilePath);
        }
        if (!TextUtils.isEmpty(info.selectedbgfilePath)) {
            selectedBitmap = ThemeFileUtils.loadBitmap(getContext(), null, info.selectedbgfilePath);
        }
        if (info.drawLineColor != 0) {
            lineColor = info.drawLineColor;
        }
        if (info.drawLineSize > 0) {
            lineWidthDp = info.drawLineSize;
        }
        updateLinePaint();
        invalidate();
    }

    @Override
    protected void drawCell(Canvas canvas, float cx, float cy, float radius, boolean selected) {
        Bitmap bitmap = selected ? selectedBitmap : defaultBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            cellRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawBitmap(bitmap, null, cellRect, paint);
        } else {
            super.drawCell(canvas, cx, cy, radius, selected);
        }
    }
}
