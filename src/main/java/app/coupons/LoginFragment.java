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

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.norlador.apps.omezyoecom.R;

import app.ui.AppUtils;
import badge.BadgeUtils;
import cart.CartHelper;
import in.norlador.apps.omezyoecom.activities.LoginActivity;
import in.norlador.apps.omezyoecom.activities.MainActivity;
import views.ViewUtils;

public class LoginFragment extends Fragment {


    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void l0(Bundle savedInstanceState) {
        n1(true);
        super.l0(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        Log.e(AppUtils.getTag() +" "," onCreate  =======");

        ViewUtils.applyStyle(v);
        Button login = (Button) v.findViewById(R.id.login);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent i = new Intent(o(), LoginActivity.class);
                startActivity(i);
            }
        });
        return v;
    }


    private void updateBadge() {

        if (CartHelper.CartCounter.getCount() > 0) {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            BadgeUtils.showBadge(o(), item, CommunityMaterial.Icon.cmd_bell_ring_outline, BadgeUtils.BadgeColor.RED, CartHelper.CartCounter.getCount());
        } else {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            BadgeUtils.hideBadge(item);
        }
    }

    @Override
    public void D0(Menu menu) {

        super.D0(menu);
        menu.findItem(R.id.search_icon).setVisible(false);

        updateBadge();
    }


}
