/*
 * Turns the images JSON extra into Ticket items that GalleryAdapter shows in a grid, with the
 * column count taken from the nbr_gallery_cols resource. The toolbar is titled with the "name"
 * extra, or the gallery string when that is missing. Every tap, on an item or on see more, hands
 * SliderActivity the same raw JSON string and drops the tapped position.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.norlador.apps.omezyoecom.R;

import app.adapters.GalleryAdapter;
import app.model.ImageDetails;
import app.model.Ticket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Grid of a store's images, passed as the JSON extra "ListImages" ({"0":url,…}); a tap opens
 * them full screen in SliderActivity.
 */
public class GalleryActivity extends AppCompatActivity implements GalleryAdapter.OnGalleryClickListener {

    Toolbar toolbar;
    TextView APP_TITLE_VIEW;
    TextView APP_DESC_VIEW;

    /**
     * Kept as received so that the click handler can forward it unchanged.
     */
    private String listImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Binding runs before the toolbar and title fields below are used.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        APP_DESC_VIEW.setVisibility(View.GONE);
        String name = getIntent().getStringExtra("name");
        APP_TITLE_VIEW.setText(name != null ? name : getString(R.string.gallery));

        listImages = getIntent().getStringExtra(ImageDetails.TableNames.listImagesTable);
        List<Ticket> images = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(listImages);
            // Keys are read as "0" up to length-1, so they must run unbroken from 0.
            // {"0":"a","1":"b"} gives two Tickets, while {"1":"a"} fails on key "0" with nothing
            // added.
            for (int i = 0; i < json.length(); i++) {
                Ticket image = new Ticket();
                // Owner, subject and reference all get the same URL string.
                image.setOwner(json.getString("" + i));
                // GalleryAdapter shows the subject.
                image.setSubject(json.getString("" + i));
                image.setReference(json.getString("" + i));
                images.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int cols = getResources().getInteger(R.integer.nbr_gallery_cols);
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(this, cols));
        GalleryAdapter adapter = new GalleryAdapter(this, images);
        // The adapter is given the whole screen width in pixels, not the width of one column.
        adapter.setItemSize(getResources().getDisplayMetrics().widthPixels);
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int pos) {
        Intent intent = new Intent(this, SliderActivity.class);
        intent.putExtra(ImageDetails.TableNames.listImagesTable, listImages);
        startActivity(intent);
    }

    @Override
    public void onSeeMoreClick(View view, int pos) {
        onItemClick(view, pos);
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
