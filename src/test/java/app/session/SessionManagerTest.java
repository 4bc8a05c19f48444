/*
 * Checks the static session that SessionManager keeps through one login, a repeat login, a wallet
 * save and a logout. The steps share that static state, so their order matters: each assertion
 * reads what the call before it left. The user helper builds a UserProfile by running UserParser
 * on a one-user result JSON, so the profile comes through the same parse path as a server answer.
 */
package app.session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.UserProfile;
import app.parser.UserParser;
import in.norlador.apps.omezyoecom.AppController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class SessionManagerTest {

    /**
     * Only the name varies between calls; id_user is always 42 and radius is always "10", and the
     * later assertions read both back.
     */
    private static UserProfile user(String name) throws Exception {
        return new UserParser(new JSONObject("{\"result\":{\"0\":{\"id_user\":42,\"email\":\"a@b.c\","
                + "\"telephone\":\"999\",\"name\":\"" + name + "\",\"radius\":\"10\"}}}")).parseUsers().get(0);
    }

    @Test
    public void loginKeepsTheSessionUntilLogout() throws Exception {
        assertFalse(SessionManager.hasActiveSession());
        assertNull(SessionManager.getSession().getOwnerValue());

        SessionManager.login(user("Asha"));
        assertTrue(SessionManager.hasActiveSession());
        // The parsed id_user comes back through getFailedAttempts and the name through getMobile,
        // and UserIdStore holds the same 42.
        assertEquals(42, SessionManager.getSession().getOwnerValue().getFailedAttempts());
        assertEquals("Asha", SessionManager.getSession().getOwnerValue().getMobile());
        assertEquals(42, SessionManager.UserIdStore.getUserId());
        assertEquals("10", SessionManager.getRadius());

        // A second login of the same user replaces the stored profile.
        SessionManager.login(user("Asha K"));
        assertEquals("Asha K", SessionManager.getSession().getOwnerValue().getMobile());
        // Only the first argument is checked afterwards, through getWallet.
        SessionManager.saveSession("120.00", "5.00", "7.00", 1, "2030-01-01", "2", "Pune", "10");
        assertEquals("120.00", SessionManager.getWallet());

        SessionManager.logout();
        assertFalse(SessionManager.hasActiveSession());
        assertNull(SessionManager.getSession().getOwnerValue());
        assertFalse(SessionManager.UserIdStore.hasUserId());
        // After logout the wallet reads "00.00" instead of the saved "120.00", so logout resets
        // the saved values as well as the owner and the stored id.
        assertEquals("00.00", SessionManager.getWallet());
    }
}
