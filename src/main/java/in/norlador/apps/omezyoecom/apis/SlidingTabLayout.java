/*
 * Shows one tab per ViewPager page in a horizontally scrolling strip and paints a coloured bar
 * under the current page's tab. setViewPager builds the tabs from the pager's adapter using the
 * layout, title id and even-spacing flag set earlier, so those setters must run before it. A tab
 * click moves the pager to that page. A page change from the pager redraws the strip and scrolls
 * the selected tab into view. The strip reads the pager and colorizer on every draw, so the bar
 * appears only once both are set.
 */
package in.norlador.apps.omezyoecom.apis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager: one tab per page, built from a custom tab layout, with a bar
 * under the selected tab in the colour the TabColorizer gives for its position.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * These settings are read only while populateTabStrip builds the tabs, so a later change has
     * no effect until setViewPager runs again. setCustomTabView must be called first, because no
     * default tab layout exists.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private TabColorizer tabColorizer;
    private final TabStrip tabStrip;

    /**
     * The listener is held in a final field so the same instance can be removed from the old pager
     * in setViewPager. Only page selection is handled, so the bar moves when a page is selected,
     * not while the user drags.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The strip's onDraw reads the pager's new current item, so this invalidate is what
            // moves the bar.
            tabStrip.invalidate();
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                // This scrolls so the tab's left edge meets the view's left edge. For example, a
                // tab at x=480 scrolls to 480, and the scroll view clamps that to its scroll
                // range.
                smoothScrollTo(tab.getLeft(), 0);
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the view's width when the tabs are narrower than it,
        // which weight-1 tabs need in order to share the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The layout inflated for each tab and the id of its title TextView. The tab's notify view
     * (notifyId) keeps what the layout gives it.
     */
    public void setCustomTabView(int layoutResId, int textViewId, int notifyId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so a repeated call never appends a second row; a null pager
        // leaves the strip empty.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            // Detaching from the previous pager stops its page changes from redrawing or scrolling
            // this strip.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must already have an adapter. One tab is added per page in page order, so
        // child index equals page position, which onPageSelected and onDraw rely on.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // With tabStrip as the parent and attachToRoot false, the view gets
            // LinearLayout.LayoutParams from the layout's attributes, which the cast below needs.
            // The view is attached later by addView.
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            TextView title = (TextView) tabView.findViewById(tabViewTextViewId);
            title.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 gives every tab an equal share whatever its title: 4 tabs
                // in a 1080 px strip get 270 px each.
                lp.width = 0;
                lp.weight = 1;
            }
            // The index is copied into a final local so each click listener keeps its own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
    }

    /**
     * The row of tabs; draws the bar under the tab of the pager's current page.
     */
    private class TabStrip extends LinearLayout {

        /**
         * The bar height is 3 dp converted to pixels and truncated, so a density of 2.625 gives 7
         * px.
         */
        private final Paint paint = new Paint();
        private final int barHeight;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this call the bar is never painted.
            setWillNotDraw(false);
            barHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // No bar is drawn until both a pager and a colorizer exist. setCustomTabColorizer
            // invalidates the strip so the bar shows at once.
            if (viewPager == null || tabColorizer == null) {
                return;
            }
            int position = viewPager.getCurrentItem();
            View tab = getChildAt(position);
            if (tab != null) {
                paint.setColor(tabColorizer.getIndicatorColor(position));
                // The bar spans the tab from its left to its right edge and covers the bottom
                // barHeight pixels. For example, a tab at 270..540 in a 144 px strip with a 7 px
                // bar gets the rectangle (270,137)-(540,144).
                canvas.drawRect(tab.getLeft(), getHeight() - barHeight, tab.getRight(), getHeight(), paint);
            }
        }
    }
}
