/*
 * Runs the login screen. It offers a login and password form, Facebook and Google sign-in, and a
 * forgot-password dialog, and each of these ends in a form-encoded POST through the shared Volley
 * queue. Every request follows the same steps: disable signupButton, replace progressDialog, read
 * coordinates from locationTracker and a guest id from RealmUserHelper, then parse the JSON reply
 * with UserParser and branch on its "success" field. Social sign-ins first call
 * requestSocialLogin, and when that does not log the user in, showMobileDialog collects extra
 * details so requestSocialSignup can register the account. onCreate must run first, because it
 * creates requestQueue, locationTracker, the views and both sign-in clients, which the other
 * methods use without null checks.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import location.LocationHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.norlador.apps.omezyoecom.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import config.AppConfig;
import config.ApiUrls.ApiEndpoints;

import app.model.UserProfile;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.ViewUtils;

import app.session.RealmUserHelper;
import app.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import network.NetworkUtils;
import network.VolleySingleton;

import requests.CouponsRequest;

import dialogs.CustomDialog;

import app.parser.UserParser;

/**
 * Acts as the click listener for the signup button, the connect button and the Google row. It is
 * also the connection-failure listener given to the auto-managed GoogleApiClient.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * Taken from VolleySingleton in onCreate and shared with the rest of the app. All four request
	 * methods add to it, and their listeners run back on the main thread.
	 */
	private RequestQueue requestQueue;
	/**
	 * Holds the last network-error dialog made by showMessageDialog. onBackPressed checks whether
	 * it is showing before it leaves the screen, and it stays null until the first network error.
	 */
	private CustomDialog messageDialog;
	/**
	 * A single loading dialog shared by every request and by the Google row. Each starter
	 * dismisses the old one before it makes a new one, so only one is tracked at a time. Listeners
	 * dismiss whichever instance the field holds when they run.
	 */
	private ProgressDialog progressDialog;
	private ImageView instaIcon, facebookIcon;
	private LinearLayout facebookLayout, googleLayout;
	private Button signupButton, connectButton;
	private TextView forgotPasswordView;
	/**
	 * Receives Facebook login results. onActivityResult forwards to it every result whose request
	 * code is not signInRequestCode, and it then calls the callback registered in onCreate.
	 */
	private CallbackManager callbackManager;
	private MaterialEditText loginInput, passwordInput;
	/**
	 * Built and connected in onCreate with the Google sign-in API. The Google row resets and
	 * disconnects it, and startGoogleSignIn uses it to build the picker intent.
	 */
	private GoogleApiClient googleApiClient;
	/**
	 * The request code passed to startActivityForResult for Google sign-in. onActivityResult
	 * compares against it to tell the Google result apart from Facebook's.
	 */
	private int signInRequestCode = 100;
	/**
	 * Supplies the lat and lng values that every request sends. Each method reads them once, when
	 * it builds its request, and not when Volley later asks for the parameters.
	 */
	private LocationHelper locationTracker;
	
	
	/**
	 * Posts the social account's email to SOCIAL_LOGIN to find out whether it can log in directly.
	 * Status 1 with a first user whose getCount() is 0 stores the session and opens MainActivity,
	 * with that user's getFailedAttempts() value as the user_id extra. Status 1 with any other
	 * count, and status 0, both open showMobileDialog so the user can be registered through
	 * requestSocialSignup. Any other status shows the server's error messages. Name and image are
	 * not posted here; they are only passed on to the mobile dialog.
	 */
	private void requestSocialLogin(final String name, final String email,
	                                final String image,
	                                final String password) {
		
		// Disabled while the call is pending. The success listener and the error listener both
		// enable it again, so every outcome leaves it usable.
		signupButton.setEnabled(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("Loading ...");
		// Not cancelable, so the user cannot hide it with back. Only the listeners below, or a
		// later request that replaces the dialog, close it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// The current Realm user's getRank() value when a user is stored, otherwise 0. It is
		// captured now, so getParams sends the value from the moment the request was built.
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;
		
		// Copied into finals because the anonymous request reads them later, when Volley builds
		// the body. If the location changes after this point, the change is not sent.
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		
		// The three arguments are the POST method, the endpoint, and the two listeners below. The
		// anonymous subclass adds the body through getParams.
		Request<String> request = new CouponsRequest(Request.Method.POST, ApiEndpoints.SOCIAL_LOGIN,
		                                             new Response.Listener<String>() {
			                                             
			                                             @Override
			                                             public void onResponse(String response) {
				                                             // Runs before any parsing, so even a reply that
				                                             // fails to parse leaves the button enabled and the
				                                             // loading dialog closed.
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.DEBUG) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jsonObject = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jsonObject);
					                                             // The status decides the branch. 1 means the server
					                                             // returned user data, 0 means the user goes to the
					                                             // mobile dialog, and any other number is treated as
					                                             // an error with messages from getErrors.
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             // Status 1 with an empty user list does nothing
						                                             // beyond closing the progress dialog. No screen
						                                             // opens and no message is shown.
						                                             if (userProfileList.size() > 0) {
							                                             if (AppConfig.DEBUG) {
								                                             Log.e("__", "logged " + userProfileList.get(0).getFailedAttempts());
							                                             }
							                                             // Only a first user whose getCount() is 0 is logged
							                                             // in here. The return stops the mobile dialog below
							                                             // from opening as well.
							                                             if (userProfileList.get(0).getCount() == 0) {
								                                             SessionManager.login(userProfileList.get(0));
								                                             startActivity(new Intent(LoginActivity.this, MainActivity.class)
										                                                           .putExtra("user_id", userProfileList.get(0).getFailedAttempts()));
								                                             return;
							                                             }
							
							                                             // Reached for status 1 when the first user's
							                                             // getCount() is not 0. The user is asked for mobile
							                                             // details in the same way as for status 0.
							                                             showMobileDialog(name, email, image);
						                                             }
					                                             } else if (status == 0) {
						                                             showMobileDialog(name, email, image);
					                                             } else {
						                                             // joinMessages merges the server's messages into one
						                                             // string, with '#' before each and <br> between
						                                             // them. Both buttons only dismiss the shared
						                                             // DialogHelper instance and do nothing else.
						                                             Map<String, String> messages = userParser.getErrors();
						                                             DialogHelper.with(LoginActivity.this)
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
				                                             } catch (JSONException e) {
					                                             e.printStackTrace();
					                                             // A parse failure goes through the same dialog,
					                                             // using a fixed map with one entry. joinMessages
					                                             // turns it into the text with a single leading '#'.
					                                             Map<String, String> messages = new HashMap<>();
					                                             messages.put("JSONException:", "Try later \"Json parser\"");
					                                             DialogHelper.with(LoginActivity.this)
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
				
				                                             
			                                             }
		                                             }, new Response.ErrorListener() {
			                                             
			                                             @Override
			                                             public void onErrorResponse(VolleyError error) {
				                                             if (AppConfig.DEBUG) {
					                                             Log.e("ERROR", error.toString());
				                                             }
				                                             // Unlike the success path, a network error shows a
				                                             // CustomDialog from showMessageDialog. It is kept in
				                                             // messageDialog so onBackPressed can see it.
				                                             progressDialog.dismiss();
				                                             Map<String, String> messages = new HashMap<>();
				                                             messages.put("NetworkException:",
						                                                          getString(R.string.check_nework));
				                                             messageDialog = showMessageDialog(messages);
				                                             messageDialog.setTitle(R.string.network_error);
				                                             signupButton.setEnabled(true);
				
				                                             
			                                             }
		                                             }) {
			@Override
			protected Map<String, String> getParams() {
				// Called by Volley when it writes the body. The push token and MAC address are
				// read at that point, while lat, lng and guestId were captured when the request
				// was created.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("email", email);
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));
				params.put("token", AppUtils.getToken(LoginActivity.this.getBaseContext()));
				params.put("mac_adr", NetworkUtils.getMacAddress());
				params.put("auth_type", "mobile");
				params.put("guest_id", String.valueOf(guestId));
				
				
				if (AppConfig.DEBUG) {
					Log.e("__params__", params.toString());
				}
				
				return params;
				
			}
			
			
		};
		
		
		// Sets CouponsRequest.TIMEOUT_MS as the first timeout, one retry and a backoff multiplier
		// of 1.0. DefaultRetryPolicy adds timeout × multiplier before the retry, so a first
		// timeout of T becomes 2T for the second attempt. If the first attempt times out, the POST
		// can reach the server twice.
		request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		// Returns at once. Everything after this, including the progress dialog and the button
		// state, is handled in the listeners.
		requestQueue.add(request);
		
		
	}
	
	
	/**
	 * Posts a phone number to FORGOT_PASSWORD. Status 1 with at least one user opens
	 * ForgotPwdVerifyActivity, with that user's getFailedAttempts() value as user_id. Any other
	 * status, and any parse failure, show the generic authentication error string and not the
	 * server's own messages.
	 */
	private void requestForgotPassword(final String phone) {
		
		signupButton.setEnabled(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("Loading ...");
		// This dialog keeps the default cancelable setting, so back can close it while the request
		// keeps running. The listeners then call dismiss on a dialog that is already closed.
		progressDialog.show();
		
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		// Read in the same way as in the other requests: the Realm user's getRank() value, or 0
		// when no user is stored.
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;
		
		
		Request<String> request = new CouponsRequest(Request.Method.POST, ApiEndpoints.FORGOT_PASSWORD,
		                                             new Response.Listener<String>() {
			                                             
			                                             @Override
			                                             public void onResponse(String response) {
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.DEBUG) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jsonObject = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jsonObject);
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             // Status 1 with an empty user list closes the
					                                             // progress dialog and opens nothing.
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             
						                                             if (userProfileList.size() > 0) {
							                                             Intent intent = new Intent(LoginActivity.this, ForgotPwdVerifyActivity.class)
									                                             .putExtra("user_id", userProfileList.get(0).getFailedAttempts());
							                                             startActivity(intent);
						                                             }
					                                             } else {
						                                             userParser.getErrors();
						                                             // Every status other than 1 ends here, with the same
						                                             // fixed localized message whatever the server sent.
						                                             DialogHelper.with(LoginActivity.this)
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
								                                             .setMessage(Localizer.localizeOrDefault(getString(R.string.authentification_error_msg), "Message error"))
								                                             .show();
					                                             }
				                                             } catch (JSONException e) {
					                                             e.printStackTrace();
					                                             // A parse failure shows the same authentication
					                                             // message. Only the fallback passed to
					                                             // localizeOrDefault is different.
					                                             DialogHelper.with(LoginActivity.this)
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
							                                             .setMessage(Localizer.localizeOrDefault(getString(R.string.authentification_error_msg), "Message error (Parser)"))
							                                             .show();
				                                             }
				
				                                             
			                                             }
		                                             }, new Response.ErrorListener() {
			                                             
			                                             @Override
			                                             public void onErrorResponse(VolleyError error) {
				                                             if (AppConfig.DEBUG) {
					                                             Log.e("ERROR", error.toString());
				                                             }
				                                             // Re-enabled here, before the network dialog is
				                                             // built. The phone dialog that started the request
				                                             // is still open behind it.
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             Map<String, String> messages = new HashMap<>();
				                                             messages.put("NetworkException:",
						                                                          getString(R.string.check_network));
				                                             messageDialog = showMessageDialog(messages);
				                                             messageDialog.setTitle(getString(R.string.network_error));
			                                             }
		                                             }) {
			@Override
			protected Map<String, String> getParams() {
				// Sends the phone number exactly as typed, with the same token, MAC address,
				// coordinates and guest id as the other requests.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", AppUtils.getToken(LoginActivity.this.getBaseContext()));
				params.put("mac_adr", NetworkUtils.getMacAddress());
				params.put("phone", phone);
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));
				params.put("guest_id", String.valueOf(guestId));
				
				if (AppConfig.DEBUG) {
					Log.e("API_USER_FORGOT_PWD", params.toString());
				}
				return params;
			}
		};
		
		
		// Same retry setup as the other requests: one retry, with a timeout twice as long as the
		// first.
		request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		requestQueue.add(request);
		
		
	}
	
	/**
	 * Sends the typed login and password to LOGIN. Status 1 with a user calls SessionManager.login
	 * and then saveSession with the profile's address, tax, discount, rating, phone, website,
	 * avatar and timezone. MainActivity opens only if SessionManager then reports an active
	 * session. Other statuses show the server's messages.
	 */
	private void requestLogin() {
		signupButton.setEnabled(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("Loading ...");
		// Keeps the default cancelable setting, like the forgot-password request.
		progressDialog.show();
		
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		// The same guest id as the other requests: the Realm user's getRank() value, or 0.
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;
		
		
		Request<String> request = new CouponsRequest(Request.Method.POST, ApiEndpoints.LOGIN,
		                                             new Response.Listener<String>() {
			                                             
			                                             @Override
			                                             public void onResponse(String response) {
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.DEBUG) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jsonObject = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jsonObject);
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             
						                                             if (userProfileList.size() > 0) {
							                                             // login runs before the profile fields are read and
							                                             // passed to saveSession. In debug builds the log
							                                             // below reads session state between those two calls.
							                                             SessionManager.login(userProfileList.get(0));
							                                             String address = userProfileList.get(0).getAddress();
							                                             String tax = userProfileList.get(0).getTax();
							                                             String discount = userProfileList.get(0).getDiscount();
							                                             int rating = userProfileList.get(0).getRating();
							                                             String phone = userProfileList.get(0).getPhone();
							                                             String website = userProfileList.get(0).getWebsite();
							                                             String avatar = userProfileList.get(0).getAvatar();
							                                             String timezone = userProfileList.get(0).getTimezone();
							                                             if (AppConfig.DEBUG) {
								                                             Log.e("Radius", SessionManager.getRadius());
								                                             Log.e("Radius", SessionManager.getSession().getOwnerValue().getTimezone());
							                                             }
							                                             // Only the first profile in the list is used. Any
							                                             // other users in the reply are ignored.
							                                             SessionManager.saveSession(address, tax, discount, rating, phone, website, avatar, timezone);
							
							                                             // If no active session exists after saving, the user
							                                             // stays on this screen with no message.
							                                             if (SessionManager.hasActiveSession()) {
								                                             startActivity(new Intent(LoginActivity.this, MainActivity.class));
							                                             }
						                                             }
					                                             } else {
						                                             // The server's messages are joined and shown through
						                                             // DialogHelper, in the same way as for the social
						                                             // requests.
						                                             Map<String, String> messages = userParser.getErrors();
						                                             DialogHelper.with(LoginActivity.this)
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
				                                             } catch (JSONException e) {
					                                             e.printStackTrace();
					                                             // A reply that is not valid JSON shows the generic
					                                             // authentication message and not the server text.
					                                             DialogHelper.with(LoginActivity.this)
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
							                                             .setMessage(Localizer.localizeOrDefault(getString(R.string.authentification_error_msg), "Message error (Parser)"))
							                                             .show();
				                                             }
				
				                                             
			                                             }
		                                             }, new Response.ErrorListener() {
			                                             
			                                             @Override
			                                             public void onErrorResponse(VolleyError error) {
				                                             if (AppConfig.DEBUG) {
					                                             Log.e("ERROR", error.toString());
				                                             }
				                                             // The button is enabled before the dialog is shown,
				                                             // so the user can try again as soon as the network
				                                             // error appears.
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             Map<String, String> messages = new HashMap<>();
				                                             messages.put("NetworkException:",
						                                                          getString(R.string.check_network));
				                                             messageDialog = showMessageDialog(messages);
				                                             messageDialog.setTitle(getString(R.string.network_error));
			                                             }
		                                             }) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<String, String>();
				// The login and password fields are read when Volley calls getParams, not when
				// connect was tapped. Empty fields are sent as they are, because nothing checks
				// them first.
				params.put("token", AppUtils.getToken(LoginActivity.this.getBaseContext()));
				params.put("mac_adr", NetworkUtils.getMacAddress());
				params.put("password", passwordInput.getText().toString());
				params.put("login", loginInput.getText().toString());
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));
				params.put("guest_id", String.valueOf(guestId));
				
				if (AppConfig.DEBUG) {
					// keep the password out of the log
					Map<String, String> logged = new HashMap<String, String>(params);
					logged.remove("password");
					Log.e("API_USER_LOGIN", logged.toString());
				}
				return params;
			}
		};
		
		
		// One retry, with the doubled timeout explained in requestSocialLogin. A slow server can
		// therefore receive the credentials twice.
		request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		requestQueue.add(request);
		
		
	}
	
	/**
	 * Registers a social account using the details collected by showMobileDialog. Status 1 with a
	 * user whose getCount() is 0 logs in and opens MainActivity. Any other count opens
	 * SignupVerifyActivity. Both carry that user's getFailedAttempts() value as user_id. Non-1
	 * statuses show the server's messages.
	 */
	private void requestSocialSignup(final String name, final String email,
	                                 final String image,
	                                 final String phone, final String area,
	                                 final String code,
	                                 final String city) {
		
		signupButton.setEnabled(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("Loading ...");
		// Not cancelable, as in requestSocialLogin. Only the listeners close it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getRank() : 0;
		
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		
		Request<String> request = new CouponsRequest(Request.Method.POST, ApiEndpoints.SOCIAL_SIGNUP,
		                                             new Response.Listener<String>() {
			                                             
			                                             @Override
			                                             public void onResponse(String response) {
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.DEBUG) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jsonObject = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jsonObject);
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             if (userProfileList.size() > 0) {
							                                             if (AppConfig.DEBUG) {
								                                             Log.e("__", "logged " + userProfileList.get(0).getFailedAttempts());
							                                             }
							                                             // The same count check as in requestSocialLogin, but
							                                             // a non-zero count here leads to verification and
							                                             // not back to the mobile dialog.
							                                             if (userProfileList.get(0).getCount() == 0) {
								                                             SessionManager.login(userProfileList.get(0));
								                                             startActivity(new Intent(LoginActivity.this, MainActivity.class)
										                                                           .putExtra("user_id", userProfileList.get(0).getFailedAttempts()));
							                                             } else {
								                                             startActivity(new Intent(LoginActivity.this, SignupVerifyActivity.class)
										                                                           .putExtra("user_id", userProfileList.get(0).getFailedAttempts()));
							                                             }
						                                             }
					                                             } else {
						                                             Map<String, String> messages = userParser.getErrors();
						                                             DialogHelper.with(LoginActivity.this)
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
				                                             } catch (JSONException e) {
					                                             e.printStackTrace();
					                                             // A parse failure shows a fixed one-entry message
					                                             // joined by joinMessages.
					                                             Map<String, String> messages = new HashMap<>();
					                                             messages.put("JSONException:", "Try later \"Json parser\"");
					                                             DialogHelper.with(LoginActivity.this)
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
				
				                                             
			                                             }
		                                             }, new Response.ErrorListener() {
			                                             
			                                             @Override
			                                             public void onErrorResponse(VolleyError error) {
				                                             if (AppConfig.DEBUG) {
					                                             Log.e("ERROR", error.toString());
				                                             }
				                                             // The mobile dialog stays open under this error
				                                             // dialog, so the user can edit the details and
				                                             // submit again.
				                                             progressDialog.dismiss();
				                                             Map<String, String> messages = new HashMap<>();
				                                             messages.put("NetworkException:",
						                                                          getString(R.string.check_nework));
				                                             messageDialog = showMessageDialog(messages);
				                                             messageDialog.setTitle(R.string.network_error);
				                                             signupButton.setEnabled(true);
				
				                                             
			                                             }
		                                             }) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<String, String>();
				// Sends an empty password and uses name as both username and name. login_type and
				// auth_type are fixed strings. Email and image come from the sign-in provider.
				params.put("password", "");
				params.put("username", name);
				params.put("name", name);
				params.put("phone", phone);
				params.put("ref_code", code);
				params.put("area", area);
				params.put("city", city);
				params.put("email", email);
				params.put("image", image);
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));
				params.put("login_type", "social");
				params.put("token", AppUtils.getToken(LoginActivity.this.getBaseContext()));
				params.put("mac_adr", NetworkUtils.getMacAddress());
				params.put("auth_type", "mobile");
				params.put("guest_id", String.valueOf(guestId));
				
				if (AppConfig.DEBUG) {
					Log.e("__params__", params.toString());
				}
				
				return params;
				
			}
			
			
		};
		
		
		// One retry with a doubled timeout. A timed-out signup can reach the server twice.
		request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		requestQueue.add(request);
		
		
	}
	
	/**
	 * Turns the Graph "me" reply into a Bundle with id, name, email, gender and a 200x200 picture
	 * URL. As a side effect it starts requestSocialLogin with the name, email and picture URL. It
	 * returns null only when the picture URL is malformed, and then no request is sent. A
	 * JSONException is logged, and the bundle is returned as filled so far, without any request.
	 */
	private Bundle buildFacebookProfile(JSONObject jsonObject) {
		Bundle bundle = new Bundle();
		try {
			// getString throws when "id" is missing. The catch below then skips everything,
			// including the login request.
			String id = jsonObject.getString("id");
			String url_pic, name = null, email = null;
			try {
				// Built from the Graph user id. For id "42" the text is the graph.facebook.com
				// path "/42/picture?width=200&height=200". Both the URL object and url_pic hold
				// this same text.
				URL profile_pic = new URL(
						"https://graph.facebook.com/" + id + "/picture?width=200&height=200");
				Log.i("profile_pic", profile_pic + "");
				bundle.putString("profile_pic", profile_pic.toString());
				url_pic = "https://graph.facebook.com/" + id + "/picture?width=200&height=200";
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			}
			bundle.putString("idFacebook", id);
			// Name and email stay null when the Graph reply leaves them out. In that case null is
			// passed on to requestSocialLogin and then to the mobile dialog.
			if (jsonObject.has("name")) {
				bundle.putString("name", jsonObject.getString("name"));
				name = jsonObject.getString("name");
				jsonObject.getString("name");
			}
			
			if (jsonObject.has("email")) {
				bundle.putString("email", jsonObject.getString("email"));
				email = jsonObject.getString("email");
			}
			if (jsonObject.has("gender")) {
				bundle.putString("gender", jsonObject.getString("gender"));
			}
			
			// The password argument is an empty string for every social sign-in.
			requestSocialLogin(name, email, url_pic, "");
		} catch (JSONException e) {
			Log.d("login", "Error parsing JSON--" + e);
		}
		return bundle;
	}
	
	/**
	 * On success with an account, passes the display name, email and photo URL to
	 * requestSocialLogin. That call dismisses the progress dialog opened by the Google row before
	 * it shows its own. On failure it closes that dialog itself and logs the status.
	 */
	private void handleSignInResult(GoogleSignInResult result) {
		if (result.isSuccess()) {
			GoogleSignInAccount account = result.getSignInAccount();
			if (account != null) {
				String personName = account.getDisplayName();
				String personEmail = account.getEmail();
				// String.valueOf turns a missing photo Uri into the four-character text "null",
				// and that text is what gets sent as the image.
				String personPhotoUrl = String.valueOf(account.getPhotoUrl());
				
				// The toast and the log below appear only in debug builds. The failure log further
				// down is always written.
				if (AppConfig.DEBUG) {
					Toast.makeText(this, personName + " " + personEmail, Toast.LENGTH_SHORT)
							.show();
				}
				
				if (AppConfig.DEBUG) {
					Log.e("handleSignInResult", personName + " " + personEmail);
				}
				
				requestSocialLogin(personName, personEmail, personPhotoUrl, "");
			}
			
		} else {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (AppConfig.DEBUG) {
				Toast.makeText(this, "Login Failed " + result.getStatus(), Toast.LENGTH_LONG)
						.show();
			}
			Log.e("handleSignInResult", "Login Failed " + result.getStatus());
		}
	}
	
	/**
	 * Asks a social user for a phone number, area, city and referral code, then calls
	 * requestSocialSignup. The user's name, email and image are carried in from the sign-in step.
	 * Submit leaves this dialog open, and only the dismiss button closes it.
	 */
	private void showMobileDialog(final String name, final String email,
	                              final String image) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edit_mobile_layout);
		// A transparent window background, so only the layout's own drawing is visible, not the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		Button dismiss = (Button) dialog.getWindow().findViewById(R.id.dismiss);
		Button submit = (Button) dialog.getWindow().findViewById(R.id.submit);
		
		final EditText mobile = (EditText) dialog.getWindow().findViewById(R.id.mobileInput);
		final EditText area = (EditText) dialog.getWindow().findViewById(R.id.areaInput);
		final EditText city = (EditText) dialog.getWindow().findViewById(R.id.cityInput);
		final EditText code = (EditText) dialog.getWindow().findViewById(R.id.refCodeInput);
		
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mobile.getText().toString();
				String areaName = area.getText().toString();
				String cityName = city.getText().toString();
				String refCode = code.getText().toString();
				
				
				// Checks length on the raw text. "12345 6789" has 10 characters including the
				// space, so it passes, while "123456789" fails. Only the first failing field gets
				// an error mark. City and referral code may be empty.
				if (phone.length() < 10) {
					mobile.setError("Please provide the valid mobile no.");
				} else if (areaName.length() == 0) {
					area.setError("Please provide the valid area.");
				} else {
					// Checked on each submit, so going offline after the dialog opened shows the
					// no-network notice and does not send a request.
					if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
						requestSocialSignup(name, email, image, phone, areaName, refCode, cityName);
					} else {
						
						NetworkUtils.showNetworkUnavailable(LoginActivity.this);
					}
				}
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Asks for a phone number and passes any non-empty value to requestForgotPassword. Apart from
	 * emptiness there is no format check, so even a single digit is sent.
	 */
	private void showForgotPasswordDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_forgot_pwd_layout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		Button dismiss = (Button) dialog.getWindow().findViewById(R.id.dismiss);
		Button submit = (Button) dialog.getWindow().findViewById(R.id.submit);
		
		final EditText phone = (EditText) dialog.getWindow().findViewById(R.id.et_phone);
		
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = phone.getText().toString();
				
				// isEmpty counts spaces, so a value of only spaces passes and is sent as it is.
				if (number.isEmpty()) {
					phone.setError("Please enter valid telephone");
				} else {
					if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
						requestForgotPassword(number);
						
					} else {
						
						NetworkUtils.showNetworkUnavailable(LoginActivity.this);
					}
				}
			}
		});
		
		dialog.show();
		
	}
	
	/**
	 * Opens the Google account picker. Its result comes back to onActivityResult with
	 * signInRequestCode.
	 */
	private void startGoogleSignIn() {
		startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), signInRequestCode);
	}
	
	
	/**
	 * Called when Play services cannot connect. It only shows a toast, and the Google row stays
	 * clickable.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Toast.makeText(this, "Connection Failed", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Joins the map's values in key order, with '#' before each and <br> between them. For example
	 * {a: "Bad email", b: "Too short"} gives "#Bad email<br>#Too short", although HashMap order
	 * can differ. An empty map gives "". showMessageDialog repeats this same loop.
	 */
	public String joinMessages(Map<String, String> messages) {
		String temp = "";
		for (String key : messages.keySet()) {
			// A separator is added only when text has already been gathered. Every entry adds at
			// least '#', so from the second entry on there is always a separator, even if a value
			// is empty.
			if (!temp.equals("")) {
				temp += "<br>";
			}
			temp += "#" + messages.get(key);
		}
		return temp;
	}
	
	/**
	 * Sends the Google result to handleSignInResult by request code. All other results go to
	 * Facebook's callbackManager. Exceptions from that call are caught and printed, so an
	 * unexpected result cannot crash the screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == signInRequestCode) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result);
		} else {
			try {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// When a message dialog exists and is showing, back only closes it. Once closed, the next
		// back leaves the screen.
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
			} else {
				// In this branch the activity finishes first, and only then is SplashActivity
				// started when MainActivity is not in the foreground. The null branch below does
				// the same two steps in the opposite order.
				super.onBackPressed();
				if (!MainActivity.isForeground()) {
					overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
					// The "loaded" extra is set to true for SplashActivity, so the splash screen
					// opens with that flag.
					Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
					intent.putExtra("loaded", true);
					startActivity(intent);
				}
			}
		} else {
			if (!MainActivity.isForeground()) {
				overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
				Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
				intent.putExtra("loaded", true);
				startActivity(intent);
			}
			super.onBackPressed();
		}
	}
	
	/**
	 * Handles three sources. Signup replaces this screen with SignupActivity. Connect runs
	 * requestLogin when the device is online. The Google row shows a loading dialog, resets any
	 * connected Google account, and opens the picker.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.signup) {
			startActivity(new Intent(LoginActivity.this, SignupActivity.class));
			overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
			// Finishes this activity so it is removed from the back stack behind SignupActivity.
			finish();
		} else if (v.getId() == R.id.connect) {
			if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
				requestLogin();
			} else {
				NetworkUtils.showNetworkUnavailable(LoginActivity.this);
			}
		} else if (v == googleLayout) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			// This dialog is closed by the reset callback below, by handleSignInResult on failure,
			// or when requestSocialLogin replaces it. When the device is offline, none of these
			// run.
			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setMessage("Loading ...");
			progressDialog.show();
			if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
				if (googleApiClient != null) {
					if (googleApiClient.isConnected()) {
						// reset the connected account before signing in again
						googleApiClient.clearDefaultAccountAndReconnect().setResultCallback(new ResultCallback<Status>() {
							@Override
							public void onResult(Status status) {
								// Disconnects once the account reset reports back. It also
								// dismisses whichever progress dialog the field holds at that
								// moment.
								googleApiClient.disconnect();
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								
							}
						});
						
						
					}
				}
				
				// Runs right away and does not wait for the reset callback above, so the picker
				// can open before the reset has finished.
				startGoogleSignIn();
			} else {
				NetworkUtils.showNetworkUnavailable(LoginActivity.this);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app id is set before sdkInitialize, so the SDK starts with this app's configured id.
		FacebookSdk.setApplicationId(getResources().getString(R.string.facebook_app_id));
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		setContentView(R.layout.activity_login);
		ViewUtils.setupWindow(LoginActivity.this);
		// Created before any click handler is wired up, because every request reads its
		// coordinates.
		locationTracker = new LocationHelper(this);
		
		// A stored session skips login and opens MainActivity. finish() does not stop onCreate, so
		// the rest of setup still runs on this closing activity.
		if (SessionManager.hasActiveSession()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		
		if (SessionManager.hasActiveSession()) {
			// When an active session exists and the intent carries "direction", that extra is cast
			// to Class and started. It must hold a Class object, because a value of any other type
			// throws at the cast.
			if (getIntent().hasExtra("direction")) {
				if (getIntent().getExtras().get("direction") != null) {
					startActivity(new Intent(this, ((Class) getIntent().getExtras().get("direction"))));
				}
			}
			finish();
		}
		// Must be set before any request method runs, because all of them add to it without a null
		// check.
		requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
		
		instaIcon = (ImageView) findViewById(R.id.iv_insta);
		facebookIcon = (ImageView) findViewById(R.id.iv_fb);
		// These two icons only open external pages through AppUtils intents. They are not part of
		// sign-in.
		instaIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(AppUtils.getInstagramIntent(LoginActivity.this));
			}
		});
		facebookIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(AppUtils.getFacebookIntent(LoginActivity.this));
			}
		});
		
		
		facebookLayout = (LinearLayout) findViewById(R.id.facebookLayout);
		googleLayout = (LinearLayout) findViewById(R.id.googleLayout);
		/**
		 *
		 * Facebook login section
		 *
		 *
		 */
		callbackManager = CallbackManager.Factory.create();
		
		
		// onCancel does nothing, and onError shows the SDK's message. onSuccess asks the Graph API
		// for the profile of the token's owner and passes the reply to buildFacebookProfile.
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onError(FacebookException error) {
				Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.e("Success", "Login");
				System.out.println("onSuccess");
				Log.i("accessToken", loginResult.getAccessToken().getToken());
				final GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
				                          new GraphRequest.GraphJSONObjectCallback() {
					                          @Override
					                          public void onCompleted(JSONObject me, GraphResponse response) {
						                          Log.i("LoginActivity", me.toString());
						                          Log.i("LoginActivity", response.toString());
						
						                          // buildFacebookProfile starts requestSocialLogin
						                          // itself, so nothing else happens here after it
						                          // returns.
						                          buildFacebookProfile(me);
					                          }
				                          }
				);
				Bundle parameters = new Bundle();
				// Only these fields come back. buildFacebookProfile checks name, email and gender
				// with has() before reading them, but it expects id to be present.
				parameters.putString("fields", "id, name, email,gender, birthday");
				request.setParameters(parameters);
				request.executeAsync();
			}
			
		});
		
		facebookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
					// Asks for these read permissions. The login result comes back through
					// onActivityResult to callbackManager and then to the callback above.
					LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "user_friends", "email"));
				} else {
					NetworkUtils.showNetworkUnavailable(LoginActivity.this);
				}
			}
		});
		
		/**
		 *
		 *
		 *
		 * Google login section
		 *
		 *
		 */
		
		GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				                          .requestIdToken(getResources().getString(R.string.server_client_id))
				                          .requestEmail()
				                          .build();
		
		// enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
		// reports failures to onConnectionFailed. This activity is also added as a second failure
		// listener. The options ask for an ID token for server_client_id and for the email that
		// requestSocialLogin sends.
		googleApiClient = new GoogleApiClient.Builder(this)
				                  .enableAutoManage(this, this)
				                  .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
				                  .addOnConnectionFailedListener(this)
				                  .build();
		// Connects at once, so the Google row can find the client already connected and clear its
		// default account before signing in.
		googleApiClient.connect();
		googleLayout.setOnClickListener(this);
		
		signupButton = (Button) findViewById(R.id.signup);
		signupButton.setOnClickListener(this);
		
		connectButton = (Button) findViewById(R.id.connect);
		connectButton.setOnClickListener(this);
		
		loginInput = (MaterialEditText) findViewById(R.id.login);
		passwordInput = (MaterialEditText) findViewById(R.id.password);
		forgotPasswordView = (TextView) findViewById(R.id.forgotpassword);
		// The string is passed through Html.fromHtml, so any markup in the resource text is
		// rendered and not shown as tags.
		forgotPasswordView.setText(Html.fromHtml("" + forgotPasswordView.getText()));
		
		AppUtils.setFont(this, signupButton, "");
		AppUtils.setFont(this, connectButton, "");
		AppUtils.setFont(this, loginInput, "");
		AppUtils.setFont(this, passwordInput, "");
		AppUtils.setFont(this, forgotPasswordView, "");
		
		// Opens the phone dialog. The request starts only from that dialog's submit button.
		forgotPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showForgotPasswordDialog();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		// Adds nothing to the default. enableAutoManage takes care of the Google client's
		// connection.
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Adds nothing to the default behaviour.
		super.onResume();
	}
	
	/**
	 * Shows a custom dialog listing the given messages with a single OK button.
	 *
	 * @param messages - input messages
	 * @return - the shown dialog
	 */
	public CustomDialog showMessageDialog(Map<String, String> messages) {
		
		final CustomDialog dialog = new CustomDialog(LoginActivity.this);
		dialog.setContentView(R.layout.fragment_dialog_costum);
		
		// Not cancelable, so only the OK button closes it.
		dialog.setCancelable(false);
		// The same joining as joinMessages, producing '#'-prefixed values separated by <br>, which
		// Html.fromHtml then renders as line breaks.
		String temp = "";
		for (String key : messages.keySet()) {
			if (!temp.equals("")) {
				temp += "<br>";
			}
			temp += "#" + messages.get(key);
		}
		Button allow = (Button) dialog.findViewById(R.id.ok);
		Button disallow = (Button) dialog.findViewById(R.id.cancel);
		TextView messageView = (TextView) dialog.findViewById(R.id.msgbox);
		// An empty map leaves whatever text the layout gives the message view.
		if (!temp.equals("")) {
			messageView.setText(Html.fromHtml(temp));
		}
		
		
		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		disallow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
			}
		});
		// The cancel button is hidden and its listener is empty, so OK is the only way to close
		// the dialog.
		disallow.setVisibility(View.GONE);
		
		
		dialog.show();
		
		// Returned already showing, so callers can set the title afterwards and keep it in
		// messageDialog.
		return dialog;
		
	}
}
