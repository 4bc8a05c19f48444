/*
 * Shows an About screen: it inflates a layout, looks up eight labels, fills the description label
 * from a fixed message constant and applies fonts with bold headings. onCreate turns on
 * options-menu handling so that onPrepareOptionsMenu runs and hides the search item. The lookups
 * in onCreateView must finish before showDescription and applyFonts run, because both read the
 * label fields.
 */
package app.coupons;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.ui.AppUtils;

import config.ApiUrls;

import views.ViewUtils;

public class AboutFragment extends Fragment {

    TextView appVersionText;
    TextView versionText;
    TextView descriptionText;
    TextView descriptionContentText;
    TextView mailText;
    TextView mailContentText;
    TextView phoneText;
    TextView phoneContentText;

    public void applyFonts() {
        AppUtils.setFont(getActivity(), descriptionText, "");
        AppUtils.setFont(getActivity(), appVersionText, "");
        AppUtils.setFont(getActivity(), mailText, "");
        AppUtils.setFont(getActivity(), versionText, "");
        AppUtils.setFont(getActivity(), descriptionContentText, "");
        AppUtils.setFont(getActivity(), mailContentText, "");
        AppUtils.setFont(getActivity(), phoneText, "");
        AppUtils.setFont(getActivity(), phoneContentText, "");

        // Passing the label's current typeface with BOLD keeps the face that setFont just set and
        // only adds the style, so these lines must come after the setFont calls. Only the four
        // heading labels are made bold.
        descriptionText.setTypeface(descriptionText.getTypeface(), Typeface.BOLD);
        mailText.setTypeface(mailText.getTypeface(), Typeface.BOLD);
        appVersionText.setTypeface(appVersionText.getTypeface(), Typeface.BOLD);
        phoneText.setTypeface(phoneText.getTypeface(), Typeface.BOLD);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This runs only because onCreate calls setHasOptionsMenu(true); the search item is hidden
        // each time the menu is prepared while this fragment is shown.
        super.onPrepareOptionsMenu(menu);
        MenuItem mSearch = menu.findItem(R.id.search_icon);
        mSearch.setVisible(false);
    }

    public void showDescription() {
        descriptionContentText.setText(ApiUrls.ApiMessages.AboutLabels.description);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq, container, false);
        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        appVersionText = (TextView) rootView.findViewById(R.id.about_app_version);
        versionText = (TextView) rootView.findViewById(R.id.about_version);
        descriptionText = (TextView) rootView.findViewById(R.id.about_description);
        descriptionContentText = (TextView) rootView.findViewById(R.id.about_description_content);
        mailText = (TextView) rootView.findViewById(R.id.about_mail);
        mailContentText = (TextView) rootView.findViewById(R.id.about_mail_content);
        phoneText = (TextView) rootView.findViewById(R.id.about_phone);
        phoneContentText = (TextView) rootView.findViewById(R.id.about_phone_content);

        // Styling is applied to the whole inflated tree first; the description text and fonts then
        // go onto the labels found above.
        ViewUtils.applyStyle(rootView);
        showDescription();
        applyFonts();

        return rootView;

    }
}
