/*
 * Inflates the contact layout, styles it through ViewUtils and wires one button. That button opens
 * the dialer with the number from the contact_phone_number string resource.
 */
package app.coupons;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlador.apps.omezyoecom.R;

import views.ViewUtils;

/**
 * The contact tab: the phone number and mail address to reach the team, and a button that dials
 * the number.
 */
public class ContactFragment extends Fragment {

    /**
     * The system recreates fragments through this constructor, so any arguments must go in a
     * Bundle.
     */
    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        ViewUtils.applyStyle(view);

        Button call = (Button) view.findViewById(R.id.contact_call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer, so the user still places the
                // call and no call permission is needed. Uri.fromParts encodes the number as the
                // scheme-specific part.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", getString(R.string.contact_phone_number), null));
                startActivity(callIntent);
            }
        });
        return view;
    }
}
