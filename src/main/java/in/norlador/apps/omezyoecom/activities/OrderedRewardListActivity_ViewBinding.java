/*
 * Binds the three annotated views of OrderedRewardListActivity: the constructor looks up each id
 * in source and assigns the view to the matching field, and findRequiredViewAsType fails if a view
 * is absent or of another type. unbind nulls those fields and may run only once; a second call
 * throws.
 */
package in.norlador.apps.omezyoecom.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norlador.apps.omezyoecom.R;

import butterknife.internal.Utils;

public class OrderedRewardListActivity_ViewBinding implements Unbinder {
  private OrderedRewardListActivity target;

  public OrderedRewardListActivity_ViewBinding(OrderedRewardListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'toolbar'", Toolbar.class);
    target.APP_TITLE_VIEW = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'APP_TITLE_VIEW'", TextView.class);
    target.APP_DESC_VIEW = Utils.findRequiredViewAsType(source, R.id.toolbar_description, "field 'APP_DESC_VIEW'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderedRewardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.APP_TITLE_VIEW = null;
    target.APP_DESC_VIEW = null;
  }
}
