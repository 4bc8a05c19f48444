/*
 * Runs a first-launch walkthrough: a ViewPager shows the layouts in slideLayouts in array order, a
 * row of dots marks the current page, and Next and Skip buttons move on or leave. onCreate builds
 * the views before it attaches the adapter and the page listener, and onPageSelected then keeps
 * the dots and button labels in step with the page. Every exit goes through openHomeScreen, which
 * records in SessionManager that the intro was seen and opens MainActivity or LoginTypeActivity
 * depending on whether a session is active.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.AppUtils;
import app.ui.SessionManager;

import com.norlador.apps.omezyoecom.R;

import config.AppConfig;

public class IntroSliderActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dotViews;
    private int[] slideLayouts;
    private Button skipButton;
    private Button nextButton;
    private SessionManager session;
    private SlideAdapter slideAdapter;


    /**
     * Rebuilds all dots on each call. Every dot first gets inactiveColors[position], then the dot
     * at position gets activeColors[position], so both color arrays need at least
     * slideLayouts.length entries. For example, position 2 gives six dots in inactiveColors[2]
     * with the third one in activeColors[2].
     */
    private void updateDots(int position) {
        dotViews = new TextView[slideLayouts.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(inactiveColors[position]);
            dotsLayout.addView(dotViews[i]);
        }

        // Guards the indexing when there are no slides.
        if (dotViews.length > 0)
            dotViews[position].setTextColor(activeColors[position]);
    }

    private void setTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Adds an offset to the current page with no bounds check, so callers must compare the result
     * with the slide count themselves.
     */
    private int getPositionAfter(int value) {
        return viewPager.getCurrentItem() + value;
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateDots(position);

            // On the last page Next becomes the start label and Skip is hidden, because Next
            // already leads home from there.
            if (position == slideLayouts.length - 1) {
                nextButton.setText(getString(R.string.start));
                skipButton.setVisibility(View.GONE);
            } else {
                nextButton.setText(getString(R.string.next));
                skipButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        // Skip the intro when it was already shown or is turned off
        if (!session.isFirstTimeLaunch() || !AppConfig.isIntroEnabled) {
            openHomeScreen();
            finish();
        }
        // Lets content draw behind the status bar, which setTransparentStatusBar then makes
        // see-through.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.intro_slider_activity);
        Log.e(AppUtils.getTag()+" "," onCreate  =======");

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (Button) findViewById(R.id.btn_skip);
        nextButton = (Button) findViewById(R.id.btn_next);
        slideLayouts = new int[]{
                R.layout.intro_slide_6_new,
                R.layout.intro_slide_5_new,
                R.layout.intro_slide_1_new,
                R.layout.intro_slide_2_new,
                R.layout.intro_slide_3_new,
                R.layout.intro_slide_4_new
        };
        // Draws the dots for page 0 directly, because the listener is added later and only reacts
        // to page changes.
        updateDots(0);
        setTransparentStatusBar();
        slideAdapter = new SlideAdapter();
        viewPager.setAdapter(slideAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeScreen();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page (index 5 of 6) next becomes 6, which is not below the length,
                // so the press leaves the intro.
                int next = getPositionAfter(1);
                if (next < slideLayouts.length) {
                    viewPager.setCurrentItem(next);
                } else {
                    openHomeScreen();
                }
            }
        });
    }

    private void openHomeScreen() {
        // Clears the first-launch flag before navigating, so the check in onCreate bypasses the
        // intro on later launches.
        session.setFirstTimeLaunch(false);
        if (app.session.SessionManager.hasActiveSession()) {
            startActivity(new Intent(IntroSliderActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(IntroSliderActivity.this, LoginTypeActivity.class));
        }
        finish();

    }


    public class SlideAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public SlideAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            // Inflates without attaching and then adds the view explicitly, so the returned object
            // is the page view itself and isViewFromObject can match it by identity.
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the same view that instantiateItem returned, so removing it detaches
            // that page from the pager.
            View view = (View) object;
            container.removeView(view);
        }
    }

    }
