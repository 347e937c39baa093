// Stand-in for the ExplosionField view (tyrantgit.explosionfield.ExplosionField), which is not on the
// class path. Only the members the app calls. Laid over a layout, explode(view) shrinks and fades the
// view out while pieces of its picture fly out from its place and fade on this field. The caller
// restores the view's scale and alpha itself.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * explode(view) works from a snapshot bitmap of the view. It keeps the colour of one pixel from
 * each cell of a 12×12 grid and skips fully transparent cells. Each kept pixel becomes a circle
 * that moves under gravity, shrinks to half size and fades out over 900 ms. The burst stays in the
 * list that onDraw paints until its animator ends. Unlike the library's explode(View), the view is
 * not shaken before it shrinks.
 */
public class ExplosionField extends View {

    private static final long DURATION = 900;
    private static final int GRID = 12;

    private final List<Burst> bursts = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final int[] fieldLocation = new int[2];
    private final int[] viewLocation = new int[2];

    public ExplosionField(Context context) {
        super(context);
    }

    public ExplosionField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void explode(final View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        getLocationInWindow(fieldLocation);
        view.getLocationInWindow(viewLocation);
        float left = viewLocation[0] - fieldLocation[0];
        float top = viewLocation[1] - fieldLocation[1];

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        final Burst burst = new Burst(bitmap, left, top);
        bitmap.recycle();
        bursts.add(burst);

        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION / 6).start();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                burst.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bursts.remove(burst);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Burst burst : bursts) {
            float t = burst.progress;
            for (Piece piece : burst.pieces) {
                float x = piece.x + piece.vx * t;
                float y = piece.y + piece.vy * t + piece.gravity * t * t;
                paint.setColor(piece.color);
                paint.setAlpha((int) (alphaOf(piece.color) * (1f - t)));
                canvas.drawCircle(x, y, piece.radius * (1f - t * 0.5f), paint);
            }
        }
    }

    private static int alphaOf(int color) {
        return color >>> 24;
    }

    private final class Burst {
        final List<Piece> pieces = new ArrayList<>();
        float progress;

        Burst(Bitmap bitmap, float left, float top) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float cellW = w / (float) GRID;
            float cellH = h / (float) GRID;
            float spread = Math.max(w, h) * 1.5f;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    int px = (int) Math.min(w - 1, (i + 0.5f) * cellW);
                    int py = (int) Math.min(h - 1, (j + 0.5f) * cellH);
                    int color = bitmap.getPixel(px, py);
                    if (alphaOf(color) == 0) {
                        continue;
                    }
                    Piece piece = new Piece();
                    piece.color = color;
                    piece.x = left + px;
                    piece.y = top + py;
                    piece.vx = (px - w / 2f) / w * spread * (0.5f + random.nextFloat());
                    piece.vy = (py - h / 2f) / h * spread * (0.5f + random.nextFloat()) - spread * 0.3f;
                    piece.gravity = spread * 0.6f;
                    piece.radius = Math.max(1f, Math.min(cellW, cellH) / 2f * (0.5f + random.nextFloat()));
                    pieces.add(piece);
                }
            }
        }
    }

    private static final class Piece {
        int color;
        float x;
        float y;
        float vx;
        float vy;
        float gravity;
        float radius;
    }
}
