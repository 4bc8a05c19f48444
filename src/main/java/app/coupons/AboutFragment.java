package app.coupons;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.l_2;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.ui.AppUtils;

import app.config.ApiUrls;

import app.views.ViewUtils;

/**
 * Shows the about screen: description, version, mail and phone fields.
 */
public class AboutFragment extends l_2 {

    TextView appVersionText;
    TextView versionText;
    TextView descriptionText;
    TextView descriptionContentText;
    TextView mailText;
    TextView mailContentText;
    TextView phoneText;
    TextView phoneContentText;

    /**
     * Passes an empty string for all eight text views and bolds the four heading views.
     */
    public void clearFields() {
        AppUtils.setText(o(), descriptionText, "");
        AppUtils.setText(o(), appVersionText, "");
        AppUtils.setText(o(), mailText, "");
        AppUtils.setText(o(), versionText, "");
        AppUtils.setText(o(), descriptionContentText, "");
        AppUtils.setText(o(), mailContentText, "");
        AppUtils.setText(o(), phoneText, "");
        AppUtils.setText(o(), phoneContentText, "");

        // Passing the current typeface keeps its font family and changes only the style.
        descriptionText.setTypeface(descriptionText.getTypeface(), Typeface.BOLD);
        mailText.setTypeface(mailText.getTypeface(), Typeface.BOLD);
        appVersionText.setTypeface(appVersionText.getTypeface(), Typeface.BOLD);
        phoneText.setTypeface(phoneText.getTypeface(), Typeface.BOLD);

    }

    @Override
    public void D0(Menu menu) {
        super.D0(menu);
        // The menu must contain search_icon, because findItem returns null when the id is absent.
        MenuItem mSearch = menu.findItem(R.id.search_icon);
        mSearch.setVisible(false);
    }

    public void showDescription() {
        // The description comes from a fixed constant, not from a request.
        String title = ApiUrls.ApiMessages.AboutLabels.description;
        descriptionContentText.setText(title);
    }

    @Override
    public void l0(Bundle savedInstanceState) {
        super.l0(savedInstanceState);
        n1(true);
    }

    @Override
    public View p0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every id below must exist in fragment_faq as a TextView, or the casts and later calls
        // fail.
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        Log.e(AppUtils.getLogTag() + " ", " onCreate  =======");
        appVersionText = (TextView) rootView.findViewById(R.id.about_app_version);
        versionText = (TextView) rootView.findViewById(R.id.about_version);
        descriptionText = (TextView) rootView.findViewById(R.id.about_description);
        descriptionContentText = (TextView) rootView.findViewById(R.id.about_description_content);
        mailText = (TextView) rootView.findViewById(R.id.about_mail);
        mailContentText = (TextView) rootView.findViewById(R.id.about_mail_content);
        phoneText = (TextView) rootView.findViewById(R.id.about_phone);
        phoneContentText = (TextView) rootView.findViewById(R.id.about_phone_content);

        ViewUtils.setupView(rootView);
        showDescription();
        clearFields();

        return rootView;

    }
}
