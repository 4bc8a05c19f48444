/*
 * Connects RazorPayCouponActivity's annotated views and its check-orders click handler when
 * ButterKnife.bind runs, and undoes this in unbind. The constructor finds each required view in
 * source by ID, casts it to the field's type and assigns it to the target. A missing or mismatched
 * view throws with the quoted field description. The btn_check_orders view is kept so unbind can
 * detach its listener, and unbind nulls every bound field and the target.
 */
package in.norlador.apps.omezyoecom.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlador.apps.omezyoecom.R;

public class RazorPayCouponActivity_ViewBinding implements Unbinder {
    private RazorPayCouponActivity target;
    private View checkOrdersView;

    public RazorPayCouponActivity_ViewBinding(final RazorPayCouponActivity target, View source) {
        this.target = target;

        View view;
        target.lblStatus = Utils.findRequiredViewAsType(source, R.id.lbl_status, "field 'lblStatus'", LinearLayout.class);
        target.iconStatus = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'iconStatus'", ImageView.class);
        target.statusMessage = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'statusMessage'", TextView.class);
        target.responseTitle = Utils.findRequiredViewAsType(source, R.id.title_status, "field 'responseTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_check_orders, "field 'btnCheckOrders' and method 'onOrdersClick'");
        target.btnCheckOrders = Utils.castView(view, R.id.btn_check_orders, "field 'btnCheckOrders'", TextView.class);
        checkOrdersView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // handled, so a quick double tap calls onOrdersClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOrdersClick();
            }
        });
        target.layoutOrderPlaced = Utils.findRequiredViewAsType(source, R.id.layout_order_placed, "field 'layoutOrderPlaced'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RazorPayCouponActivity target = this.target;
        // Nulling the target first makes a second unbind throw instead of touching fields that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblStatus = null;
        target.iconStatus = null;
        target.statusMessage = null;
        target.responseTitle = null;
        target.btnCheckOrders = null;
        target.layoutOrderPlaced = null;

        checkOrdersView.setOnClickListener(null);
        checkOrdersView = null;
    }
}
