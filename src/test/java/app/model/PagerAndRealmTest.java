/*
 * Covers two independent pieces: ImagePagerAdapter inside a real ViewPager, and RealmListeners
 * working on the default Realm. The pager test builds slides with Gson, idles the main looper so
 * the pager lays out pages, and reads back the titles of the attached children. The Realm test
 * seeds banner slides and a profile, registers the listeners, and checks that the slides are gone
 * and that the profile can be found.
 */
package app.model;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlador.apps.omezyoecom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** ImagePagerAdapter in a ViewPager, and RealmListeners on the in-memory Realm. */
@RunWith(RobolectricTestRunner.class)
public class PagerAndRealmTest {

    /**
     * Joins the title of every attached page with ';' in child order, so only pages the pager
     * currently keeps appear.
     */
    private static String titles(ViewPager pager) {
        StringBuilder text = new StringBuilder();
        for (int n = 0; n < pager.getChildCount(); n++) {
            text.append(((TextView) pager.getChildAt(n).findViewById(R.id.titleTextView)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void pagerShowsSlidesAroundTheCurrentOne() {
        List<SlideItem> slides = new ArrayList<>();
        for (String title : new String[]{"Beach", "Hills", "Lake"}) {
            // Gson's fromJson reads leniently, so single-quoted JSON is accepted. The image urls
            // point at the stub server.
            slides.add(new Gson().fromJson("{'title':'" + title + "','imageUrl':'"
                    + StubServer.shared().getBaseUrl() + "/images/" + title + ".png'}", SlideItem.class));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        pager.setAdapter(new ImagePagerAdapter(activity, slides));
        // Idling the main looper lets the pager run its pending layout and create its pages.
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager keeps one page on each side of the current one by default. At item 0 that
        // means pages 0 and 1.
        assertEquals("Beach;Hills;", titles(pager));

        // Moving to the last slide creates it and drops the first one.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // At item 2 the kept pages are 1 and 2. Page 0 falls out of range and is destroyed.
        assertEquals("Hills;Lake;", titles(pager));
    }

    @Test
    public void listenersClearBannerSlidesAndFindTheProfile() {
        // Realm instances are tied to their thread, so all the reads below happen on this test's
        // thread.
        Realm realm = Realm.getDefaultInstance();
        // With no profile stored, the lookup gives null instead of throwing.
        assertNull(RealmListeners.findFirstUserProfile());

        // copyToRealm returns the managed copy, and that copy is what later becomes invalid.
        BannerSlideRealm slide = realm.copyToRealm(new BannerSlideRealm());
        realm.copyToRealm(new BannerSlideRealm());
        UserProfile profile = new UserProfile();
        profile.setDisplayName("Asha Verma");
        realm.copyToRealmOrUpdate(profile);

        // Registering is expected to delete every stored BannerSlideRealm at once, before any
        // assertion runs.
        RealmListeners.registerListeners();
        assertEquals(0, realm.where(BannerSlideRealm.class).findAll().size());
        // A deleted managed object reports itself invalid.
        assertFalse(slide.isValid());
        assertEquals("Asha Verma", RealmListeners.findFirstUserProfile().getDisplayName());
    }
}
