/*
 * Payment status screen for Paytm that binds the status label, loader, result icon, messages and
 * the order-placed panel from activity_pay_tm. It sets up the toolbar through BaseActivity
 * helpers. The "check orders" button restarts the app at MainActivity with the task cleared.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norlador.apps.omezyoecom.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Paytm status screen: the loader and status line, then the result panel.
 */
public class PayTMActivity extends BaseActivity {

    @BindView(R.id.lbl_status)
    TextView lblStatus;
    @BindView(R.id.loader)
    AVLoadingIndicatorView loader;
    @BindView(R.id.icon_status)
    ImageView iconStatus;
    @BindView(R.id.status_message)
    TextView statusMessage;
    @BindView(R.id.title_status)
    TextView responseTitle;
    @BindView(R.id.btn_check_orders)
    TextView btnCheckOrders;
    @BindView(R.id.layout_order_placed)
    LinearLayout layoutOrderPlaced;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_tm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to come after setContentView, because the bound views are looked up in the
        // layout set just above.
        ButterKnife.bind(this);
        initToolbar();
        enableHomeAsUp();
        initStatusBar();
    }

    @OnClick(R.id.btn_check_orders)
    void onOrdersClick() {
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from
        // MainActivity cannot return to this payment screen.
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
