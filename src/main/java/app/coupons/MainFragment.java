/*
 * Hosts the main tabbed screen: a ViewPager filled by TabAdapter from the shared AppConfig.tabs
 * list, a SlidingTabLayout strip, and a shortcut that opens the dialer. onCreateView builds the
 * pager and then picks the opening tab. That is the last tab if AppController asks for it, or the
 * tab whose width value is -1 when the launching intent has chat set to true. It shows a category
 * preference dialog on first use. The adapter chooses each page's fragment from that tab's height
 * value, and the options menu badge mirrors the cart count.
 */
package app.coupons;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.norlador.apps.omezyoecom.R;

import app.model.Widget;
import app.session.SessionManager;
import cart.CartHelper;
import config.ApiUrls;
import config.AppConfig;
import in.norlador.apps.omezyoecom.AppController;
import in.norlador.apps.omezyoecom.activities.MainActivity;
import in.norlador.apps.omezyoecom.apis.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

    /**
     * Static, so each new onCreateView replaces the pager that every MainFragment instance sees.
     */
    private static ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TabAdapter tabAdapter;
    private FragmentActivity activity;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity is a FragmentActivity.
        this.activity=(FragmentActivity)activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        LinearLayout linCallOrder=(LinearLayout)view.findViewById(R.id.linCallOrder);

        linCallOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // presses call, so no call permission is needed.
                Intent callIntent=new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel","5550101234",null));
                startActivity(callIntent);
            }
        });




        // The page count is taken from the list size at this moment, so tabs added to
        // AppConfig.tabs later appear only once the view is rebuilt.
        tabAdapter = new TabAdapter(getChildFragmentManager(), AppConfig.tabs, AppConfig.tabs.size());

        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(tabAdapter);
        // Keeps tabCount pages alive on each side of the current one. When tabCount matches the
        // number of tabs, no page's view is torn down while swiping.
        viewPager.setOffscreenPageLimit(ApiUrls.ApiMessages.tabCount);

        // Assiging the Sliding Tab Layout View
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
        tabLayout.setCustomTabView(R.layout.tabrow, R.id.tabrow, R.id.notify);
        tabLayout.setViewPager(viewPager);

        tabLayout.setHorizontalFadingEdgeEnabled(true);

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources()
                        .getColor(R.color.tabsScrollColor);
            }
        });

        tabLayout.setViewPager(viewPager);


        // When AppController asks for it, the pager opens on the last tab at index size minus one;
        // for 5 tabs that is index 4.
        if(AppController.shouldStartOnLastTab())
        viewPager.setCurrentItem(AppConfig.tabs.size()-1);

        try{

            // getExtras yields null when the intent carries no extras. The resulting exception is
            // caught below, which leaves the tab chosen above in place.
            if(getActivity().getIntent().getExtras().getBoolean("chat",false))
            {
                // Every tab among the first tabCount whose width value is -1 is selected in turn,
                // so the last match wins; with matches at 1 and 3, the pager ends on 3.
                for(int i=0;i<ApiUrls.ApiMessages.tabCount;i++)
                {
                    if(AppConfig.tabs.get(i).getWidthValue()==-1)
                    {
                        viewPager.setCurrentItem(i);
                    }
                }
            }



        }
        catch (Exception e)
        {


        }

        // With a single tab the strip offers no choice, so it is hidden.
        if(ApiUrls.ApiMessages.tabCount==1){
            tabLayout.setVisibility(View.GONE);
        }


        tabLayout.setDistributeEvenly(false);


        final app.ui.SessionManager prefManager=new app.ui.SessionManager(getActivity());
        if(AppConfig.DEBUG)
        Toast.makeText(getActivity(),""+prefManager.hasPreferences(),Toast.LENGTH_SHORT).show();
        // The category dialog shows until preferences are stored. Because it is non-cancelable,
        // back presses and outside touches do not dismiss it.
        if (!prefManager.hasPreferences()) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            DialogFragment dialog=new CategoryPreferencesDialog();
            dialog.setCancelable(false);
            dialog.show(ft, "dialog");
        }

        return view;
    }


    /**
     * Supplies one page per tab. FragmentPagerAdapter calls getItem only when a page's fragment
     * does not yet exist in the child fragment manager, so the choice made there holds for the
     * life of that fragment.
     */
    public class TabAdapter extends FragmentPagerAdapter {

        List<Widget> tabs;
        List<Integer> placeholders;
        int count;


        public TabAdapter(FragmentManager fm, List<Widget> tabs, int count) {
            super(fm);
            this.tabs = tabs;
            this.count = count;
            // placeholders gets one zero per page, so its size equals count.
            placeholders = new ArrayList<>();
            for (int i = 0; i < this.count; i++)
                placeholders.add(0);

        }

        @Override
        public Fragment getItem(int position) {

            if(AppConfig.DEBUG)
                Log.e("tab",String.valueOf(AppConfig.tabs.get(position).getHeightValue()));



            // The tab's height value picks the page type: -4 featured, -5 about or login, -6
            // contact, -7 coupon list, and any other value a store list.
            if(AppConfig.tabs.get(position).getHeightValue()==-4)
            {

                FeaturedFragment featuredFragment;
                featuredFragment = new FeaturedFragment();

                return featuredFragment;
            }
            else  if(AppConfig.tabs.get(position).getHeightValue()==-5) {
                Fragment fragment=null;
                // The session is checked only when the fragment is first built, so a page created
                // as LoginFragment stays one until the adapter recreates it.
                if(SessionManager.hasActiveSession())
                    fragment=new AboutFragment();
                else
                    fragment = new LoginFragment();

                return fragment;
            }else if(AppConfig.tabs.get(position).getHeightValue()==-6) {
                Fragment fragment=null;
                    fragment = new ContactFragment();
                Bundle args=new Bundle();
                fragment.setArguments(args);
                return fragment;
            }else if(AppConfig.tabs.get(position).getHeightValue()==-7) {
                Fragment fragment=null;
                fragment = new CouponListFragment();
                Bundle args=new Bundle();
                fragment.setArguments(args);
                return fragment;
            }


            else {

                Fragment fragment = null;


                if (AppConfig.tabs.get(position).getHeightValue() > 0) {
                    fragment = new StoreListFragment();
                } else {


                    fragment = new StoreListFragment();
                }
                Bundle args = new Bundle();
                // The store list gets the tab's width value as its category; a tab with width 12
                // yields category 12.
                args.putInt("category", AppConfig.tabs.get(position).getWidthValue());
                fragment.setArguments(args);
                return fragment;
            }
        }

        @Override
        public int getCount() {
            // Returns the count fixed at construction, not the live list size.
            return count;
        }

        /**
         * Titles come from the list passed to the constructor; onCreateView passes AppConfig.tabs,
         * the same list getItem reads.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Generate title based on item position
            return tabs.get(position).getLabelValue();

        }
    }


    private void updateBadge() {

        // Depends on MainActivity.optionsMenu being set. A positive count shows a red bell badge
        // with that number, and zero or less hides it.
        if (CartHelper.CartCounter.getCount() > 0) {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            ActionItemBadge.update(getActivity(), item, CommunityMaterial.Icon.cmd_bell_ring_outline, ActionItemBadge.BadgeStyles.RED, CartHelper.CartCounter.getCount());
        } else {
            MenuItem item = MainActivity.optionsMenu.findItem(R.id.item_samplebadge);
            ActionItemBadge.hide(item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);

        // Runs each time the menu is prepared, so invalidating the options menu refreshes the
        // badge.
        updateBadge();
    }



}
