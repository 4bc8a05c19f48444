/*
 * Shows the coupons of one order in a vertical list, with that order's id as the title. The order
 * is looked up by the "p_id" extra, while the list items are copied from the shared
 * ApiUrls.orderCoupons collection. Toolbar home and Back both close the screen with the same slide
 * animation.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.AppUtils;

import com.norlador.apps.omezyoecom.R;

import app.adapters.CouponAdapter2;

import config.ApiUrls;

import io.realm.RealmList;

import app.model.CategoryRealm;

import app.data.CouponRepository;

public class orderedCouponList extends AppCompatActivity implements CouponAdapter2.OnItemClickListener {

    @BindView(R.id.app_bar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView APP_TITLE_VIEW;

    @BindView(R.id.toolbar_description)
    TextView APP_DESC_VIEW;

    private RecyclerView recyclerView;
    CouponAdapter2 adapter;

    RealmList<CategoryRealm> couponList = new RealmList<>();

    /**
     * The title text set here is replaced in onCreate by the order id. The later
     * setDisplayShowHomeEnabled(false) overrides the earlier true.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        APP_DESC_VIEW.setVisibility(View.GONE);
        AppUtils.setFont(this, APP_DESC_VIEW, "SourceSansPro-Black.otf");
        AppUtils.setFont(this, APP_TITLE_VIEW, "SourceSansPro-Black.otf");

        APP_TITLE_VIEW.setText(R.string.About_us);
        APP_DESC_VIEW.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(View v, int position) {
    }

    /**
     * The transition is set after super so it applies to this activity as it closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ordered_coupon_list);
        // Initializing butter Knife and Getting the variables from views
        ButterKnife.bind(orderedCouponList.this);

        setupToolbar();
        // The order id from the repository becomes the title; the same lookup is repeated for the
        // adapter below.
        APP_TITLE_VIEW.setText(CouponRepository.findById(getIntent().getStringExtra("p_id")).getOrderId());
        APP_TITLE_VIEW.setVisibility(View.VISIBLE);

        // Setting the action bar again turns home display back on after setupToolbar switched it
        // off.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with the still-empty list; the coupons are added afterwards and
        // notifyDataSetChanged redraws.
        adapter = new CouponAdapter2(this, couponList, CouponRepository.findById(getIntent().getStringExtra("p_id")).getOrderId());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        couponList.addAll(ApiUrls.orderCoupons);
        adapter.notifyDataSetChanged();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes with the same slide animation as Back; the super call still runs and its
            // result is returned.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
