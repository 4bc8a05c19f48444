/*
 * Lets the user choose between customer login, which opens LoginActivity, and the vendor
 * dashboard, which opens in an in-app web view with cookies enabled. The activity itself listens
 * for clicks on the two choice layouts, while the Instagram and Facebook icons start intents built
 * by AppUtils through their own listeners.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.AppUtils;

import com.norlador.apps.omezyoecom.R;

import config.AppConfig;

import views.ViewUtils;

import android.support.v4.content.res.ResourcesCompat;

public class LoginTypeActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout userLayout;
    private LinearLayout vendorLayout;
    private ImageView instaIcon;
    private ImageView fbIcon;
    @Override
    public void onClick(View view) {
        // Compares by reference against the layouts found in onCreate, so only those two views
        // trigger anything here.
        if(view == userLayout) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        else if(view == vendorLayout) {
            // The dashboard address is BASE_URL with a fixed path appended, and cookies are
            // enabled both in the app-wide CookieManager and in the web view builder.
            String url = AppConfig.BASE_URL+ "/webdashboard/";
            CookieManager.getInstance().setAcceptCookie(true);

            new com.wuadam.awesomewebview.AwesomeWebView.Builder(this)
                    .webViewCookieEnabled(true)
                    .showUrl(false)
                    .backPressToClose(true)
                    .statusBarColorRes(R.color.colorPrimary)
                    .theme(R.style.FinestWebViewAppTheme)
                    .titleColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                    .toolbarColor(ResourcesCompat.getColor(getResources(), R.color.defaultColor, null))
                    .show(url);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_type);
        ViewUtils.setupWindow(this);
        userLayout = (LinearLayout) findViewById(R.id.ll_user);
        vendorLayout = (LinearLayout) findViewById(R.id.ll_vendor);
        // Both layouts share this activity as listener, and onClick tells them apart by reference.
        userLayout.setOnClickListener(this);
        vendorLayout.setOnClickListener(this);
        instaIcon = (ImageView)findViewById(R.id.iv_insta);
        fbIcon = (ImageView)findViewById(R.id.iv_fb);
        // The social icons use separate listeners rather than the shared onClick.
        instaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppUtils.getInstagramIntent(LoginTypeActivity.this));
            }
        });
        fbIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AppUtils.getFacebookIntent(LoginTypeActivity.this));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
