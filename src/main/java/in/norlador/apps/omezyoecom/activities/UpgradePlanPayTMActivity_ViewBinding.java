package in.norlador.apps.omezyoecom.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;
import com.wang.avi.AVLoadingIndicatorView;

import o0.a_2;
import o0.b_2;

public class UpgradePlanPayTMActivity_ViewBinding extends BaseActivity_ViewBinding {
    private UpgradePlanPayTMActivity target;

    private View checkOrdersView;

    public UpgradePlanPayTMActivity_ViewBinding(UpgradePlanPayTMActivity target, View source) {
        super(target, source);

        this.target = target;

        target.lblStatus = b_2.c(source, R.id.lbl_status, "field 'lblStatus'", TextView.class);
        target.loader = b_2.c(source, R.id.loader, "field 'loader'", AVLoadingIndicatorView.class);
        target.iconStatus = b_2.c(source, R.id.icon_status, "field 'iconStatus'", ImageView.class);
        target.statusMessage = b_2.c(source, R.id.status_message, "field 'statusMessage'", TextView.class);
        target.responseTitle = b_2.c(source, R.id.title_status, "field 'responseTitle'", TextView.class);
        View view = b_2.b(source, R.id.btn_check_orders, "field 'btnCheckOrders' and method 'onOrdersClick'");
        target.btnCheckOrders = b_2.a(view, R.id.btn_check_orders, "field 'btnCheckOrders'", TextView.class);
        checkOrdersView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clicked) {
                target.onOrdersClick();
            }
        });
        target.layoutOrderPlaced = b_2.c(source, R.id.layout_order_placed, "field 'layoutOrderPlaced'", LinearLayout.class);
    }


}
