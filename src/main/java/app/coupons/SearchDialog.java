/*
 * Shows a dialog with no title bar, holding a text field and a distance slider; tapping the search
 * button passes the text and slider value to a registered SearchListener. The distance is kept in
 * a static field, so it carries over between dialogs. It is read from the "distance_value"
 * preference, default 100, only while it is still -1.
 */
package app.coupons;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;
import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

import app.ui.AppUtils;

public class SearchDialog extends Dialog {

    private TextView searchButton, distanceLabel, searchByLabel;
    private SeekBar distanceBar;
    private MaterialAutoCompleteTextView searchInput;
    /**
     * Shared by all instances; -1 means it has not yet been read from preferences.
     */
    private static int distance = -1;
    private static String searchText = "";


    public static SearchDialog create(Context context) {
        return new SearchDialog(context);
    }

    public SearchDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_search);

        searchButton = (TextView) findViewById(R.id.doSearch);
        distanceBar = (SeekBar) findViewById(R.id.distance);
        distanceLabel = (TextView) findViewById(R.id.md);
        searchInput = (MaterialAutoCompleteTextView) findViewById(R.id.search);
        searchByLabel = (TextView) findViewById(R.id.searchBy);

        AppUtils.setFont(context, searchButton, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(context, distanceLabel, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(context, searchInput, "fonts/OpenSans-Bold.ttf");
        AppUtils.setFont(context, searchByLabel, "fonts/OpenSans-Bold.ttf");

        if (distance == -1) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            distance = sharedPreferences.getInt("distance_value", 100);
        }

        String distanceVal = String.valueOf(distance);
        // The value 100 is labelled with a leading plus, as "+100"; other values display as they
        // are.
        if (distance == 100) distanceVal = "+" + String.valueOf(distance);
        distanceLabel.setText(String.format(getContext().getString(R.string.settings_notification_distance_dis), distanceVal));
        distanceBar.setProgress(distance);

        searchInput.setText(searchText);

        distanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String distanceVal = String.valueOf(progress);
                if (progress == 100) distanceVal = "+" + String.valueOf(progress);
                String msg = String.format(getContext().getString(R.string.settings_notification_distance_dis),
                        distanceVal);

                distanceLabel.setText(msg);
                // Each move writes the static distance, so the next dialog opens at this value;
                // nothing here writes it back to preferences.
                distance = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while no listener is set; this code does not close the dialog, so
                // the listener must dismiss it if needed.
                if (listener != null)
                    listener.onSearch(SearchDialog.this, searchInput.getText().toString(), distance);
            }
        });

    }

    public SearchDialog setSearchBy(String search) {
        searchByLabel.setText(search);
        return this;
    }


    private SearchListener listener;

    /**
     * Only the first listener is kept; later calls leave it unchanged but still return this for
     * chaining.
     */
    public SearchDialog setListener(SearchListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
        return this;
    }

    public void showIfHidden() {
        // Calls show only when the dialog is not already showing.
        if (!this.isShowing()) this.show();
    }

    public interface SearchListener {
        void onSearch(SearchDialog dialog, String search, int distance);
    }

}
