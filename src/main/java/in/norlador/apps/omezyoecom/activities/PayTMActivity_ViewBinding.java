/*
 * Binds the payment-status screen's views into fields of the given activity after the base class
 * binds its own, throwing if any required view id is missing from the view tree. The check-orders
 * view is kept in a field and given a debounced click listener that calls the activity's orders
 * handler.
 */
package in.norlador.apps.omezyoecom.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PayTMActivity_ViewBinding extends BaseActivity_ViewBinding {
    private PayTMActivity activity;
    /**
     * The same view as btnCheckOrders, held here as the one carrying the click listener.
     */
    private View checkOrdersView;

    public PayTMActivity_ViewBinding(PayTMActivity activity, View view) {
        super(activity, view);
        this.activity = activity;
        activity.lblStatus = Utils.findRequiredViewAsType(view, R.id.lbl_status, "field 'lblStatus'", TextView.class);
        activity.loader = Utils.findRequiredViewAsType(view, R.id.loader, "field 'loader'", AVLoadingIndicatorView.class);
        activity.iconStatus = Utils.findRequiredViewAsType(view, R.id.icon_status, "field 'iconStatus'", ImageView.class);
        activity.statusMessage = Utils.findRequiredViewAsType(view, R.id.status_message, "field 'statusMessage'", TextView.class);
        activity.responseTitle = Utils.findRequiredViewAsType(view, R.id.title_status, "field 'responseTitle'", TextView.class);
        // Looked up once as a plain View so the field cast and the listener share it; the
        // description names both uses for the missing-view error.
        this.checkOrdersView = Utils.findRequiredView(view, R.id.btn_check_orders, "field 'btnCheckOrders' and method 'onOrdersClick'");
        activity.btnCheckOrders = Utils.castView(checkOrdersView, R.id.btn_check_orders, "field 'btnCheckOrders'", TextView.class);
        // The debouncing listener ignores rapid repeat taps, so onOrdersClick is not run twice
        // from a double tap.
        this.checkOrdersView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onOrdersClick();
            }
        });
        activity.layoutOrderPlaced = Utils.findRequiredViewAsType(view, R.id.layout_order_placed, "field 'layoutOrderPlaced'", LinearLayout.class);
    }
}
