package ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.FragmentActivity;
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

import app.model.Memo;
import app.model.OrderRealm;
import in.norlador.apps.omezyoecom.activities.OffersActivity;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.waitFor;

/** SearchAdapter over the memos in Realm, and OffersView's offer rows. */
@RunWith(RobolectricTestRunner.class)
public class UiAdapterTest {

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
            realm.copyToRealm(new Gson().fromJson("{" + memo + "}", Memo.class));
        }
        SearchAdapter adapter = new SearchAdapter(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                android.R.layout.simple_list_item_1);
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

        assertEquals(2, filter(adapter, "COFFEE"));
        assertEquals("Coffee beans ( Roast )", adapter.getItem(0));
        assertEquals("Iced coffee ( Cold )", adapter.getItem(1));
        assertEquals(Arrays.asList("Roast", "Cold"), adapter.getNames());

        // No text keeps the last results; no match empties them and invalidates the list.
        assertEquals(2, filter(adapter, null));
        assertEquals(0, filter(adapter, "juice"));
        assertEquals(0, adapter.getCount());
        assertEquals(2, changedInvalidated[0]);
        assertEquals(1, changedInvalidated[1]);
    }

    @Test
    public void offersViewShowsSixRowsAndLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<OrderRealm> offers = new ArrayList<>();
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
        OffersView view = OffersView.create(activity).setLayout(R.layout.item_store_offer).setOffers(offers).into(layout);
        view.setListener(position -> clicked.add(position));

        assertEquals(7, layout.getChildCount());
        assertEquals("Offer 1", ((TextView) layout.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("Detail 1", ((TextView) layout.getChildAt(1).findViewById(R.id.detail)).getText().toString());
        assertEquals("5%", ((TextView) layout.getChildAt(1).findViewById(R.id.price)).getText().toString());
        assertEquals(activity.getString(R.string.promo), ((TextView) layout.getChildAt(0).findViewById(R.id.price)).getText().toString());
        layout.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), clicked);

        // Load more opens all offers of the first offer's store.
        layout.getChildAt(6).findViewById(R.id.loadMore).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OffersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("store_id", 0));

        // Rendering again replaces the rows; six offers or fewer get no load-more row.
        view.setOffers(offers.subList(0, 6)).into(layout);
        assertEquals(6, layout.getChildCount());
    }
}
