/*
 * Sign-up form that checks the mobile number, area and password, then posts the full form to
 * SOCIAL_SIGNUP. requestSignup blocks the button behind a non-cancelable progress dialog and
 * captures the guest id and current location. It then queues the request on the shared Volley
 * queue. On success the first parsed user either goes straight to MainActivity or on to
 * SignupVerifyActivity. Server errors and parse failures go through showErrors, and network
 * failures go through showMessageDialog. Both dialogs build their text with joinMessages.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlador.apps.omezyoecom.R;

import app.model.UserProfile;
import app.parser.UserParser;
import app.session.RealmUserHelper;
import app.session.SessionManager;
import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import config.ApiUrls;
import config.AppConfig;

import dialogs.CustomDialog;

import location.LocationHelper;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form: LoginActivity's sign-up request with a typed password. A user who still has to
 * confirm a code goes on to SignupVerifyActivity.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * Looked up once in onCreate; the click handler reads them only when the sign-up button is
     * pressed.
     */
    private EditText nameInput, emailInput, mobileInput, passwordInput, areaInput, cityInput, refCodeInput;
    private Button signupButton;
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    private LocationHelper locationTracker;
    private CustomDialog messageDialog;

    /**
     * Only the click handler calls this, after validation has passed. Each callback re-enables the
     * button and dismisses progressDialog, which this call replaces every time.
     */
    private void requestSignup(final String name, final String email, final String phone, final String password,
                               final String area, final String city, final String code) {
        signupButton.setEnabled(false);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A user who is already logged in sends their getRank value as guest_id; everyone else
        // sends 0.
        final int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;
        // The coordinates are read once here, so a Volley retry sends the same position as the
        // first attempt.
        final double lat = locationTracker.getLatitude();
        final double lng = locationTracker.getLongitude();

        Request<String> request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.SOCIAL_SIGNUP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The button and dialog are restored before parsing, so a parse failure
                        // below still leaves the form usable.
                        signupButton.setEnabled(true);
                        progressDialog.dismiss();
                        try {
                            if (AppConfig.DEBUG) Log.e("response", response);
                            UserParser userParser = new UserParser(new JSONObject(response));
                            // Only a "success" value of 1 counts as success; any other number
                            // shows the server's error map instead.
                            if (Integer.parseInt(userParser.getField("success")) == 1) {
                                List<UserProfile> users = userParser.parseUsers();
                                if (users.size() > 0) {
                                    // A count of 0 logs the user in and goes home; any other count
                                    // sends them to the verification screen. Both paths pass
                                    // getFailedAttempts as "user_id".
                                    if (users.get(0).getCount() == 0) {
                                        SessionManager.login(users.get(0));
                                        startActivity(new Intent(SignupActivity.this, MainActivity.class)
                                                .putExtra("user_id", users.get(0).getFailedAttempts()));
                                    } else {
                                        startActivity(new Intent(SignupActivity.this, SignupVerifyActivity.class)
                                                .putExtra("user_id", users.get(0).getFailedAttempts()));
                                    }
                                    // The form closes only when at least one user was parsed; a
                                    // success reply with no users leaves the form open with no
                                    // message.
                                    finish();
                                }
                            } else {
                                showErrors(userParser.getErrors());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The parse failure reuses the server-error dialog, so the user sees a
                            // message instead of nothing.
                            Map<String, String> messages = new HashMap<>();
                            messages.put("JSONException:", "Try later \"Json parser\"");
                            showErrors(messages);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                signupButton.setEnabled(true);
                progressDialog.dismiss();
                Map<String, String> messages = new HashMap<>();
                messages.put("NetworkException:", getString(R.string.check_nework));
                // Network failures use the CustomDialog instead of DialogHelper; the title is set
                // on the returned dialog after it is already showing.
                messageDialog = showMessageDialog(messages);
                messageDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The typed name fills both "username" and "name". "image", "login_type" and
                // "auth_type" are fixed values for this form.
                Map<String, String> params = new HashMap<>();
                params.put("password", password);
                params.put("username", name);
                params.put("name", name);
                params.put("phone", phone);
                params.put("ref_code", code);
                params.put("area", area);
                params.put("city", city);
                params.put("email", email);
                params.put("image", "");
                params.put("lat", String.valueOf(lat));
                params.put("lng", String.valueOf(lng));
                params.put("login_type", "normal");
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guestId));
                return params;
            }
        };
        // One retry with an unchanged timeout, the same policy as the other requests in these
        // screens.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Both buttons only dismiss the shared DialogHelper instance. The joined text goes through
     * Localizer, with "Message error" as the fallback.
     */
    private void showErrors(Map<String, String> messages) {
        DialogHelper.with(this)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismiss();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismiss();
                    }
                })
                .setMessage(Localizer.localizeOrDefault(joinMessages(messages), "Message error"))
                .show();
    }

    /**
     * Keys are ignored; each value gets a "#" prefix and a "<br>" separator. For example, values
     * "x" and "y" give "#x<br>#y", in HashMap iteration order, and an empty map gives "".
     */
    private String joinMessages(Map<String, String> messages) {
        String message = "";
        for (String key : messages.keySet()) {
            if (!message.equals("")) {
                message += "<br>";
            }
            message += "#" + messages.get(key);
        }
        return message;
    }

    /**
     * The joined text is rendered as HTML so the "<br>" separators become line breaks. The dialog
     * is non-cancelable with Cancel hidden, so only OK closes it.
     */
    private CustomDialog showMessageDialog(Map<String, String> messages) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        dialog.setCancelable(false);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        TextView messageView = (TextView) dialog.findViewById(R.id.msgbox);
        messageView.setText(Html.fromHtml(joinMessages(messages)));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setVisibility(View.GONE);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Created before any click, because requestSignup reads its coordinates.
        locationTracker = new LocationHelper(this);
        // The shared queue from VolleySingleton, kept for every sign-up attempt made from this
        // screen.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        nameInput = (EditText) findViewById(R.id.nameInput);
        emailInput = (EditText) findViewById(R.id.emailInput);
        mobileInput = (EditText) findViewById(R.id.mobileInput);
        passwordInput = (EditText) findViewById(R.id.password);
        areaInput = (EditText) findViewById(R.id.areaInput);
        cityInput = (EditText) findViewById(R.id.cityInput);
        refCodeInput = (EditText) findViewById(R.id.refCodeInput);
        signupButton = (Button) findViewById(R.id.signup);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first failing field gets an error. For example, mobile "98765" has 5
                // characters, so only the mobile field is flagged. Name, email, city and referral
                // code are sent unchecked.
                String mobile = mobileInput.getText().toString();
                String password = passwordInput.getText().toString();
                String area = areaInput.getText().toString();
                // The same checks as LoginActivity's mobile dialog, plus a password.
                if (mobile.length() < 10) {
                    mobileInput.setError("Please provide the valid mobile no.");
                } else if (area.length() == 0) {
                    areaInput.setError("Please provide the valid area.");
                } else if (password.length() == 0) {
                    passwordInput.setError(getString(R.string.password_error));
                } else if (NetworkUtils.isNetworkAvailable(SignupActivity.this)) {
                    requestSignup(nameInput.getText().toString(), emailInput.getText().toString(), mobile, password,
                            area, cityInput.getText().toString(), refCodeInput.getText().toString());
                } else {
                    NetworkUtils.showNetworkUnavailable(SignupActivity.this);
                }
            }
        });
    }
}
