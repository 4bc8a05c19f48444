/*
 * Lists every ImageSummary row in the default Realm through EventAdapter, reading the rows once
 * when the screen is created, and shows the empty view when there are none.
 */
package in.norlador.apps.omezyoecom.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.norlador.apps.omezyoecom.R;

import app.adapters.EventAdapter;
import app.model.ImageSummary;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The events kept on the device.
 */
public class EventLikedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_liked);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.EventLike);
        toolbar.findViewById(R.id.toolbar_description).setVisibility(View.GONE);

        // The Realm results are copied into an ArrayList, so the adapter gets a fixed snapshot.
        // Rows added or removed later do not change this list until the screen is created again.
        List<ImageSummary> events = new ArrayList<>(Realm.getDefaultInstance().where(ImageSummary.class).findAll());
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new EventAdapter(this, events));
        // The list is attached even when empty; only the empty view's visibility depends on the
        // row count, so zero rows show the empty view next to an empty list.
        findViewById(R.id.empty).setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
