/*
 * Shows a login prompt page whose single button opens LoginActivity. While the page is shown, it
 * keeps the options menu in step with the cart: the search icon is hidden, and a red badge on the
 * shared MainActivity menu shows the cart count or is hidden when the cart is empty.
 */
package app.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.norlador.apps.omezyoecom.R;

import app.ui.AppUtils;
import cart.CartHelper;
import in.norlador.apps.omezyoecom.activities.LoginActivity;
import in.norlador.apps.omezyoecom.activities.MainActivity;
import views.ViewUtils;

public class LoginFragment extends Fragment {


    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Opting in to the options menu makes the framework call onPrepareOptionsMenu below, which
        // hides search and refreshes the badge.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        Log.e(AppUtils.getTag() +" "," onCreate  =======");

        ViewUtils.applyStyle(v);
        // The layout must hold a view with id login that is a Button, or the cast or the listener
        // call below fails.
        Button login = (Button) v.findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            }
        });
        return v;
    }


    private void updateBadge() {

        // Reads the static MainActivity.optionsMenu, so the activity must have stored its menu
        // before this runs. A count of 3 shows a red bell badge reading 3, while a count of 0
        // hides the badge.
        if (CartHelper.CartCounter.getCount() > 0) {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            ActionItemBadge.update(getActivity(), item, CommunityMaterial.Icon.cmd_bell_ring_outline, ActionItemBadge.BadgeStyles.RED, CartHelper.CartCounter.getCount());
        } else {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            ActionItemBadge.hide(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // The search_icon item must exist in the menu being prepared, since a null result from
        // findItem would throw here.
        menu.findItem(R.id.search_icon).setVisible(false);

        updateBadge();
    }


}
