/*
 * Connects BuyCouponPayTMActivity's annotated fields to views looked up in the given source view
 * and wires the check-orders button to onOrdersClick. Each required lookup fails with an exception
 * naming the field when its id is missing or the view has the wrong type, so the layout must
 * contain every bound id before the activity uses any of them.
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

public class BuyCouponPayTMActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BuyCouponPayTMActivity target;

  /**
   * Keeps the button view that received the click listener, separately from the target's field.
   */
  private View btnCheckOrdersView;

  public BuyCouponPayTMActivity_ViewBinding(final BuyCouponPayTMActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lblStatus = Utils.findRequiredViewAsType(source, R.id.lbl_status, "field 'lblStatus'", TextView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", AVLoadingIndicatorView.class);
    target.iconStatus = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'iconStatus'", ImageView.class);
    target.statusMessage = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'statusMessage'", TextView.class);
    target.responseTitle = Utils.findRequiredViewAsType(source, R.id.title_status, "field 'responseTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_check_orders, "field 'btnCheckOrders' and method 'onOrdersClick'");
    target.btnCheckOrders = Utils.castView(view, R.id.btn_check_orders, "field 'btnCheckOrders'", TextView.class);
    btnCheckOrdersView = view;
    // The debouncing listener ignores rapid repeat clicks, so onOrdersClick starts MainActivity
    // once for a burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onOrdersClick();
      }
    });
    target.layoutOrderPlaced = Utils.findRequiredViewAsType(source, R.id.layout_order_placed, "field 'layoutOrderPlaced'", LinearLayout.class);
  }
}
