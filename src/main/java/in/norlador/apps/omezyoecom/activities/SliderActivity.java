/*
 * Shows a full-screen, swipeable gallery of zoomable images whose URLs arrive as a JSON object in
 * the launching intent under ImageDetails.TableNames.listImagesTable. onCreate turns that object
 * into an ordered URL list and hands it to ImageSliderAdapter, which builds one PhotoView per page
 * and has Picasso load the image into it.
 */
package in.norlador.apps.omezyoecom.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norlador.apps.omezyoecom.R;

import in.norlador.apps.omezyoecom.views.HackyViewPager;

import com.squareup.picasso.Picasso;

import config.AppConfig;
import app.model.ImageDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class SliderActivity extends AppCompatActivity {

    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);

        //get the bundle extras
        List<String> listSlider = new ArrayList<>();
        //get the json
        try {
            JSONObject imageUrlsJson = new JSONObject(getIntent().getExtras().getString(ImageDetails.TableNames.listImagesTable));
            listSlider = new ArrayList<>();
            if (AppConfig.DEBUG) Log.e("url",""+imageUrlsJson.length());
            // Keys are read as "0", "1", up to length()-1; with {"0":"a","2":"b"} the lookup of
            // "1" throws and the list keeps just a.
            for(int i =0;i< imageUrlsJson.length();i++){
                listSlider.add(imageUrlsJson.getString(""+i));
                if (AppConfig.DEBUG) Log.e("addListSlider",imageUrlsJson.getString(""+i));
            }

        } catch (JSONException e) {
            // A parse failure is only logged; the pager still gets the list as far as it was
            // filled, possibly empty.
            e.printStackTrace();
        }

        SliderActivity.ImageSliderAdapter mImageSliderAdapter = new SliderActivity.ImageSliderAdapter(this,listSlider);
        viewPager.setAdapter(mImageSliderAdapter);
    }

    /*........BEGIN SLIDER ADAPTER...*/

    static class ImageSliderAdapter extends PagerAdapter {
        private List<String> imageUrls;
        private Context context;
        public ImageSliderAdapter(Context app, List<String> listSlider) {
            this.imageUrls = listSlider;
            this.context = app;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each page is a new PhotoView added to the container and returned as the page key,
            // which is why isViewFromObject compares identity and destroyItem removes the object
            // as a View.
            PhotoView photoView = new PhotoView(container.getContext());
            Picasso.with(context).load(imageUrls.get(position)).into(photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }
    }

}
