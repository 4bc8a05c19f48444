/*
 * Wires the payment result screen's views into the activity's fields and routes taps on the orders
 * button to onOrdersClick, so the activity needs no lookups of its own; unbind reverses all of it.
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

public class RazorPayPaymentActivity_ViewBinding implements Unbinder {
  private RazorPayPaymentActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been set to
   * null.
   */
  private View checkOrdersButton;

  public RazorPayPaymentActivity_ViewBinding(final RazorPayPaymentActivity target, View source) {
    this.target = target;

    View view;
    target.lblStatus = Utils.findRequiredViewAsType(source, R.id.lbl_status, "field 'lblStatus'", LinearLayout.class);
    target.iconStatus = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'iconStatus'", ImageView.class);
    target.statusMessage = Utils.findRequiredViewAsType(source, R.id.status_message, "field 'statusMessage'", TextView.class);
    target.responseTitle = Utils.findRequiredViewAsType(source, R.id.title_status, "field 'responseTitle'", TextView.class);
    // findRequiredView throws if the layout lacks this id, and its message names both the field
    // and the click method that need it.
    view = Utils.findRequiredView(source, R.id.btn_check_orders, "field 'btnCheckOrders' and method 'onOrdersClick'");
    target.btnCheckOrders = Utils.castView(view, R.id.btn_check_orders, "field 'btnCheckOrders'", TextView.class);
    checkOrdersButton = view;
    // ButterKnife's debouncing listener drops a tap that arrives while a previous one is still
    // being handled, so onOrdersClick cannot fire twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onOrdersClick();
      }
    });
    target.layoutOrderPlaced = Utils.findRequiredViewAsType(source, R.id.layout_order_placed, "field 'layoutOrderPlaced'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RazorPayPaymentActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblStatus = null;
    target.iconStatus = null;
    target.statusMessage = null;
    target.responseTitle = null;
    target.btnCheckOrders = null;
    target.layoutOrderPlaced = null;

    checkOrdersButton.setOnClickListener(null);
    checkOrdersButton = null;
  }
}
