// Stand-in for AutoImageSlider's SliderLayout (com.smarteist.autoimageslider): a pager of the slides
// added to it that moves on to the next slide every few seconds, with the project's page indicator
// (ui.indicator, ui.slider) over its bottom edge. The indicator reads the SliderIndicator attributes
// given to the layout.
package com.smarteist.autoimageslider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import animation.AnimationType;
import ui.indicator.AttributesReader;
import ui.indicator.IndicatorDrawer;
import ui.indicator.SizeCalculator;
import ui.slider.Orientation;
import ui.slider.SliderSettings;
import utils.PositionCalculator;
import values.AnimationValue;

public class SliderLayout extends FrameLayout {

    private final List<SliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private final PageIndicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int scrollTimeInMillis;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            if (slides.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % slides.size(), true);
            }
            handler.postDelayed(this, scrollTimeInMillis);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = slides.get(position).getView();
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PageIndicator(context, attrs);
        indicator.setCount(0);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, indicatorParams);
    }

    public void addSliderView(SliderView sliderView) {
        slides.add(sliderView);
        pager.getAdapter().notifyDataSetChanged();
        indicator.setCount(slides.size());
    }

    public void clearSliderViews() {
        slides.clear();
        pager.getAdapter().notifyDataSetChanged();
        indicator.setCount(0);
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicator.settings.setScrollType(AnimationType.valueOf(animation.name()));
    }

    /**
     * The animation argument is ignored in this stub, and every call installs the same cross-fade
     * transformer, whereas the library applies the transformer that the given SliderAnimations
     * value names.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // FADETRANSFORMATION: the slides stay in place and cross-fade.
                page.setTranslationX(-position * page.getWidth());
                page.setAlpha(Math.max(0, 1 - Math.abs(position)));
            }
        });
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInMillis = seconds * 1000;
        handler.removeCallbacks(nextSlide);
        if (getWindowToken() != null) {
            handler.postDelayed(nextSlide, scrollTimeInMillis);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollTimeInMillis > 0) {
            handler.postDelayed(nextSlide, scrollTimeInMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextSlide);
        super.onDetachedFromWindow();
    }

    /** The page indicator: one item per slide, drawn by ui.indicator's IndicatorDrawer. */
    private static class PageIndicator extends View {

        private final SliderSettings settings = new SliderSettings();
        private final IndicatorDrawer drawer = new IndicatorDrawer(settings);
        private final SizeCalculator sizeCalculator = new SizeCalculator();
        private final AnimationValue value = new AnimationValue();
        private ValueAnimator animator;

        PageIndicator(Context context, AttributeSet attrs) {
            super(context);
            new AttributesReader(settings).readAttributes(context, attrs);
        }

        void setCount(int count) {
            settings.setVisibleCount(count);
            requestLayout();
            invalidate();
        }

        /**
         * The selected item is paddingLeft; during a SWAP the item left (paddingRight,
         * scrollDuration) and the selected one trade places over the settings' delay.
         */
        void select(int position) {
            int last = settings.getPaddingLeft();
            settings.setPaddingLeft(position);
            if (animator != null) {
                animator.cancel();
            }
            if (settings.getScrollType() != AnimationType.SWAP || last == position) {
                settings.setPaddingRight(position);
                settings.setScrollDuration(position);
                drawer.setAnimationValue(null);
                invalidate();
                return;
            }
            settings.setPaddingRight(last);
            settings.setScrollDuration(last);
            final int from = coordinate(last);
            final int to = coordinate(position);
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(settings.getDelay());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    value.setCoordinate((int) (from + (to - from) * fraction));
                    value.setCoordinateReverse((int) (to + (from - to) * fraction));
                    drawer.setAnimationValue(value);
                    invalidate();
                }
            });
            animator.start();
        }

        private int coordinate(int position) {
            return settings.getOrientation() == Orientation.HORIZONTAL
                    ? PositionCalculator.getX(settings, position)
                    : PositionCalculator.getY(settings, position);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            Pair<Integer, Integer> size = sizeCalculator.measure(settings, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(size.first, size.second);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawer.draw(canvas);
        }
    }
}
