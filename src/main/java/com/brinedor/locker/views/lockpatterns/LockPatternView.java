/*
 * Lets the user draw a pattern across a 3x3 grid and reports it to a listener. Touch points are
 * mapped to the hit area of a cell; each cell not yet used is appended to the ordered pattern list
 * and marked in drawLookup, and a cell lying midway on a straight two-step jump is added first.
 * Listener calls follow the gesture: cleared on down or cancel, start at the first hit, one call
 * per added cell, and the whole pattern on up. onDraw draws every cell, fills the selected ones
 * and draws the line through them to the finger, hiding both in stealth mode.
 */
package com.brinedor.locker.views.lockpatterns;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 3x3 pattern grid of the lock screen. Cells are drawn as circles, the drawn path as a line;
 * in stealth mode neither the selection nor the line is shown.
 */
public class LockPatternView extends View {

    /**
     * One cell of the grid, row and column from 0 to 2.
     */
    public static class Cell {
        private final int row;
        private final int column;

        /**
         * Nine shared instances, so Cell.of returns the same object for the same position and
         * cells can be compared by identity.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            // A row or column outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private OnPatternListener onPatternListener;

    /**
     * Cells in the order they were hit; drawLookup mirrors it by position, so both change together
     * in addCellToPattern and clearPattern.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final boolean[][] drawLookup = new boolean[3][3];

    /**
     * Last touch point, used to extend the line to the finger while patternInProgress is true.
     */
    private float inProgressX = -1;
    private float inProgressY = -1;
    /**
     * True from the first hit until the finger lifts; only then is the tail to the finger drawn.
     */
    private boolean patternInProgress = false;

    protected boolean inStealthMode = false;
    private boolean enableHapticFeedback = true;

    private float squareWidth;
    private float squareHeight;

    /**
     * Shared by drawCell, which resets its colour, style and width on each call.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path currentPath = new Path();

    protected int lineColor = Color.parseColor("#ccffffff");
    protected float lineWidthDp = 5;

    public LockPatternView(Context context) {
        super(context);
        init();
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        updateLinePaint();
    }

    protected void updateLinePaint() {
        pathPaint.setColor(lineColor);
        // Width is dp times density, e.g. 5 dp at density 2 gives 10 px; call again after changing
        // lineColor or lineWidthDp.
        pathPaint.setStrokeWidth(lineWidthDp * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.onPatternListener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        this.enableHapticFeedback = enabled;
    }

    public boolean isTactileFeedbackEnabled() {
        return enableHapticFeedback;
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        // Clearing drawLookup with the list makes every cell hittable again.
        clearDrawLookup();
        patternInProgress = false;
        invalidate();
    }

    private void clearDrawLookup() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawLookup[i][j] = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is a square of the smaller side; when one side is UNSPECIFIED the other side is
        // used for both, and height is checked first, so with both unspecified the width wins.
        int size = Math.min(width, height);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each cell gets a third of the padded content area; before the first size change both
        // stay 0 and the hit areas have zero size.
        squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
        squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float getCenterXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
    }

    private float getCenterYForRow(int row) {
        return getPaddingTop() + row * squareHeight + squareHeight / 2f;
    }

    /**
     * The hit area of a cell is the middle 70% of its square.
     */
    private int getRowHit(float y) {
        float hitSize = squareHeight * 0.7f;
        // E.g. a content height of 300 px gives 100 px squares and hit rows at 15 to 85, 115 to
        // 185 and 215 to 285 below the top padding; touches in the gaps hit no row.
        float offset = getPaddingTop() + (squareHeight - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitTop = offset + squareHeight * i;
            if (y >= hitTop && y <= hitTop + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private int getColumnHit(float x) {
        float hitSize = squareWidth * 0.7f;
        float offset = getPaddingLeft() + (squareWidth - hitSize) / 2f;
        for (int i = 0; i < 3; i++) {
            float hitLeft = offset + squareWidth * i;
            if (x >= hitLeft && x <= hitLeft + hitSize) {
                return i;
            }
        }
        return -1;
    }

    private Cell checkForNewHit(float x, float y) {
        int row = getRowHit(y);
        if (row < 0) {
            return null;
        }
        int column = getColumnHit(x);
        if (column < 0) {
            return null;
        }
        // A cell already in the pattern is never hit again.
        if (drawLookup[row][column]) {
            return null;
        }
        return Cell.of(row, column);
    }

    /**
     * A cell that lies exactly between the last cell and the new one is added first, so a
     * straight line over a cell always takes it.
     */
    private Cell detectAndAddHit(float x, float y) {
        Cell cell = checkForNewHit(x, y);
        if (cell != null) {
            if (!pattern.isEmpty()) {
                Cell last = pattern.get(pattern.size() - 1);
                int dRow = cell.row - last.row;
                int dColumn = cell.column - last.column;
                // Fires only for straight or diagonal jumps of two, e.g. last (0,0) to (2,2) adds
                // (1,1) first and (0,0) to (0,2) adds (0,1); a jump like (0,0) to (2,1) adds
                // nothing.
                if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                    int fillRow = last.row + dRow / 2;
                    int fillColumn = last.column + dColumn / 2;
                    if (!drawLookup[fillRow][fillColumn]) {
                        // The middle cell is added only if unused, so no cell is listed twice.
                        addCellToPattern(Cell.of(fillRow, fillColumn));
                    }
                }
            }
            addCellToPattern(cell);
            if (enableHapticFeedback) {
                // The flags make the feedback happen even when it is off in the view or system
                // settings, as long as setTactileFeedbackEnabled allows it.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                                | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
            return cell;
        }
        return null;
    }

    private void addCellToPattern(Cell cell) {
        drawLookup[cell.row][cell.column] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            // The listener gets a read-only copy, so later additions do not change the list it
            // holds.
            onPatternListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<Cell>(pattern)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled view returns false so the touch is not consumed.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch down starts a fresh pattern, even if a previous one was still shown.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                Cell hit = detectAndAddHit(x, y);
                if (hit != null) {
                    patternInProgress = true;
                    if (onPatternListener != null) {
                        onPatternListener.onPatternStart();
                    }
                }
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Points batched into one move event are checked too, so a fast swipe still takes
                // cells it crossed between two reported positions.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(x, y);
                inProgressX = x;
                inProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // An up with no hit reports nothing; after a pattern the cells stay marked until
                // the next down or clearPattern.
                if (!pattern.isEmpty()) {
                    patternInProgress = false;
                    invalidate();
                    if (onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void handleMove(float x, float y) {
        Cell hit = detectAndAddHit(x, y);
        // A gesture that began on empty space starts the pattern at the first cell a move reaches.
        if (hit != null && !patternInProgress) {
            patternInProgress = true;
            if (onPatternListener != null) {
                onPatternListener.onPatternStart();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle radius is 35% of the smaller square side, half of the 70% hit size.
        float radius = Math.min(squareWidth, squareHeight) * 0.35f;

        for (int i = 0; i < 3; i++) {
            float cy = getCenterYForRow(i);
            for (int j = 0; j < 3; j++) {
                float cx = getCenterXForColumn(j);
                boolean selected = drawLookup[i][j] && !inStealthMode;
                drawCell(canvas, cx, cy, radius, selected);
            }
        }

        if (!inStealthMode && !pattern.isEmpty()) {
            currentPath.rewind();
            for (int k = 0; k < pattern.size(); k++) {
                Cell cell = pattern.get(k);
                float cx = getCenterXForColumn(cell.column);
                float cy = getCenterYForRow(cell.row);
                if (k == 0) {
                    currentPath.moveTo(cx, cy);
                } else {
                    currentPath.lineTo(cx, cy);
                }
            }
            if (patternInProgress) {
                // The tail to the finger is drawn only during a gesture; after up the line ends at
                // the last cell.
                currentPath.lineTo(inProgressX, inProgressY);
            }
            canvas.drawPath(currentPath, pathPaint);
        }
    }

    protected void drawCell(Canvas canvas, float cx, float cy, float radius, boolean selected) {
        // Each cell is a 2 dp outline in lineColor; selected cells also get a filled dot of a
        // third of the radius.
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawCircle(cx, cy, radius, paint);
        if (selected) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius / 3f, paint);
        }
    }
}
