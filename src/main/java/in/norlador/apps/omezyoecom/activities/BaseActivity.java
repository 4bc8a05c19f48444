package in.norlador.apps.omezyoecom.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.norlador.apps.omezyoecom.R;

import views.ViewUtils;

/**
 * Base of the Paytm result screens: the layout they name and their toolbar set-up.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    public void enableHomeAsUp() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void initStatusBar() {
        ViewUtils.setupWindow(this);
    }
}
