/*
 * Draws three dots in a centred row that pulse one after another: the animators from
 * createAnimators write each dot's scale into dotScales, and drawDots reads it on each redraw.
 */
package app.loader;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import app.indicators.BaseLoaderView;

public class DotsLoader extends BaseLoaderView {
    private float[] dotScales = {1f, 1f, 1f};

    @Override
    public void drawDots(Canvas canvas, Paint dotsPaint) {
        // Example: a 100 by 100 view gives a radius of 92/6 ≈ 15.33. The row takes six radii plus
        // two 4-pixel gaps, which equals the smaller side, and the dot centres fall at about 15.3,
        // 50 and 84.7.
        float radius = (Math.min(getWidth(), getHeight()) - 8) / 6f;
        float spacing = 4;

        // first dot sits two dot radii plus one gap left of the centre
        float startX = getWidth() / 2 - (radius * 2 + spacing);
        float startY = getHeight() / 2;

        for (int i = 0; i < 3; i++) {
            float cx = radius * 2 * i + startX + i * spacing;

            canvas.save();
            canvas.translate(cx, startY);
            canvas.scale(dotScales[i], dotScales[i]);
            canvas.drawCircle(0, 0, radius, dotsPaint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int[] delays = {120, 240, 360};

        for (int i = 0; i < 3; i++) {
            final int index = i;

            // Each dot shrinks to 0.3 and grows back over 750 ms, repeating forever. Delays of
            // 120, 240 and 360 ms make the pulse run left to right, and postInvalidate asks for a
            // redraw.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0.3f, 1);
            animator.setDuration(750);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setStartDelay(delays[i]);

            addUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    dotScales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });

            animators.add(animator);
        }

        return animators;
    }
}
