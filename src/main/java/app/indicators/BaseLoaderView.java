/*
 * One shared Paint is handed to drawDots on every draw, so setColor, setAlpha and setColorFilter
 * change every dot at once. The animators come from createAnimators on the first start() and are
 * kept, so that method runs once per drawable. start, stop and isRunning all work on that same
 * kept list.
 */
package app.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A loader drawable: subclasses draw the dots and make the animators that move them. The view that
 * shows it sets it as its drawable (setCallback, setBounds) and calls start() and stop().
 */
public abstract class BaseLoaderView extends Drawable implements Animatable {

    /**
     * White, filled and anti-aliased until setColor is called.
     */
    private final Paint paint = new Paint();
    /**
     * Null until the first start(). stop and isRunning treat null as not running.
     */
    private ArrayList<ValueAnimator> animators;

    public BaseLoaderView() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract void drawDots(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> createAnimators();

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    @Override
    public void draw(Canvas canvas) {
        // Subclasses draw with this paint, so its color, alpha and filter apply to them.
        drawDots(canvas, paint);
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = createAnimators();
        }
        // A second start() while any animator runs does nothing, so animations are not restarted
        // partway through.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            animator.start();
        }
        // Requests the first frame. Later frames depend on invalidation as the animators update.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) {
            // stop() before any start() is a no-op.
            return;
        }
        for (ValueAnimator animator : animators) {
            // end() moves each animator to its final value and fires its end listeners, unlike
            // cancel().
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            // Counts as running while any one animator has started.
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        // Nothing is invalidated here, so the new alpha shows on the next draw.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the paint's alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
