/*
 * Robolectric tests for the app's list code: SearchAdapter filtering Realm memos by title, several
 * RecyclerView adapters whose reused rows must show the second item's values rather than the
 * first's, filter chips marked from an initial choice, and OffersView building offer rows plus a
 * load-more row into a LinearLayout.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlador.apps.omezyoecom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.CouponAdapter;
import app.adapters.CouponAdapter2;
import app.adapters.EventAdapter;
import app.adapters.FilterAdapter;
import app.adapters.FilterAdapter2;
import app.adapters.RewardAdapter;
import app.adapters.RewardsAdapter;
import app.model.CategoryRealm;
import app.model.Contact;
import app.model.ImageSummary;
import app.model.Memo;
import app.model.NamedValue;
import app.model.OrderRealm;
import app.model.RewardItem;
import app.model.Snapshot;
import app.model.Ticket;
import in.norlador.apps.omezyoecom.activities.OffersActivity;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.waitFor;

/** SearchAdapter over the memos in Realm, and OffersView's offer rows. */
@RunWith(RobolectricTestRunner.class)
public class UiAdapterTest {

    /**
     * Filtering reports its count through the listener after the call returns. The count starts at
     * -1 so waitFor can tell when the answer arrived, since 0 is a valid result.
     */
    private static int filter(SearchAdapter adapter, String text) throws Exception {
        final int[] count = {-1};
        adapter.getFilter().filter(text, found -> count[0] = found);
        waitFor(() -> count[0] >= 0);
        return count[0];
    }

    @Test
    public void searchFindsMemosByTitleInAnyCase() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        for (String memo : new String[]{"'title':'Iced coffee','body':'Cold'", "'title':'Tea','body':'Green'",
                "'title':'Coffee beans','body':'Roast'"}) {
            // Gson reads the single-quoted JSON leniently into Memo objects, and they are copied
            // into the default Realm that SearchAdapter searches.
            realm.copyToRealm(new Gson().fromJson("{" + memo + "}", Memo.class));
        }
        SearchAdapter adapter = new SearchAdapter(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                android.R.layout.simple_list_item_1);
        // Slot 0 counts onChanged calls and slot 1 counts onInvalidated calls.
        final int[] changedInvalidated = new int[2];
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changedInvalidated[0]++;
            }

            @Override
            public void onInvalidated() {
                changedInvalidated[1]++;
            }
        });

        // "COFFEE" matches "Iced coffee" and "Coffee beans" but not "Tea", so case is ignored.
        // Coffee beans comes first, and each item shows its title followed by its body in
        // parentheses.
        assertEquals(2, filter(adapter, "COFFEE"));
        assertEquals("Coffee beans ( Roast )", adapter.getItem(0));
        assertEquals("Iced coffee ( Cold )", adapter.getItem(1));
        // getNames holds the bodies in the same order as the items.
        assertEquals(Arrays.asList("Roast", "Cold"), adapter.getNames());

        // No text keeps the last results; no match empties them and invalidates the list.
        assertEquals(2, filter(adapter, null));
        assertEquals(0, filter(adapter, "juice"));
        assertEquals(0, adapter.getCount());
        // Each non-empty result, including the one kept for null, calls onChanged once. The empty
        // result calls onInvalidated instead.
        assertEquals(2, changedInvalidated[0]);
        assertEquals(1, changedInvalidated[1]);
    }

    /** A list of the adapter's rows, laid out, as a screen shows it. */
    private static RecyclerView shown(Activity activity, RecyclerView.Adapter<?> adapter) {
        // measure(0, 0) with unspecified specs, then layout over a 4000 by 8000 box, makes the
        // RecyclerView bind and attach its rows, so findViewHolderForAdapterPosition can return
        // holders.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.measure(0, 0);
        list.layout(0, 0, 4000, 8000);
        return list;
    }

    /** A row bound to item `first`, then reused for item `then`, as a scrolled list does. */
    private static <VH extends RecyclerView.ViewHolder> View reused(Activity activity, RecyclerView.Adapter<VH> adapter, int first, int then) {
        // Binding one holder twice is what recycling does, so a view field set only for the first
        // item would wrongly remain when the second is shown.
        VH holder = adapter.createViewHolder(shown(activity, adapter), 0);
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(RecyclerView chips, int position) {
        // getCreatedFromResId gives the drawable resource the background came from, which tells an
        // active chip from an inactive one.
        return shadowOf(chips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relative).getBackground()).getCreatedFromResId();
    }

    private static ImageSummary event(Double distance) {
        ImageSummary event = new ImageSummary();
        // The two events differ only in the distance, which may be null; both dates lie far ahead.
        event.setAuthor("2030-01-01 10:00:00");
        event.setSourceUrl("2030-01-02 10:00:00");
        event.setLatitudeValue(distance);
        return event;
    }

    private static CategoryRealm line(String applied) {
        CategoryRealm line = new CategoryRealm();
        // Only the applied value differs between lines; the status and the file logo are the same
        // for all.
        line.setCouponApplied(applied);
        line.setCouponStatus("active");
        Ticket logo = new Ticket();
        logo.setOwner("file:///logo.png");
        line.setImage(logo);
        return line;
    }

    @Test
    public void reusedRowsAndChipsShowTheirOwnItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A coupon, a store of rewards and an event 1.5 km away; the next one's distance is unknown.
        Snapshot coupon = new Snapshot();
        coupon.setDistance(1.5);
        // The first item sets the distance text to 1.5 and the second has none, so the reused row
        // must show an empty string, not the stale distance.
        assertEquals("", text(reused(activity, new CouponAdapter(activity, Arrays.asList(coupon, new Snapshot())), 0, 1), R.id.distance));
        Contact store = new Contact();
        store.setDistance(1.5);
        assertEquals("", text(reused(activity, new RewardsAdapter(activity, Arrays.asList(store, new Contact())), 0, 1), R.id.distance));
        EventAdapter events = new EventAdapter(activity, Arrays.asList(event(1.5), event(null)));
        assertEquals("", text(reused(activity, events, 0, 1), R.id.distance));

        // A claimed reward that expired unclaimed, then one still pending: it can be claimed.
        RewardItem expired = new RewardItem(), pending = new RewardItem();
        expired.setApplied("0");
        expired.setStatus("expired");
        pending.setApplied("0");
        pending.setStatus("active");
        // The expired item is bound first, so the row reused for the pending item must show
        // linClaim visible again.
        View claim = reused(activity, new RewardAdapter(activity, Arrays.asList(expired, pending), ""), 0, 1);
        assertEquals(View.VISIBLE, claim.findViewById(R.id.linClaim).getVisibility());

        // Ordered coupons, all live: one not redeemed yet, one waiting for its code.
        CategoryRealm bought = line("0"), waiting = line("2");
        CouponAdapter2 cards = new CouponAdapter2(activity, Arrays.asList(bought, waiting), "ORD1");
        View card = reused(activity, cards, 0, 1);
        // After binding applied "0" and then applied "2", the card shows the apply button,
        // labelled "Pending" for the waiting item.
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnApply).getVisibility());
        assertEquals("Pending", text(card, R.id.btnApply));
        // In the reverse order, binding the bought item after the waiting one must hide btnReSend.
        assertEquals(View.GONE, reused(activity, cards, 1, 0).findViewById(R.id.btnReSend).getVisibility());

        // Chips made with the second one chosen show it active.
        List<NamedValue> chips = Arrays.asList(new NamedValue("ALL"), new NamedValue("FOOD"), new NamedValue("SPA"));
        // The third argument, 1, chooses FOOD; only that chip gets bg_filter_active, and ALL stays
        // inactive.
        RecyclerView prices = shown(activity, new FilterAdapter2(activity, chips, 1));
        assertEquals(R.drawable.bg_filter_active, background(prices, 1));
        assertEquals(R.drawable.bg_filter_inactive, background(prices, 0));
        RecyclerView categories = shown(activity, new FilterAdapter(activity, chips, 1));
        assertEquals(R.drawable.bg_filter_active, background(categories, 1));
        assertEquals(R.drawable.bg_filter_inactive, background(categories, 0));
    }

    @Test
    public void offersViewShowsSixRowsAndLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<OrderRealm> offers = new ArrayList<>();
        // Seven offers with values 0, 5, … 30, all in store 4.
        for (int n = 0; n < 7; n++) {
            OrderRealm offer = new OrderRealm();
            offer.setName("Offer " + n);
            offer.setDescription("<b>Detail</b> " + n);
            offer.setOfferValue(n * 5);
            offer.setStoreId(4);
            offers.add(offer);
        }
        LinearLayout layout = new LinearLayout(activity);
        final List<Integer> clicked = new ArrayList<>();
        // The row layout and the offers are set first; into() then inflates the rows into the
        // given layout.
        OffersView view = OffersView.create(activity).setLayout(R.layout.item_store_offer).setOffers(offers).into(layout);
        view.setListener(position -> clicked.add(position));

        // Seven offers give seven children, and child 6 carries the loadMore control used below.
        assertEquals(7, layout.getChildCount());
        assertEquals("Offer 1", ((TextView) layout.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // The description's HTML is rendered, so the bold tags drop out and "Detail 1" remains.
        assertEquals("Detail 1", ((TextView) layout.getChildAt(1).findViewById(R.id.detail)).getText().toString());
        // Value 5 shows as "5%", while value 0 in row 0 shows the promo string instead.
        assertEquals("5%", ((TextView) layout.getChildAt(1).findViewById(R.id.price)).getText().toString());
        assertEquals(activity.getString(R.string.promo), ((TextView) layout.getChildAt(0).findViewById(R.id.price)).getText().toString());
        layout.getChildAt(2).performClick();
        // The listener gets the clicked row's position, 2 here.
        assertEquals(Arrays.asList(2), clicked);

        // Load more opens all offers of the first offer's store.
        layout.getChildAt(6).findViewById(R.id.loadMore).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        // OffersActivity receives the first offer's store id, 4, under "store_id".
        assertEquals(4, next.getIntExtra("store_id", 0));

        // Rendering again replaces the rows; six offers or fewer get no load-more row.
        view.setOffers(offers.subList(0, 6)).into(layout);
        // The earlier seven children are removed first, and six offers give exactly six rows.
        assertEquals(6, layout.getChildCount());
    }
}
