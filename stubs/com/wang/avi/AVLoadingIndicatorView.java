// Stand-in for AVLoadingIndicatorView (com.wang.avi): a view that shows the project's pulsing-dots
// loader (app.loader.DotsLoader) in the theme's accent colour, animating while it is attached and
// visible.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.loader.DotsLoader;

public class AVLoadingIndicatorView extends View {

    private static final int DEFAULT_SIZE_DP = 48;

    private final DotsLoader loader = new DotsLoader();

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        // The colour is the theme's colorAccent and attrs are never read, unlike the library view,
        // whose indicatorColor attribute sets it, white by default.
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            loader.setColor(accent.data);
        }
        loader.setCallback(this);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == loader || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        loader.setBounds(0, 0, w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        loader.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            loader.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        loader.stop();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && ViewCompat.isAttachedToWindow(this)) {
            loader.start();
        } else {
            loader.stop();
        }
    }
}
