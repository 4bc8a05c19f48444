/*
 * Confirms a mobile sign-up by one-time code: the verify button posts the typed code, the user id
 * from the launching intent, the device token, MAC address and a guest id to the verify endpoint.
 * On success the returned profile becomes the session and MainActivity starts as a fresh task. The
 * send-again link posts the same body to the resend endpoint, adding a number corrected in the
 * edit-number dialog. Both requests share one progress-dialog field and the RequestQueue set in
 * onCreate. Server and parse errors show in DialogHelper dialogs, and network failures in a
 * CustomDialog built by showErrorDialog.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.DialogHelper;
import app.ui.AppUtils;
import app.ui.Localizer;

import com.norlador.apps.omezyoecom.R;

import app.model.UserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.RealmUserHelper;
import app.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.parser.UserParser;

import dialogs.CustomDialog;
import config.AppConfig;
import config.ApiUrls;
import network.NetworkUtils;
import network.VolleySingleton;
import requests.CouponsRequest;

public class SignupVerifyActivity extends AppCompatActivity {

    /**
     * Null until the edit-number dialog's submit is tapped, which is why resendCode checks for
     * null before reading its length.
     */
    String mobileNumber;
    Button verifyButton;
    /**
     * Read inside getParams of both requests, not at click time.
     */
    EditText otpInput;
    /**
     * Bound only once showEditMobileDialog runs, and rebound to the new dialog's field each time
     * it opens.
     */
    EditText mobileInput;
    TextView editNoLink;
    TextView sendAgainLink;

    /**
     * Recreated at the start of each request and dismissed from that request's response or error
     * callback through this field.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken from VolleySingleton in onCreate; both request methods add to it, so onCreate must
     * have run before either is called.
     */
    private RequestQueue requestQueue;

    private int userId = 0;//this will set as get extra from params

    /**
     * Holds the latest network-error dialog so its title can be set after showErrorDialog has
     * already shown it.
     */
    private CustomDialog errorDialog;

    /**
     * A success reply here only logs the first returned profile and leaves the session and screen
     * unchanged; a reply whose success field is not 1 shows the server's error values joined by
     * buildMessage.
     */
    private void resendCode () {
        progressDialog = new ProgressDialog(SignupVerifyActivity.this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Computed once per call and captured by getParams: a logged-in user's rank goes out as
        // guest_id, otherwise 0.
        int guestId = RealmUserHelper.isLoggedIn() ?RealmUserHelper.getCurrentUser().getRank() : 0;
        CouponsRequest couponsRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.RESEND_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject jsonObject;
                try {
                    if (AppConfig.DEBUG) Log.e("doResendCode response", response);
                    jsonObject = new JSONObject(response);
                    UserParser parser = new UserParser(jsonObject);
                    // The success field is parsed as an integer, and any value other than 1 takes
                    // the error branch.
                    if (Integer.parseInt(parser.getField("success")) ==1) {
                        List<UserProfile> userProfiles = parser.parseUsers();
                        if (userProfiles.size() > 0) {
                            UserProfile up = userProfiles.get(0);
                            if (AppConfig.DEBUG) Log.e("__","logged " +  up.getMobile());
                        }
                    } else {
                        Map<String, String> errors = parser.getErrors();
                        // Both buttons only dismiss the shared DialogHelper dialog, so the user
                        // stays on this screen and can try again.
                        DialogHelper.with(SignupVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setMessage(Localizer.localizeOrDefault(buildMessage(errors), "Message error")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON becomes a one-entry map so it is formatted like
                    // server errors; buildMessage turns it into #Try later "Json parser".
                    Map<String, String> error = new HashMap<>();
                    error.put("JSONException:", "Try later \"Json parser\"");
                    DialogHelper.with(SignupVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setMessage(Localizer.localizeOrDefault(buildMessage(error), "Message error")).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                progressDialog.dismiss();
                Map<String, String> networkErrors = new HashMap<>();
                // The network failure text comes from a string resource, and the dialog's title is
                // set only after showErrorDialog returns it.
                networkErrors.put("NetworkException:", getString(R.string.check_nework));
                errorDialog = showErrorDialog(networkErrors);
                errorDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This body is the one in verifyCode, plus an edited number; the endpoint differs.
                params.put("user_id", "" + userId);
                params.put("otp_code", otpInput.getText().toString());
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guestId));
                // A number corrected in the edit dialog goes with the resend, so the code goes to it.
                if (mobileNumber != null && mobileNumber.length() >= 10) params.put("phone", mobileNumber);
                if (AppConfig.DEBUG) Log.e("__params__",  params.toString());
                return params;
            }
        };
        // One retry is allowed; with a backoff multiplier of 1.0 Volley adds the full timeout
        // again, so the second attempt waits twice TIMEOUT_MS.
        couponsRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(couponsRequest);
    }

    /**
     * Posts the typed code for userId; the verify button calls this only once the code field is
     * non-empty.
     */
    private void verifyCode () {
        progressDialog = new ProgressDialog(SignupVerifyActivity.this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        int guestId = RealmUserHelper.isLoggedIn() ?RealmUserHelper.getCurrentUser().getRank() : 0;
        CouponsRequest couponsRequest = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.VERIFY_OTP, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if (AppConfig.DEBUG) Log.e("response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    UserParser parser = new UserParser(jsonObject);
                    if (Integer.parseInt(parser.getField("success")) ==1) {
                        List<UserProfile> userProfiles = parser.parseUsers();
                        // A success reply with an empty profile list only dismisses the progress
                        // dialog and leaves the user here.
                        if (userProfiles.size() > 0) {
                            UserProfile up = userProfiles.get(0);
                            if (AppConfig.DEBUG) Log.e("__","logged " +  up.getMobile());
                            // The session is stored before MainActivity starts; NEW_TASK with
                            // CLEAR_TASK removes this activity and everything below it, so back
                            // does not return to verification.
                            SessionManager.login(up);
                            startActivity(new Intent(SignupVerifyActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    } else {
                        // Whatever errors the server lists, the dialog shows the fixed Invalid OTP
                        // text.
                        parser.getErrors();
                        DialogHelper.with(SignupVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setMessage(Localizer.localizeOrDefault("Invalid OTP", "Message error")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Map<String, String> error = new HashMap<>();
                    error.put("JSONException:", "Try later \"Json parser\"");
                    DialogHelper.with(SignupVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setMessage(Localizer.localizeOrDefault(buildMessage(error), "Message error")).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG) Log.e("ERROR", error.toString());
                progressDialog.dismiss();
                Map<String, String> networkErrors = new HashMap<>();
                networkErrors.put("NetworkException:", getString(R.string.check_nework));
                // Same network-failure handling as resendCode: a non-cancelable CustomDialog whose
                // only exit is its ok button.
                errorDialog = showErrorDialog(networkErrors);
                errorDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", "" + userId);
                params.put("otp_code", otpInput.getText().toString());
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guestId));
                if (AppConfig.DEBUG) Log.e("__params__",  params.toString());
                return params;
            }
        };
        // Same policy as resendCode, so at most two attempts, the second with a doubled timeout.
        couponsRequest.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(couponsRequest);
    }

    /**
     * mobileNumber takes the typed value on every submit, even a rejected one; the dialog closes
     * only once 10 or more characters are entered, and only such a number is sent with a resend.
     */
    private void showEditMobileDialog () {

        // A plain Dialog without a title and with a transparent window background, so only the
        // layout's own drawing shows.
        final Dialog dialog = new Dialog(SignupVerifyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_mobile_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final Button dismiss = (Button) dialog.getWindow().findViewById(R.id.dismiss);
        final Button submit = (Button) dialog.getWindow().findViewById(R.id.submit);
        mobileInput = (EditText) dialog.getWindow().findViewById(R.id.mobileInput);

        // Dismiss closes without touching mobileNumber, which keeps whatever the last submit
        // stored.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber = mobileInput.getText().toString();
                // Length is the only test: 9876543 (7 characters) keeps the dialog open with the
                // error, while 9876543210 (10) closes it.
                if (mobileNumber.length()<10) {
                    mobileInput.setError("Please provide the valid mobile no.");
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Joins the map's values into one HTML message
     */
    public String buildMessage(Map<String, String> errors) {

        String message = "";
        // Keys are ignored; each value gets a # prefix and values after the first are preceded by
        // <br>, so {a=x, b=y} gives #x<br>#y in the map's iteration order, and an empty map gives
        // an empty string.
        for (String key : errors.keySet()) {

            if (!message.equals(""))
                message += "<br>";
            message += "#" + errors.get(key);
        }

        return message;
    }
    /**
     * Shows a CustomDialog with the map's values formatted as buildMessage does and rendered
     * through Html.fromHtml, and returns it already showing.
     */
    public CustomDialog showErrorDialog(Map<String, String> errors) {

        final CustomDialog dialog = new CustomDialog(SignupVerifyActivity.this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        // Not cancelable, so back and outside taps leave it open.
        dialog.setCancelable(false);

        String message = "";
        for (String key : errors.keySet()) {
            if (!message.equals(""))
                message += "<br>";
            message += "#" + errors.get(key);
        }
        final Button ok = (Button) dialog.findViewById(R.id.ok);
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        final TextView msgbox = (TextView) dialog.findViewById(R.id.msgbox);
        // With an empty map the message box keeps the layout's own text.
        if (!message.equals("")) {
            msgbox.setText(Html.fromHtml(message));
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Cancel is hidden and its listener does nothing, leaving ok as the only way to close the
        // dialog.
        cancel.setVisibility(View.GONE);
        dialog.show();

        return dialog;
    }

    /**
     * *** ACTIVITY OVERRIDING METHODS ****
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_verify);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");
        // The queue must be set here, before any click can reach verifyCode or resendCode.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        verifyButton = (Button) findViewById(R.id.verifyInput);
        otpInput = (EditText) findViewById(R.id.otpInput);
        editNoLink = (TextView) findViewById(R.id.link_editNo);
        sendAgainLink = (TextView) findViewById(R.id.link_sendAgain);

        //Set listeners..
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("input type",otpInput.getText().toString().length() + "-->");
                // Only emptiness is checked; any non-empty code is sent and judged by the server.
                if (otpInput.getText().toString().length() == 0) {
                    otpInput.setError("Please enter code.");
                } else{
                    verifyCode();
                }
            }
        });
        editNoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //User wants to edit the no..show edit mobile dialog
                showEditMobileDialog();
                // The typed code is cleared as the edit dialog opens, so the next verify or resend
                // sends only what is typed afterwards.
                otpInput.setText("");
            }
        });
        sendAgainLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //resend code trigger here...
                resendCode();
            }
        });

        // Without extras, or without a user_id key (Bundle.getInt then returns 0), userId stays 0
        // and is sent as "0".
        Bundle extras = getIntent().getExtras();
        if (extras!=null) {
            userId = extras.getInt("user_id");
        }
    }

    /**
     * onStart and onStop only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
