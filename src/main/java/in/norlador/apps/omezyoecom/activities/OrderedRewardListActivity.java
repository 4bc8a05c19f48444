/*
 * Lists the ordered reward items for one reward, chosen by the "p_id" intent extra. onCreate binds
 * the views with ButterKnife, styles the toolbar through setupViews, and then sets the title to
 * the name RewardStorage returns for that id. The RecyclerView's RewardAdapter is built over
 * rewardList, which is then filled from ApiUrls.orderedRewardItems and announced with
 * notifyDataSetChanged. Back and Up both finish with the same slide animation.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norlador.apps.omezyoecom.R;

import config.ApiUrls;

import io.realm.RealmList;

import app.model.RewardItem;

import app.adapters.RewardAdapter;

import storage.RewardStorage;

import app.ui.AppUtils;

public class OrderedRewardListActivity extends AppCompatActivity {

    private static String logTag = OrderedRewardListActivity.class.getName();
    @BindView(R.id.app_bar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView APP_TITLE_VIEW;
    @BindView(R.id.toolbar_description)
    TextView APP_DESC_VIEW;
    private RecyclerView recyclerView;
    RewardAdapter rewardAdapter;
    RealmList<RewardItem> rewardList = new RealmList<>();

    /**
     * Must run after ButterKnife.bind, because it uses the bound toolbar and text views.
     */
    public  void setupViews(){
        setSupportActionBar( toolbar );
        getSupportActionBar().setTitle( "" );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setDisplayShowTitleEnabled( false );
        getSupportActionBar().setDisplayShowHomeEnabled( false );



        APP_DESC_VIEW.setVisibility( View.GONE );



        AppUtils.setFont( this, APP_DESC_VIEW, "SourceSansPro-Black.otf" );
        AppUtils.setFont( this, APP_TITLE_VIEW, "SourceSansPro-Black.otf" );







        // onCreate later replaces this title with the reward name.
        APP_TITLE_VIEW.setText ( R.string.About_us );
        APP_DESC_VIEW.setVisibility( View.GONE );

    }



    @Override
    public void onBackPressed( ) {
        super.onBackPressed();
        overridePendingTransition( R.anim.righttoleft_enter, R.anim.righttoleft_exit );
    }
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_ordered_coupon_list );
        // Fills toolbar, APP_TITLE_VIEW and APP_DESC_VIEW; any use of them before this line would
        // find them null.
        ButterKnife.bind( this );

        setupViews();
        Log.e ( logTag  + " ", " p_id = " + getIntent().getStringExtra( "p_id" ) );

        // String concatenation turns a null name into the text "null"; the same lookup by id runs
        // again when the adapter is built.
        APP_TITLE_VIEW.setText (  "" + RewardStorage.getById(  getIntent().getStringExtra( "p_id" ) ).getName() );
        APP_TITLE_VIEW.setVisibility( View.VISIBLE );

        setSupportActionBar( toolbar );
        getSupportActionBar().setTitle( "" );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );








        recyclerView = findViewById( R.id.list );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        rewardAdapter = new RewardAdapter( this, rewardList, "" + RewardStorage.getById(  getIntent().getStringExtra( "p_id" ) ).getName() );
        recyclerView.setAdapter( rewardAdapter );
        // The adapter was given rewardList while it was still empty, so notifyDataSetChanged() must
        // stay after this addAll.
        rewardList.addAll ( ApiUrls.orderedRewardItems );

        rewardAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                overridePendingTransition( R.anim.righttoleft_enter, R.anim.righttoleft_exit );

        }
        return super.onOptionsItemSelected( item );
    }
}
