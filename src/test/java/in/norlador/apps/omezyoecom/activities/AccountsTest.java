/*
 * Drives each account flow from the screen where it starts, with the shared stub server reset
 * before every test, so users created in one test do not exist in the next. The helpers rebuild
 * the path a user takes: login type, then the customer choice, then the form. Assertions read both
 * sides: the app side through started screens, dialogs, field errors and SessionManager, and the
 * server side through its stored users and last sent codes. User 1 is the account that logs in by
 * email or phone, and each new sign-up gets id 3.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.norlador.apps.omezyoecom.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.model.Owner;
import app.model.Product;
import app.model.UserProfile;
import app.session.SessionManager;
import config.AppConfig;
import io.realm.Realm;
import menu.MenuAdapter;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppFlow.click;
import static testing.AppFlow.closeDialog;
import static testing.AppFlow.dialogMessage;
import static testing.AppFlow.follow;
import static testing.AppFlow.nextScreen;
import static testing.AppFlow.type;
import static testing.AppFlow.waitFor;

/**
 * The account jobs, each from the screen where the user starts it, against the stub server: log
 * in, social sign-in, sign up, the sign-up code, forgot and reset password, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private static final StubServer server = StubServer.shared();

    @Before
    public void setUp() {
        server.reset();
        // Every app request goes to AppConfig.BASE_URL, which other tests point at failing paths
        // or other servers.
        AppConfig.BASE_URL = server.getBaseUrl();
    }

    /** The login screen as the user reaches it: login type, then customer. */
    private static LoginActivity loginScreen() throws Exception {
        // LoginTypeActivity is built directly instead of going through the splash and the intro.
        click(Robolectric.buildActivity(LoginTypeActivity.class).setup().get(), R.id.ll_user);
        return follow(LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String user, String password) {
        type(login, R.id.login, user);
        type(login, R.id.password, password);
        click(login, R.id.connect);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The sign-in stand-in's screen hands its result back to the login screen. */
    private static void signInReturns(LoginActivity login) {
        // Takes the screen that the login screen just started for sign-in and delivers RESULT_OK
        // back to the login screen with an empty intent. What the login screen does next depends
        // on which account, if any, the sign-in library was given.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
    }

    private static boolean dialogShowing() {
        // getLatestDialog is null until some dialog has been shown, so the null check comes first.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Fills every sign-up field with a valid value so the form passes its checks, submits it, and
     * returns the code screen for the new user.
     */
    private static SignupVerifyActivity signUp() throws Exception {
        click(loginScreen(), R.id.signup);
        SignupActivity signup = follow(SignupActivity.class);
        type(signup, R.id.nameInput, "Neha Singh");
        type(signup, R.id.emailInput, "neha@example.com");
        type(signup, R.id.mobileInput, "9000000001");
        type(signup, R.id.password, "neha1234");
        type(signup, R.id.areaInput, "Civil Lines");
        type(signup, R.id.cityInput, "Bhopal");
        click(signup, R.id.signup);
        return follow(SignupVerifyActivity.class);
    }

    @Test
    public void logInOpensHomeWithTheUserInTheDrawer() throws Exception {
        // Once home opens, the drawer header shows user 1's wallet, cash back and super cash
        // figures.
        logIn(loginScreen(), "asha@example.com", "secret123");
        MainActivity main = follow(MainActivity.class);
        assertEquals("Asha Verma", text(main, R.id.tv_name));
        assertEquals("500.00", text(main, R.id.tv_wallet));
        assertEquals("120.00", text(main, R.id.tv_cashback));
        assertEquals("300.00", text(main, R.id.tv_supercash));
    }

    @Test
    public void logInRefusesWrongAndEmptyCredentials() throws Exception {
        final LoginActivity login = loginScreen();
        logIn(login, "asha@example.com", "wrong-password");
        // The wrong password reaches the server, and the refusal arrives as a dialog whose message
        // is compared word for word, prefix included.
        waitFor(() -> "#Wrong login or password".equals(dialogMessage()));
        closeDialog();
        // Empty fields are refused with a different message; closing the previous dialog first
        // keeps dialogMessage from reading the old one.
        logIn(login, "", "");
        waitFor(() -> "#Enter your email or mobile number and your password".equals(dialogMessage()));
        // Neither attempt started a screen or opened a session.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(SessionManager.hasActiveSession());
    }

    @Test
    public void socialSignInLogsInKnownUsersAndSignsUpNewOnes() throws Exception {
        // Not signed in (Google, then Facebook): the user stays on the login screen, nothing spins.
        LoginActivity login = loginScreen();
        click(login, R.id.googleLayout);
        // The Google click shows a progress dialog while sign-in runs; with no account set, the
        // returned result must dismiss it.
        assertTrue(dialogShowing());
        signInReturns(login);
        assertFalse(dialogShowing());
        click(login, R.id.facebookLayout);
        signInReturns(login);
        // The Facebook result is handled through posted work, so the main looper runs before the
        // check that no dialog was left showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Facebook, unknown email: the mobile dialog with its checks, then the sign-up code.
        LoginManager.setAccount(new AccessToken("fb-token",
                new JSONObject("{\"id\":\"77\",\"name\":\"Neha Singh\",\"email\":\"neha@example.com\"}")));
        // With an account now set, the wait below covers the server round trip; the dialog it
        // looks for is the one that holds a mobile field.
        click(login, R.id.facebookLayout);
        signInReturns(login);
        waitFor(() -> dialogShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.mobileInput) != null);
        Dialog mobile = ShadowDialog.getLatestDialog();
        EditText number = type(mobile, R.id.mobileInput, "98765");
        click(mobile, R.id.submit);
        // A five-digit number fails the mobile check before the area is looked at.
        assertEquals("Please provide the valid mobile no.", number.getError().toString());
        type(mobile, R.id.mobileInput, "9000000001");
        click(mobile, R.id.submit);
        // With a valid number, the empty area is the next field refused.
        assertEquals("Please provide the valid area.", ((EditText) mobile.findViewById(R.id.areaInput)).getError().toString());
        type(mobile, R.id.areaInput, "Civil Lines");
        click(mobile, R.id.submit);
        SignupVerifyActivity verify = follow(SignupVerifyActivity.class);
        // The server created the new user as id 3, and the code screen carries that id; no session
        // exists until the code is confirmed.
        assertEquals(3, verify.getIntent().getIntExtra("user_id", 0));
        assertEquals("neha@example.com", server.user(3).get("email").getAsString());
        assertFalse(SessionManager.hasActiveSession());

        // Google, known email: home.
        GoogleSignInApi.setAccount(new GoogleSignInAccount("Asha Verma", "asha@example.com", null));
        // This email belongs to user 1, so the sign-in logs in directly and the session's owner
        // value carries id 1.
        click(login, R.id.googleLayout);
        signInReturns(login);
        follow(MainActivity.class);
        assertEquals(1, SessionManager.getSession().getOwnerValue().getFailedAttempts());
    }

    @Test
    public void signUpAsksForTheCodeSentToTheMobile() throws Exception {
        SignupVerifyActivity verify = signUp();
        // The new user is id 3 with the typed number, and the server has already sent it a code.
        assertEquals(3, verify.getIntent().getIntExtra("user_id", 0));
        assertEquals("9000000001", server.user(3).get("telephone").getAsString());
        assertTrue(server.lastOtp(3) != null);

        // A corrected number: the code is sent again, to it.
        click(verify, R.id.link_editNo);
        // The stored number is checked only after the resend's progress dialog has closed, and by
        // then the server holds the corrected number.
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.mobileInput, "9000000002");
        click(edit, R.id.submit);
        click(verify, R.id.link_sendAgain);
        waitFor(() -> !dialogShowing());
        assertEquals("9000000002", server.user(3).get("telephone").getAsString());
    }

    @Test
    public void signUpCodeLogsInAndClearsTheBackStack() throws Exception {
        SignupVerifyActivity verify = signUp();
        // Submitting with no code is refused on the field, before any request is made.
        click(verify, R.id.verifyInput);
        assertEquals("Please enter code.", ((EditText) verify.findViewById(R.id.otpInput)).getError().toString());

        String old = server.lastOtp(3);
        // Whatever the current code is, this picks a four-digit value that differs from it, so
        // this attempt is always wrong.
        type(verify, R.id.otpInput, old.equals("1000") ? "1001" : "1000");
        click(verify, R.id.verifyInput);
        waitFor(() -> "Invalid OTP".equals(dialogMessage()));
        closeDialog();

        // Resend: a new code, and the old one no longer works.
        do {
            // A resend can come back with the same code by chance, so it is repeated until the
            // server's code differs. The wait also ends when the progress dialog closes, so each
            // round asks only once.
            click(verify, R.id.link_sendAgain);
            waitFor(() -> !server.lastOtp(3).equals(old) || !dialogShowing());
        } while (server.lastOtp(3).equals(old));
        // The code that the resend replaced is now refused.
        type(verify, R.id.otpInput, old);
        click(verify, R.id.verifyInput);
        waitFor(() -> "Invalid OTP".equals(dialogMessage()));
        closeDialog();

        type(verify, R.id.otpInput, server.lastOtp(3));
        click(verify, R.id.verifyInput);
        Intent home = nextScreen();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masking with both flags checks that the home intent clears the back stack, whatever
        // other flags it carries.
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, home.getFlags() & cleared);
        // Confirming the code opens the session for user 3 and sets that user's status on the
        // server to "1".
        assertEquals(3, SessionManager.getSession().getOwnerValue().getFailedAttempts());
        assertEquals("1", server.user(3).get("status").getAsString());
    }

    @Test
    public void forgotPasswordSetsANewOneThroughTheCode() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.forgotpassword);
        Dialog forgot = ShadowDialog.getLatestDialog();
        // An empty phone is refused on the field before the dialog sends anything.
        click(forgot, R.id.submit);
        assertEquals("Please enter valid telephone", ((EditText) forgot.findViewById(R.id.et_phone)).getError().toString());
        // This number belongs to user 1, whose code is read from the server below.
        type(forgot, R.id.et_phone, "9876543210");
        click(forgot, R.id.submit);

        ForgotPwdVerifyActivity verify = follow(ForgotPwdVerifyActivity.class);
        click(verify, R.id.link_sendAgain);
        // The toast confirms that a new code was sent, and lastOtp then reads that new code.
        waitFor(() -> "OTP sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.otpInput, server.lastOtp(1));
        click(verify, R.id.verifyInput);

        ForgotResetPassword reset = follow(ForgotResetPassword.class);
        EditText password = (EditText) reset.findViewById(R.id.passwordInput);
        // Three refusals in turn: an empty password, one of five characters, and a confirmation
        // that differs.
        click(reset, R.id.submitButton);
        assertEquals(reset.getString(R.string.password_error), password.getError().toString());
        type(reset, R.id.passwordInput, "abc12");
        click(reset, R.id.submitButton);
        assertEquals(reset.getString(R.string.password_minchar_error), password.getError().toString());
        type(reset, R.id.passwordInput, "newpass1");
        type(reset, R.id.confirmPasswordInput, "newpass2");
        click(reset, R.id.submitButton);
        assertEquals(reset.getString(R.string.confirm_password_error),
                ((EditText) reset.findViewById(R.id.confirmPasswordInput)).getError().toString());
        type(reset, R.id.confirmPasswordInput, "newpass1");
        click(reset, R.id.submitButton);

        // A successful reset returns to a fresh login screen with the back stack cleared.
        LoginActivity again = follow(LoginActivity.class);
        assertEquals("Password has been changed successfully!", ShadowToast.getTextOfLatestToast());
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, again.getIntent().getFlags() & cleared);
        // The old password no longer works, and the new one logs in.
        logIn(again, "9876543210", "secret123");
        waitFor(() -> "#Wrong login or password".equals(dialogMessage()));
        closeDialog();
        logIn(again, "9876543210", "newpass1");
        follow(MainActivity.class);
    }

    @Test
    public void logOutFromTheDrawerEndsTheSession() throws Exception {
        logIn(loginScreen(), "asha@example.com", "secret123");
        MainActivity main = follow(MainActivity.class);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.drawerLayout);
        List<Product> rows = ((MenuAdapter) menu.getAdapter()).getItems();
        int logout = -1;
        // Scans every row and keeps the last one whose name is the Logout string.
        for (int i = 0; i < rows.size(); i++) {
            logout = rows.get(i).getName().equals(main.getString(R.string.Logout)) ? i : logout;
        }
        // Scrolling and then idling lets the list bind a view holder at that position; without
        // this, findViewHolderForAdapterPosition can return null for a row that is off screen.
        menu.scrollToPosition(logout);
        shadowOf(Looper.getMainLooper()).idle();
        menu.findViewHolderForAdapterPosition(logout).itemView.performClick();

        // Logout finishes home, ends the session, empties the Owner and UserProfile tables in
        // Realm, and resets the stored user id and the wallet.
        assertTrue(main.isFinishing());
        assertFalse(SessionManager.hasActiveSession());
        assertEquals(0, Realm.getDefaultInstance().where(Owner.class).findAll().size());
        assertEquals(0, Realm.getDefaultInstance().where(UserProfile.class).findAll().size());
        assertEquals(0, SessionManager.UserIdStore.getUserId());
        assertEquals("00.00", SessionManager.getWallet());
        // With no session left, the app restarts from the splash and goes through the intro again
        // to the login type screen.
        follow(SplashActivity.class);
        click(follow(IntroSliderActivity.class), R.id.btn_skip);
        follow(LoginTypeActivity.class);
    }
}
