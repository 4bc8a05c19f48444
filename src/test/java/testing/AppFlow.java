/*
 * Helpers that drive the app in Robolectric tests as a user would. waitFor is the wait they all
 * share: any step whose result comes back asynchronously, such as the login answer or the next
 * started activity, polls its condition while idling the main looper, so callbacks posted there
 * can run. logIn sends a real request through the app's Volley queue and stores the first parsed
 * user in SessionManager. follow, type, click and dialogMessage act on screens and dialogs. seed,
 * serverWith and serverDown choose which stub server the app talks to.
 */
package testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlador.apps.omezyoecom.R;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import app.parser.UserParser;
import app.session.SessionManager;
import config.AppConfig;
import config.ApiUrls;
import network.VolleySingleton;
import requests.CouponsRequest;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the app's screens as a user does: opens the screen the last one started, types
 * into fields, and waits (idling the main looper) while the server's answer comes back.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /**
     * The condition is checked once before any idling, so one already met returns at once. After
     * that there are up to 300 rounds of 50 ms fake looper time plus 10 ms real sleep, about 3 s
     * of real waiting in all. If the condition is never met, assertTrue fails the test.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        boolean reached = done.call();
        for (int i = 0; i < 300 && !reached; i++) {
            // Idling runs what was posted to the main looper, such as Volley's delivered
            // responses. The real sleep gives the network thread time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            reached = done.call();
        }
        assertTrue(reached);
    }

    /**
     * Logs the seeded user (asha@example.com) in through the app's own LOGIN request and session
     * store, as the login screen does.
     */
    public static void logIn() throws Exception {
        // A one-element array lets the anonymous listeners store the answer where waitFor's lambda
        // can read it.
        final String[] answer = new String[1];
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().add(new CouponsRequest(
                Request.Method.POST, ApiUrls.ApiEndpoints.LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error still ends the wait, by storing an empty JSON object as the
                // answer.
                answer[0] = "{}";
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // These form parameters of the POST log in as the seeded user.
                Map<String, String> params = new HashMap<>();
                params.put("login", "asha@example.com");
                params.put("password", "secret123");
                return params;
            }
        });
        waitFor(() -> answer[0] != null);
        // The session is filled with the first user parsed from the answer, in the same store the
        // login screen writes to.
        SessionManager.login(new UserParser(new JSONObject(answer[0])).parseUsers().get(0));
    }

    /** The next screen the app started, waiting for it. */
    public static Intent nextScreen() throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out once; the assignment inside the lambda keeps the non-null intent it found.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the next screen the app started, which must be the expected one. */
    public static <T extends Activity> T follow(Class<T> expected) throws Exception {
        Intent intent = nextScreen();
        // Comparing class names makes a wrong screen fail with both names shown.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the started intent, so
        // it sees the extras the previous screen put.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Types text into the field of a screen (an Activity) or a dialog. */
    public static EditText type(Object root, int id, String text) {
        // Any root that is not a Dialog is cast to Activity, so passing some other object throws
        // ClassCastException.
        EditText field = (EditText) (root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id));
        field.setText(text);
        return field;
    }

    public static void click(Object root, int id) {
        View view = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        view.performClick();
    }

    /** The message of the message dialog on screen, or null when none shows. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null also covers a dialog that was closed, or one that is not the message dialog because
        // it has no msgbox view.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.msgbox) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.msgbox)).getText().toString();
    }

    /** Closes the message dialog with its OK button. */
    public static void closeDialog() {
        // Acts on the latest dialog, which must be the message dialog with its ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    }

    /** The shared seed's text (stubs/server/seed.json), for a test to change and hand to serverWith. */
    public static String seed() throws Exception {
        // The path is relative, so it resolves against the test process's working directory.
        return new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
    }

    /** A second server, seeded with this data (a JSON object) instead of the shared seed. */
    public static StubServer serverWith(Object data) throws Exception {
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // StubServer.start reads the seed file through the stub.seed property. Clearing it in
        // finally, even if start fails, means later servers read the shared seed again.
        System.setProperty("stub.seed", file.toString());
        try {
            return StubServer.start();
        } finally {
            System.clearProperty("stub.seed");
        }
    }

    /** Points the app's backend at a server that has stopped, so every request fails to connect. */
    public static StubServer serverDown() {
        // Starting and then stopping a server gives a base URL where nothing listens. BASE_URL is
        // a static field, so the change holds for every later request until it is set again.
        StubServer down = StubServer.start();
        down.stop();
        AppConfig.BASE_URL = down.getBaseUrl();
        return down;
    }
}
