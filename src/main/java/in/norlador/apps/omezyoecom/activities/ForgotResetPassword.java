/*
 * Final step of password recovery. It collects a new password twice, checks it locally, and posts
 * it with the user id received from the previous screen to RESET_PASSWORD. The click handler
 * stores both strings in fields, and getParams reads them back when Volley builds the body.
 * Success shows a toast and restarts the task at LoginActivity. Server and parse errors go through
 * DialogHelper and network failures through showMessageDialog, after a blocking progress dialog is
 * dismissed in either callback.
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

public class ForgotResetPassword extends AppCompatActivity {

    EditText passwordInput;
    EditText confirmPasswordInput;

    /**
     * Filled by the submit click handler just before submitPasswordReset and read later by
     * getParams. The text is sent untrimmed.
     */
    String password;
    String confirmPassword;

    Button submitButton;

    private RequestQueue requestQueue;
    private CustomDialog dialog;
    /**
     * The "user_id" extra put by ForgotPwdVerifyActivity, or 0 when the intent has no extras.
     */
    private int userId;

    private ProgressDialog progressDialog;

    /**
     * Needs requestQueue from onCreate and both password fields already set by the submit handler.
     * guestId is fixed at call time from the logged-in user's getRank(), or 0 without one.
     */
    private void submitPasswordReset() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;

        CouponsRequest request = new CouponsRequest(Request.Method.POST,
                ApiUrls.ApiEndpoints.RESET_PASSWORD, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissing first closes the progress dialog on every branch, including a JSON
                // failure.
                progressDialog.dismiss();
                try {
                    if (AppConfig.DEBUG) {
                        Log.e("response", response);
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    UserParser jsonResponse = new UserParser(jsonObject);

                    // Only a "success" value of 1 counts. A success with no users in the response
                    // closes the progress dialog and does nothing else.
                    if (Integer.parseInt(jsonResponse.getField("success")) == 1) {


                        List<UserProfile> users = jsonResponse.parseUsers();

                        if (users.size() > 0) {

                            if (AppConfig.DEBUG) {
                                Log.e("__", "logged " + users.get(0).getMobile());
                            }

                            // NEW_TASK with CLEAR_TASK empties the task before LoginActivity
                            // starts, so back from the login screen cannot return to this screen
                            // or the verify screen.
                            Toast.makeText(ForgotResetPassword.this,
                                    "Password has been changed successfully!",
                                    Toast.LENGTH_SHORT).show();

                            // Back to the login screen
                            startActivity(new Intent(ForgotResetPassword.this,
                                    LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }

                    } else {

                        Map<String, String> errors = jsonResponse.getErrors();

                        DialogHelper.with(ForgotResetPassword.this)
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
                    // A response that is not valid JSON becomes a one-entry error map, so it
                    // shares the server-error dialog.
                    errors.put("JSONException:", "Try later \"Json parser\"");


                    DialogHelper.with(ForgotResetPassword.this)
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
                // Network failures use the custom dialog, titled network_error after it is shown.
                dialog = showMessageDialog(errors);
                dialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", "" + userId);
                // Both strings are sent exactly as typed. The confirmation goes to the server too,
                // even though it already matched locally.
                params.put("password", password);
                params.put("confirmpassword", confirmPassword);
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
        // One retry. With backoff multiplier 1.0 Volley doubles the timeout before retrying, so a
        // TIMEOUT_MS of T gives waits of T and then 2T before the error callback.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS, 1, 1.0f));

        requestQueue.add(request);
    }

    /**
     * Must run after setContentView, because the views are looked up in the inflated layout.
     */
    private void bindViews() {

        confirmPasswordInput = (EditText) findViewById(R.id.confirmPasswordInput);
        passwordInput = (EditText) findViewById(R.id.passwordInput);
        submitButton = (Button) findViewById(R.id.submitButton);

    }

    /**
     * Joins the error values as "#value" entries separated by "<br>". {a="Too short",
     * b="Mismatch"} becomes "#Too short<br>#Mismatch", in the map's iteration order, and an empty
     * map gives "".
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
     * A dialog that cannot be cancelled, with OK as its only visible button. The message is
     * rendered as HTML and left at the layout's default when the map is empty. It is returned so
     * the caller can set a title afterwards.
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
        cancel.setVisibility(View.GONE);

        alert.show();

        return alert;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_reset_password);
        // The views are bound before the listener below refers to submitButton.
        bindViews();

        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            userId = bundle.getInt("user_id");
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();

                View focusView;
                boolean cancel = false;
                // The checks run in order and stop at the first failure: empty, then fewer than
                // six characters after trimming, then mismatch. "  ab  " is six characters long
                // but trims to "ab", so it fails the length check. "abcdef" against "abcdeg" fails
                // only the match.
                if (password.length() == 0) {
                    cancel = true;
                    passwordInput.setError(getString(R.string.password_error));
                    focusView = passwordInput;
                }else if(password.trim().length() < 6){
                    cancel = true;
                    passwordInput.setError(getString(R.string.password_minchar_error));
                    focusView = passwordInput;
                } else if (!password.equals(confirmPassword)) {
                    cancel = true;
                    confirmPasswordInput.setError(getString(R.string.confirm_password_error));
                    focusView = confirmPasswordInput;
                } else {
                    focusView = null;
                }

                // focusView is non-null whenever cancel is true, because each failing branch sets
                // both.
                if (cancel) {
                    // There was an error; focus the first form field with an error.
                    focusView.requestFocus();
                } else {
                    submitPasswordReset();
                }


            }
        });




    }


}
