/*
 * Drives the code-verification step of password recovery. onCreate reads the user id from the
 * launching intent and wires three controls. Verify posts the typed code through verifyOtp, "send
 * again" posts the same parameters to the resend endpoint through resendOtp, and "edit number"
 * opens a dialog that collects a mobile number. Both request methods follow one pattern: show a
 * blocking progress dialog, queue a POST on the shared Volley queue, and dismiss the progress
 * dialog in whichever callback fires. Server and parse errors are then reported through
 * DialogHelper and network failures through showMessageDialog. A successful verification opens
 * ForgotResetPassword with an id taken from the returned user.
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

import dialogs.CustomDialog;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import com.norlador.apps.omezyoecom.R;

import app.model.UserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.session.RealmUserHelper;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import config.ApiUrls;
import requests.CouponsRequest;
import network.NetworkUtils;
import network.VolleySingleton;
import app.parser.UserParser;
import app.parser.JsonResponse;

public class ForgotPwdVerifyActivity extends AppCompatActivity {

    Button verifyButton;
    EditText otpInput;
    TextView editNoLink;
    TextView sendAgainLink;
    /**
     * Assigned each time showEditMobileDialog builds its dialog, so it always points at the input
     * of the most recent dialog.
     */
    EditText mobileInput;

    /**
     * Written on every submit click in the edit dialog, including clicks that fail the length
     * check.
     */
    String mobile;



    /**
     * A new dialog replaces this on every request, so only the most recent one is reachable here.
     */
    private ProgressDialog progressDialog;
    private RequestQueue requestQueue;
    /**
     * Holds the dialog from the latest network-error callback, so its title can be set after
     * showMessageDialog has shown it.
     */
    private CustomDialog dialog;
    /**
     * Read from the "user_id" intent extra in onCreate. It stays 0 when the intent has no extras
     * and is then sent as "0".
     */
    private int userId;


    /**
     * Posts the same parameter set as verifyOtp to RESEND_OTP, including whatever code is
     * currently typed. On success it only shows a toast. requestQueue must already have been set
     * by onCreate.
     */
    private void resendOtp() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the two
        // callbacks below dismisses it.
        progressDialog.show();

        // Computed once, before queuing, and captured as final so getParams sends the value from
        // the moment of the call. Without a logged-in user it is 0.
        final int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        CouponsRequest request = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.RESEND_OTP, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first so the progress dialog closes on every path below, including the
                // JSON failure.
                progressDialog.dismiss();
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("doResendCode response", response);
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    JsonResponse jsonResponse = new UserParser(jsonObject);

                    // Success is a "success" field equal to 1. Any other number takes the error
                    // branch and shows the server's own error messages.
                    if (Integer.parseInt(jsonResponse.getField("success")) == 1) {

                        Toast.makeText(ForgotPwdVerifyActivity.this,"OTP sent successfully!",Toast.LENGTH_LONG).show();


                    } else {

                        Map<String, String> errors = jsonResponse.getErrors();

                        DialogHelper.with(ForgotPwdVerifyActivity.this)
                                .setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        DialogHelper.getInstance().dismiss();

                                    }
                                })
                                .setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        DialogHelper.getInstance().dismiss();

                                    }
                                })
                                .setMessage(Localizer.localizeOrDefault(buildMessage(errors), "Message error")).show();


                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                    Map<String, String> errors = new HashMap<>();
                    // A response that is not valid JSON becomes a one-entry error map, so it goes
                    // through the same dialog as server errors.
                    errors.put("JSONException:", "Try later \"Json parser\"");


                    DialogHelper.with(ForgotPwdVerifyActivity.this)
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DialogHelper.getInstance().dismiss();

                                }
                            })
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DialogHelper.getInstance().dismiss();

                                }
                            })
                            .setMessage(Localizer.localizeOrDefault(buildMessage(errors), "Message error")).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                progressDialog.dismiss();
                Map<String, String> errors = new HashMap<>();
                errors.put("NetworkException:", getString(R.string.check_nework));
                // Network failures use the custom dialog instead of DialogHelper, with the
                // network_error title set after the dialog is shown.
                dialog = showMessageDialog(errors);
                dialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the code text and token
                // are read at send time, not when resendOtp was called.
                Map<String, String> params = new HashMap<>();

                params.put("user_id", "" + userId);
                params.put("otp_code", otpInput.getText().toString());
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guestId));

                if (AppConfig.DEBUG) {
                    Log.e("__params__", params.keySet().toString());
                }
                return params;
            }
        };
        // One retry with backoff multiplier 1.0. Volley adds the current timeout times the
        // multiplier before retrying, so with TIMEOUT_MS of T the first try waits T and the retry
        // waits 2T before onErrorResponse runs.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));

        requestQueue.add(request);
    }



    /**
     * Sends the typed code and userId to VERIFY_OTP. On success with at least one parsed user it
     * opens the reset screen. On success with an empty user list it only closes the progress
     * dialog.
     */
    private void verifyOtp() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        CouponsRequest request = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.VERIFY_OTP, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("response", response);
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    UserParser jsonResponse = new UserParser(jsonObject);

                    if (Integer.parseInt(jsonResponse.getField("success")) == 1) {


                        List<UserProfile> users = jsonResponse.parseUsers();

                        // The value put under "user_id" is the first user's getFailedAttempts()
                        // result. ForgotResetPassword reads that extra back as its own userId and
                        // sends it with the new password. This activity is not finished, so it
                        // stays beneath the reset screen.
                        if (users.size() > 0) {

                            if (AppConfig.DEBUG) {
                                Log.e("__", "logged " + users.get(0).getMobile());
                            }

                            // Continue to the password reset screen
                            startActivity(new Intent(ForgotPwdVerifyActivity.this,
                                    ForgotResetPassword.class)
                                    .putExtra("user_id",users.get(0).getFailedAttempts()));

                        }

                    } else {

                        // The error map comes from the parsed response, and buildMessage joins it
                        // into one string before it reaches DialogHelper.
                        Map<String, String> errors = jsonResponse.getErrors();

                        DialogHelper.with(ForgotPwdVerifyActivity.this)
                                .setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        DialogHelper.getInstance().dismiss();

                                    }
                                })
                                .setNegativeListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        DialogHelper.getInstance().dismiss();

                                    }
                                })
                                .setMessage(Localizer.localizeOrDefault(buildMessage(errors), "Message error")).show();


                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                    Map<String, String> errors = new HashMap<>();
                    errors.put("JSONException:", "Try later \"Json parser\"");


                    DialogHelper.with(ForgotPwdVerifyActivity.this)
                            .setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DialogHelper.getInstance().dismiss();

                                }
                            })
                            .setNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    DialogHelper.getInstance().dismiss();

                                }
                            })
                            .setMessage(Localizer.localizeOrDefault(buildMessage(errors), "Message error")).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (AppConfig.DEBUG) {
                    Log.e("ERROR", error.toString());
                }
                progressDialog.dismiss();
                Map<String, String> errors = new HashMap<>();
                errors.put("NetworkException:", getString(R.string.check_nework));
                dialog = showMessageDialog(errors);
                dialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", "" + userId);
                // Same parameters as resendOtp; only the endpoint and the handling of success
                // differ.
                params.put("otp_code", otpInput.getText().toString());
                params.put("token", AppUtils.getToken(getBaseContext()));
                params.put("mac_adr", NetworkUtils.getMacAddress());
                params.put("auth_type", "mobile");
                params.put("guest_id", String.valueOf(guestId));

                if (AppConfig.DEBUG) {
                    Log.e("__params__", params.keySet().toString());
                }
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));

        requestQueue.add(request);
    }


    /**
     * Builds a dialog with no title and a transparent window, so only the layout's own shape
     * shows. Dismiss closes it at once, while submit keeps it open until enough characters are
     * typed.
     */
    private void showEditMobileDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_mobile_layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button dismissButton = (Button) dialog.getWindow().findViewById(R.id.dismiss);
        Button submit = (Button) dialog.getWindow().findViewById(R.id.submit);

        mobileInput = (EditText) dialog.getWindow().findViewById(R.id.mobileInput);

        // if button is clicked, close the custom dialog
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // close the dialog only once a valid mobile number was entered
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 mobile = mobileInput.getText().toString();

                // Length is the only check. "98765" (5 characters) sets an error and keeps the
                // dialog open, while any ten or more characters, digits or not, close it.
                if (mobile.length() < 10) {

                    mobileInput.setError("Please provide the valid mobile no.");

                } else {

                    dialog.dismiss();
                }


            }
        });

        dialog.show();
    }


    /**
     * Joins every error value into one HTML string, each prefixed with "#" and separated by
     * "<br>"; the keys are ignored. For {a="Bad code", b="Expired"} the result is "#Bad
     * code<br>#Expired", in the map's iteration order. An empty map gives "".
     */
    public String buildMessage(Map<String, String> errors) {

        String message = "";

        for (String key : errors.keySet()) {
            if (!message.equals(""))
                message += "<br>";
            message += "#" + errors.get(key);
        }
        return message;

    }

    /**
     * Shows a dialog that cannot be cancelled, with OK as its only working button. The message is
     * built the same way as buildMessage and rendered as HTML, so "<br>" becomes a line break.
     * With an empty map the layout's own text stays. The dialog is returned so callers can change
     * it after it appears.
     */
    public CustomDialog showMessageDialog(Map<String, String> errors) {

        final CustomDialog alert = new CustomDialog(this);

        alert.setContentView(R.layout.fragment_dialog_costum);
        alert.setCancelable(false);

        String message = "";
        for (String key : errors.keySet()) {
            if (!message.equals(""))
                message += "<br>";
            message += "#" + errors.get(key);
        }

        Button ok = (Button) alert.findViewById(R.id.ok);
        Button cancel = (Button) alert.findViewById(R.id.cancel);


        final TextView messageView = (TextView) alert.findViewById(R.id.msgbox);

        if (!message.equals("")) {
            messageView.setText(Html.fromHtml(message));
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Cancel gets a listener that does nothing and is then hidden. With back-press cancelling
        // off, OK is the only way to close the dialog.
        cancel.setVisibility(View.GONE);

        alert.show();

        return alert;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd_verify);

        Log.e(AppUtils.getTag() + " ", " onCreate  =======");

        // The shared queue must be in place before any button can start a request.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        verifyButton = (Button) findViewById(R.id.verifyInput);
        otpInput = (EditText) findViewById(R.id.otpInput);
        editNoLink = (TextView) findViewById(R.id.link_editNo);
        sendAgainLink = (TextView) findViewById(R.id.link_sendAgain);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("input type", otpInput.getText().toString() +"-->");
                // An empty code gets a field error instead of a request. Any non-empty text,
                // spaces included, is sent.
                if (otpInput.getText().toString().length()==0) {
                    otpInput.setError("Please enter code.");
                } else {
                    verifyOtp();
                }
            }
        });

        editNoLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditMobileDialog();
                // The code field is cleared as soon as the dialog opens, without waiting for a new
                // number.
                otpInput.setText("");
            }
        });

        sendAgainLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOtp();

            }
        });

        // userId is read after the listeners are set, but no click can be handled until onCreate
        // returns, so the value is ready for the first request.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            userId = bundle.getInt("user_id");
        }



    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }




}
