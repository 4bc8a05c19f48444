/*
 * Walks the first-launch path from the splash screen through the intro, the login type choice and
 * the login form to home. It then launches the splash again to check that the stored session leads
 * to home. Screens are reached with AppFlow's follow, and fields and buttons are driven with type
 * and click, so the flow runs on the intents the app itself starts.
 */
package in.norlador.apps.omezyoecom;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.norlador.apps.omezyoecom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;
import in.norlador.apps.omezyoecom.activities.IntroSliderActivity;
import in.norlador.apps.omezyoecom.activities.LoginActivity;
import in.norlador.apps.omezyoecom.activities.LoginTypeActivity;
import in.norlador.apps.omezyoecom.activities.MainActivity;
import in.norlador.apps.omezyoecom.activities.SplashActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppFlow.click;
import static testing.AppFlow.follow;
import static testing.AppFlow.type;

/**
 * The start: the first launch shows the intro, then the login type and the login screen; once
 * logged in, the next launch opens the home screen with its drawer and tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchLeadsToLoginAndASessionOpensHome() throws Exception {
        // The stub is shared by several test classes; resetting it restores its starting data, so
        // the login below matches a known account.
        StubServer.shared().reset();
        AppConfig.BASE_URL = StubServer.shared().getBaseUrl();

        // On a first launch the splash finishes itself once it has started the next screen.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
        IntroSliderActivity intro = follow(IntroSliderActivity.class);
        assertEquals(6, ((ViewPager) intro.findViewById(R.id.view_pager)).getAdapter().getCount());
        click(intro, R.id.btn_skip);
        click(follow(LoginTypeActivity.class), R.id.ll_user);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.login, "asha@example.com");
        type(login, R.id.password, "secret123");
        click(login, R.id.connect);
        follow(MainActivity.class);

        // This time the splash must lead to MainActivity, because the login above left a session.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = follow(MainActivity.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer));
        // The view with id drawerLayout is the drawer's menu list, and it must have at least one
        // row bound.
        assertTrue(((RecyclerView) main.findViewById(R.id.drawerLayout)).getAdapter().getItemCount() > 0);
        ViewPager tabs = (ViewPager) main.findViewById(R.id.pager);
        // The pager has one page per AppConfig.tabs entry, and that list must not be empty.
        assertEquals(AppConfig.tabs.size(), tabs.getAdapter().getCount());
        assertTrue(tabs.getAdapter().getCount() > 0);
    }
}
