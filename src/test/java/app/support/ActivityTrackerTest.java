/*
 * Checks that ActivityTracker forwards activity lifecycle events to a registered callback object
 * and stops forwarding once it is unregistered. The callback overrides only created, started and
 * resumed, so the recorded list must hold exactly those three, in that order.
 */
package app.support;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void registeredCallbacksSeeTheLifecycleUntilUnregistered() {
        final List<String> seen = new ArrayList<>();
        ActivityTracker tracker = new ActivityTracker(RuntimeEnvironment.getApplication());
        // register must report true for a fresh tracker, or the test fails before any activity is
        // built.
        assertTrue(tracker.register(new ActivityTracker.ActivityCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                seen.add("created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                seen.add("started");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                seen.add("resumed");
            }
        }));
        // setup drives a new activity through create, start and resume, which fire the three
        // callbacks in that order.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertEquals("[created, started, resumed]", seen.toString());
        // The second activity's setup must add nothing; the count staying at 3 is the proof that
        // unregister detached the callbacks.
        tracker.unregister();
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertEquals(3, seen.size());
    }
}
