/*
 * Supplies autocomplete suggestions by searching stored Memo records by title. The Filter runs
 * performFiltering off the main thread and calls search. publishResults then swaps in the new
 * list, which getItem and getCount serve rows from. Each suggestion reads as the title followed by
 * the body in parentheses, while getNames exposes just the bodies in the same order.
 */
package ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import app.model.Memo;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends ArrayAdapter<String> implements Filterable {

    /**
     * Public and replaced on the main thread when a search publishes. getItem and getCount read
     * whichever list is current.
     */
    public ArrayList<String> results = new ArrayList<>();
    /**
     * Refilled by each search in step with its returned list, so names.get(i) is the body of
     * suggestion i from the latest search.
     */
    private List<String> names = new ArrayList<>();

    public SearchAdapter(FragmentActivity context, int resource) {
        super(context, resource);
    }


    /**
     * Matches titles that contain query in any case and sorts them by title ascending. A memo
     * titled Tea with body Green gives the suggestion Tea ( Green ) and the name Green.
     */
    private ArrayList<String> search(String query) {
        ArrayList<String> tmpList = new ArrayList<>();
        // Realm instances are confined to their thread, so the filtering thread opens its own. It
        // is closed only after the strings are copied out, because results cannot be read once it
        // is closed.
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Memo> realmResults = realm.where(Memo.class).contains("title", query, Case.INSENSITIVE).or().contains("title", query, Case.SENSITIVE).sort("title", Sort.ASCENDING).findAll();
        names.clear();
        for (Memo memo : realmResults) {
            names.add(memo.getBodyValue());
            tmpList.add(memo.getTitleValue() + " ( " + memo.getBodyValue() + " )");
        }
        realm.close();

        return tmpList;
    }

    /**
     * Returns the live list, which the next search clears and refills.
     */
    public List<String> getNames() {
        return names;
    }

    @Override
    public String getItem(int position) {
        return results.get(position);
    }

    @Override
    public int getCount() {

        return results.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Only a non-null constraint queries Realm.
                if (constraint != null) {

                    ArrayList<String> found = search(constraint.toString());
                    // Assign the data to the FilterResults
                    filterResults.values = found;
                    filterResults.count = found.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // New results replace the adapter's list here, on the main thread; without any the
                // adapter's own list is published again. An empty list invalidates the data set.
                if (results.values != null) SearchAdapter.this.results = (ArrayList<String>) results.values;
                results.values = SearchAdapter.this.results;
                results.count = SearchAdapter.this.results.size();

                if (results.count <= 0) {
                    notifyDataSetInvalidated();
                } else {
                    SearchAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }
}
