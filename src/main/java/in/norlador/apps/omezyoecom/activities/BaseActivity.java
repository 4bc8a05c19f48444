/*
 * Abstract base that makes subclasses supply a layout id and gives them helpers for the action bar
 * and the window.
 */
package in.norlador.apps.omezyoecom.activities;

import android.support.v7.app.AppCompatActivity;

import views.ViewUtils;

/**
 * Base of the Paytm result screens: the layout they name and their toolbar set-up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    /**
     * These screens keep the window's action bar, which shows the title they set.
     */
    public void initToolbar() {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    public void enableHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void initStatusBar() {
        // Window and status bar set-up is left entirely to ViewUtils.setupWindow.
        ViewUtils.setupWindow(this);
    }
}
