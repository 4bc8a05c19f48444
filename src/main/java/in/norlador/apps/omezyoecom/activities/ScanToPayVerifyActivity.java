/*
 * Confirms a scan-to-pay payment with a one-time code typed by the user. onCreate reads the user
 * id and reward points from the launching Intent and wires three controls: verify posts the code
 * with those values to the VERIFY_OTP endpoint, "send again" posts to RESEND_OTP, and "edit
 * number" opens a small input dialog. Both requests go through the shared Volley queue, show a
 * blocking progress dialog, and report failures through DialogHelper or a custom network-error
 * dialog. A successful verification that parses at least one user shows a confirmation dialog,
 * whose Done button restarts MainActivity on a fresh task.
 */
package in.norlador.apps.omezyoecom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.AppUtils;
import app.ui.ConfirmDialog;
import app.ui.DialogHelper;
import app.ui.Localizer;

import dialogs.CustomDialog;

import com.norlador.apps.omezyoecom.R;

import app.model.UserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.RealmUserHelper;

import config.ApiUrls;
import config.AppConfig;

import requests.CouponsRequest;
import app.parser.JsonResponse;
import network.NetworkUtils;
import network.VolleySingleton;

import app.parser.UserParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanToPayVerifyActivity extends AppCompatActivity {

    Button verifyButton;
    TextView editNoLink;
    TextView sendAgainLink;
    EditText otpEditText;
    EditText mobileInput;
    /**
     * Comes from VolleySingleton in onCreate, so both request methods post to the same shared
     * queue.
     */
    private RequestQueue requestQueue;
    /**
     * Replaced by each request method before it sends; the response and error listeners dismiss
     * whatever this field holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Keeps the most recent network-error dialog returned by showCustomDialog so its title can be
     * set after it is shown.
     */
    private CustomDialog networkErrorDialog;
    /**
     * Set from the "user_id" Intent extra and stays null when the Intent has no extras.
     */
    private String userId;
    /**
     * Set from the "reward_points" Intent extra; sent unchanged as the reward_points parameter of
     * the verify request.
     */
    private String rewardPoints;

    /**
     * Asks the server to send the code again; a reply whose "success" field is 1 only produces a
     * toast, and any other value shows the server's error messages.
     */
    private void resendOtp() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        // Not cancelable, so the user cannot touch the screen until a listener dismisses it.
        progressDialog.show();

        // Evaluated once, before the request is built, and captured by getParams; a logged-out
        // user sends 0.
        int guest_id = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.RESEND_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if(AppConfig.DEBUG)
                        Log.e("doResendCode response", response);

                    JSONObject object = new JSONObject(response);
                    JsonResponse jsonResponse = new UserParser(object);
                    // The reply must carry a numeric "success" field; 1 means the code was sent.
                    int success = Integer.parseInt(jsonResponse.getField("success"));
                    if (success == 1) {
                        Toast.makeText(ScanToPayVerifyActivity.this, "OTP sent successfully!", Toast.LENGTH_LONG).show();
                    } else {

                        // The server's error map is flattened by formatMessages, so only the
                        // values reach the dialog, each prefixed with "#".
                        Map<String, String> errors = jsonResponse.getErrors();
                        DialogHelper.with(ScanToPayVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setMessage(Localizer.localizeOrDefault(formatMessages(errors), "Message error")).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Map<String, String> errors = new HashMap<>();
                    // Routed through the same formatter, this single entry becomes the message
                    // "#Try later "Json parser"".
                    errors.put("JSONException:", "Try later \"Json parser\"");
                    DialogHelper.with(ScanToPayVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setMessage(Localizer.localizeOrDefault(formatMessages(errors), "Message error")).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(AppConfig.DEBUG)
                    Log.e("ERROR", error.toString());
                progressDialog.dismiss();
                Map<String, String> errors = new HashMap<>();
                errors.put("NetworkException:", getString(R.string.check_nework));
                // The dialog is already showing when it is returned, so the title is applied to
                // the open dialog.
                networkErrorDialog = showCustomDialog(errors);
                networkErrorDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley encodes the body, so the code is read from otpEditText at send
                // time rather than at click time.
                Map<String, String> params = new HashMap<>();
                // Concatenation turns a missing user id into the literal text "null" instead of
                // throwing.
                params.put("user_id", "" + userId);
                params.put("otp_code", otpEditText.getText().toString());
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guest_id));

                if(AppConfig.DEBUG) {
                    Log.e("__params__", params.toString());
                }
                return params;
            }
        };
        // Allows one retry; with a backoff multiplier of 1.0 Volley adds the current timeout to
        // itself, so the retry waits twice TIMEOUT_MS.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));
        requestQueue.add(request);

    }


    /**
     * Sends the typed code, user id and reward points to complete the payment; only a reply with
     * "success" equal to 1 and a non-empty user list leads to the confirmation.
     */
    private void verifyOtp() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        int guest_id = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.VERIFY_OTP, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if(AppConfig.DEBUG)
                    Log.e("response", response);

                    JSONObject object = new JSONObject(response);
                    UserParser parser = new UserParser(object);
                    int success = Integer.parseInt(parser.getField("success"));
                    // Any value other than 1 is treated as a rejected code.
                    if (success == 1) {
                        List<UserProfile> users = parser.parseUsers();

                        // An empty user list on success dismisses the progress dialog and shows
                        // nothing further.
                        if (users.size() > 0) {
                            if(AppConfig.DEBUG)
                            Log.e("__", "logged " + users.get(0).getAddress());
                            final ConfirmDialog confirmDialog = new ConfirmDialog();
                            // The dialog is shown before its button is accessed, so positiveButton
                            // is expected to exist once show returns.
                            confirmDialog.show(ScanToPayVerifyActivity.this, getString(R.string.scan_to_pay), "Payment done Successfully!");
                            confirmDialog.positiveButton.setText("Done");
                            confirmDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    Intent intent = new Intent(ScanToPayVerifyActivity.this, MainActivity.class);
                                    // NEW_TASK together with CLEAR_TASK drops every activity on
                                    // the back stack, so Back cannot return to this verify screen
                                    // after payment.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        parser.getErrors();
                        DialogHelper.with(ScanToPayVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().dismiss();
                            }
                        }).setMessage(Localizer.localizeOrDefault("Invalid OTP", "Message error")).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Map<String, String> errors = new HashMap<>();
                    errors.put("JSONException:", "Try later \"Json parser\"");
                    DialogHelper.with(ScanToPayVerifyActivity.this).setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogHelper.getInstance().dismiss();
                        }
                    }).setMessage(Localizer.localizeOrDefault(formatMessages(errors), "Message error")).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(AppConfig.DEBUG)
                    Log.e("ERROR", error.toString());
                progressDialog.dismiss();
                Map<String, String> errors = new HashMap<>();
                errors.put("NetworkException:", getString(R.string.check_nework));
                networkErrorDialog = showCustomDialog(errors);
                networkErrorDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + userId);
                params.put("otp_code", otpEditText.getText().toString());
                params.put("reward_points", rewardPoints);
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guest_id));

                if(AppConfig.DEBUG)
                Log.e("__params__", params.toString());
                return params;
            }
        };
        // No retry: a server slower than the timeout would otherwise receive this payment twice.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 0, 1.0f));
        // Runs asynchronously; the listeners above are called back after the network round trip.
        requestQueue.add(request);

    }

    /**
     * Lets the user enter a mobile number; a valid entry is stored in mobileNumber and closes the
     * dialog.
     */
    private void showEditMobileDialog() {
        final Dialog dialog = new Dialog(ScanToPayVerifyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_mobile_layout);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The buttons and input are looked up only after setContentView, because the views exist
        // only once the layout is inflated.
        Button dismissButton = (Button) dialog.getWindow().findViewById(R.id.dismiss);
        Button submitButton = (Button) dialog.getWindow().findViewById(R.id.submit);
         mobileInput = (EditText) dialog.getWindow().findViewById(R.id.mobileInput);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileNumber = mobileInput.getText().toString();
                // Only the length is checked: "98765" has 5 characters and gets an error with the
                // dialog left open, while any text of 10 or more characters is accepted.
                if(mobileNumber.length() < 10) {
                    mobileInput.setError("Please provide the valid mobile no.");
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    String mobileNumber;
    /**
     * Joins the map's values, each prefixed with "#", separated by "<br>"; keys are dropped. For
     * {a=x, b=y} the result is "#x<br>#y", with the order following the HashMap's iteration. An
     * empty map gives "".
     */
    public String formatMessages(Map<String, String> errors) {
        String message = "";
        for (String key : errors.keySet()) {
            // Adding the separator only when something is already present keeps a leading "<br>"
            // out of the result.
            if (!message.equals("")) {
                message += "<br>";
            }
            message += "#" + errors.get(key);
        }
        return message;
    }

    //shows a custom dialog
    public CustomDialog showCustomDialog(Map<String, String> errors) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setContentView(R.layout.fragment_dialog_costum);
        // With the dialog not cancelable and the cancel button hidden, the ok button is the only
        // way to close it.
        dialog.setCancelable(false);
        String message = "";
        for (String key : errors.keySet()) {
            if (!message.equals("")) {
                message += "<br>";
            }
            message += "#" + errors.get(key);
        }

        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        TextView msg = (TextView) dialog.findViewById(R.id.msgbox);

        // With an empty map the message view keeps whatever text the layout defines.
        if (!message.equals("")) {
            msg.setText(Html.fromHtml(message));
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

        // Hidden, so its empty listener is never reached from the screen.
        cancel.setVisibility(View.GONE);
        dialog.show();

        return dialog;
    }

    public ScanToPayVerifyActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scantopay_verify);
        // Fetched before any listener is attached, so a click can never find the queue null.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        verifyButton = (Button) findViewById(R.id.verifyInput);
        otpEditText = (EditText) findViewById(R.id.otpInput);
        editNoLink = (TextView) findViewById(R.id.link_editNo);
        sendAgainLink = (TextView) findViewById(R.id.link_sendAgain);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // log only the length, never the code itself
                Log.e("input type", otpEditText.getText().toString().length() + "-->");
                // An empty field shows an inline error and sends nothing; any non-empty code goes
                // straight to verifyOtp without further checks.
                if (otpEditText.getText().toString().length() == 0) {
                    otpEditText.setError("Please enter code.");
                } else if(otpEditText.getText().toString().length() > 0) {
                    verifyOtp();
                }
            }
        });

        editNoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditMobileDialog();
                // Clears the typed code, so after changing the number the user must enter a code
                // again.
                otpEditText.setText("");
            }
        });

        sendAgainLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });

        // Read after the listeners are set, yet still before any request can start, because
        // requests begin only on clicks; without extras both fields stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getString("user_id");
            rewardPoints = extras.getString("reward_points");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();    // Always call the superclass method first
    }

    @Override
    protected void onStop() {
        super.onStop();     // Always call the superclass method first
    }

}
