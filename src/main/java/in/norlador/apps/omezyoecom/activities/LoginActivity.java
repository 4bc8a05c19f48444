package in.norlador.apps.omezyoecom.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.d_2;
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

import a8.LocationHelper;

import b1.n_2;
import b1.o_2;
import b1.p_2;
import b1.u_2;

import app.ui.AppUtils;
import app.ui.DialogHelper;
import app.ui.Localizer;

import com.facebook.e_2;
import com.facebook.g_2;
import com.facebook.i_2;
import com.facebook.m_2;
import com.facebook.s_2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.norlador.apps.omezyoecom.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.norlador.apps.omezyoecom.AppController;

import i8.AppConfig;
import i8.Constants.ApiEndpoints;

import app.model.UserProfile;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import n6.ViewUtils;

import app.session.RealmUserHelper;
import app.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import t3.f_2;
import t3.l_2;

import v8.NetworkUtils;
import v8.VolleySingleton;

import w8.CouponsRequest;

import app.parser.UserParser;

public class LoginActivity extends d_2 implements View.OnClickListener, f_2.c_2 {
	
	private o_2 requestQueue;
	private d9.CustomDialog messageDialog;
	private ProgressDialog progressDialog;
	private ImageView instaIcon, facebookIcon;
	private LinearLayout facebookLayout, googleLayout;
	private Button signupButton, connectButton;
	private TextView forgotPasswordView;
	private e_2 callbackManager;
	private MaterialEditText loginInput, passwordInput;
	private f_2 googleApiClient;
	private int signInRequestCode = 100;
	private LocationHelper locationTracker;
	
	
	private void requestSocialLogin(final String name, final String email,
	                                final String image,
	                                final String password) {
		
		signupButton.setEnabled(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("Loading ...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getId() : 0;
		
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		
		n_2<String> request = new CouponsRequest(1, ApiEndpoints.SOCIAL_LOGIN,
		                                             new p_2.b_2<String>() {
			                                             
			                                             @Override
			                                             public void a(String response) {
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.debugMode) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jso = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jso);
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             if (userProfileList.size() > 0) {
							                                             if (AppConfig.debugMode) {
								                                             Log.e("__", "logged " + userProfileList.get(0).getFailedAttempts());
							                                             }
							                                             if (userProfileList.get(0).getCount() == 0) {
								                                             SessionManager.login(userProfileList.get(0));
								                                             startActivity(new Intent(LoginActivity.this, MainActivity.class)
										                                                           .putExtra("user_id", userProfileList.get(0).getFailedAttempts()));
								                                             return;
							                                             }
							
							                                             showMobileDialog(name, email, image);
						                                             }
					                                             } else if (status == 0) {
						                                             showMobileDialog(name, email, image);
					                                             } else {
						                                             Map<String, String> messages = userParser.getErrors();
						                                             DialogHelper.from(LoginActivity.this)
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
					                                             Map<String, String> messages = new HashMap<>();
					                                             messages.put("JSONException:", "Try later \"Json parser\"");
					                                             DialogHelper.from(LoginActivity.this)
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
		                                             }, new p_2.a_2() {
			                                             
			                                             @Override
			                                             public void a(u_2 error) {
				                                             if (AppConfig.debugMode) {
					                                             Log.e("ERROR", error.toString());
				                                             }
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
			protected Map<String, String> q() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("email", email);
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));
				params.put("token", AppUtils.getToken(LoginActivity.this.getBaseContext()));
				params.put("mac_adr", NetworkUtils.getMacAddress());
				params.put("auth_type", "mobile");
				params.put("guest_id", String.valueOf(guestId));
				
				
				if (AppConfig.debugMode) {
					Log.e("__params__", params.toString());
				}
				
				return params;
				
			}
			
			
		};
		
		
		request.K(new b1.e_2(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		requestQueue.a(request);
		
		
	}
	
	
	private void requestForgotPassword(final String phone) {
		
		signupButton.setEnabled(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("Loading ...");
		progressDialog.show();
		
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getId() : 0;
		
		
		n_2<String> request = new CouponsRequest(1, ApiEndpoints.FORGOT_PASSWORD,
		                                             new p_2.b_2<String>() {
			                                             
			                                             @Override
			                                             public void a(String response) {
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.debugMode) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jsonObject = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jsonObject);
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             
						                                             if (userProfileList.size() > 0) {
							                                             Intent intent = new Intent(LoginActivity.this, ForgotPwdVerifyActivity.class)
									                                             .putExtra("user_id", userProfileList.get(0).getFailedAttempts());
							                                             startActivity(intent);
						                                             }
					                                             } else {
						                                             userParser.getErrors();
						                                             DialogHelper.from(LoginActivity.this)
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
					                                             DialogHelper.from(LoginActivity.this)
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
		                                             }, new p_2.a_2() {
			                                             
			                                             @Override
			                                             public void a(u_2 error) {
				                                             if (AppConfig.debugMode) {
					                                             Log.e("ERROR", error.toString());
				                                             }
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
			protected Map<String, String> q() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", AppUtils.getToken(LoginActivity.this.getBaseContext()));
				params.put("mac_adr", NetworkUtils.getMacAddress());
				params.put("phone", phone);
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));
				params.put("guest_id", String.valueOf(guestId));
				
				if (AppConfig.debugMode) {
					Log.e("API_USER_FORGOT_PWD", params.toString());
				}
				return params;
			}
		};
		
		
		request.K(new b1.e_2(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		requestQueue.a(request);
		
		
	}
	
	private void requestLogin() {
		signupButton.setEnabled(false);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setMessage("Loading ...");
		progressDialog.show();
		
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getId() : 0;
		
		
		n_2<String> request = new CouponsRequest(1, ApiEndpoints.LOGIN,
		                                             new p_2.b_2<String>() {
			                                             
			                                             @Override
			                                             public void a(String response) {
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.debugMode) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jsonObject = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jsonObject);
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             
						                                             if (userProfileList.size() > 0) {
							                                             SessionManager.login(userProfileList.get(0));
							                                             String address = userProfileList.get(0).getAddress();
							                                             String tax = userProfileList.get(0).getTax();
							                                             String discount = userProfileList.get(0).getDiscount();
							                                             int rating = userProfileList.get(0).getRating();
							                                             String phone = userProfileList.get(0).getPhone();
							                                             String website = userProfileList.get(0).getWebsite();
							                                             String avatar = userProfileList.get(0).getAvatar();
							                                             String timezone = userProfileList.get(0).getTimezone();
							                                             if (AppConfig.debugMode) {
								                                             Log.e("Radius", SessionManager.getRadius());
								                                             Log.e("Radius", SessionManager.getSession().getUser().getTimezone());
							                                             }
							                                             SessionManager.saveSession(address, tax, discount, rating, phone, website, avatar, timezone);
							
							                                             if (SessionManager.hasActiveSession()) {
								                                             startActivity(new Intent(LoginActivity.this, MainActivity.class));
							                                             }
						                                             }
					                                             } else {
						                                             userParser.getErrors();
						                                             DialogHelper.from(LoginActivity.this)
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
					                                             DialogHelper.from(LoginActivity.this)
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
		                                             }, new p_2.a_2() {
			                                             
			                                             @Override
			                                             public void a(u_2 error) {
				                                             if (AppConfig.debugMode) {
					                                             Log.e("ERROR", error.toString());
				                                             }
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
			protected Map<String, String> q() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", AppUtils.getToken(LoginActivity.this.getBaseContext()));
				params.put("mac_adr", NetworkUtils.getMacAddress());
				params.put("password", passwordInput.getText().toString());
				params.put("login", loginInput.getText().toString());
				params.put("lat", String.valueOf(lat));
				params.put("lng", String.valueOf(lng));
				params.put("guest_id", String.valueOf(guestId));
				
				if (AppConfig.debugMode) {
					// keep the password out of the log
					Map<String, String> logged = new HashMap<String, String>(params);
					logged.remove("password");
					Log.e("API_USER_LOGIN", logged.toString());
				}
				return params;
			}
		};
		
		
		request.K(new b1.e_2(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		requestQueue.a(request);
		
		
	}
	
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
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		int guestId = RealmUserHelper.isLoggedIn() ? RealmUserHelper.getCurrentUser().getId() : 0;
		
		final double lat = locationTracker.getLatitude();
		final double lng = locationTracker.getLongitude();
		
		n_2<String> request = new CouponsRequest(1, ApiEndpoints.SOCIAL_SIGNUP,
		                                             new p_2.b_2<String>() {
			                                             
			                                             @Override
			                                             public void a(String response) {
				                                             signupButton.setEnabled(true);
				                                             progressDialog.dismiss();
				                                             try {
					                                             if (AppConfig.debugMode) {
						                                             Log.e("response", response);
					                                             }
					                                             JSONObject jso = new JSONObject(response);
					                                             UserParser userParser = new UserParser(jso);
					                                             int status = Integer.parseInt(userParser.getField("success"));
					                                             if (status == 1) {
						                                             List<UserProfile> userProfileList = userParser.parseUsers();
						                                             if (userProfileList.size() > 0) {
							                                             if (AppConfig.debugMode) {
								                                             Log.e("__", "logged " + userProfileList.get(0).getFailedAttempts());
							                                             }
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
						                                             DialogHelper.from(LoginActivity.this)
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
					                                             Map<String, String> messages = new HashMap<>();
					                                             messages.put("JSONException:", "Try later \"Json parser\"");
					                                             DialogHelper.from(LoginActivity.this)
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
		                                             }, new p_2.a_2() {
			                                             
			                                             @Override
			                                             public void a(u_2 error) {
				                                             if (AppConfig.debugMode) {
					                                             Log.e("ERROR", error.toString());
				                                             }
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
			protected Map<String, String> q() {
				HashMap<String, String> params = new HashMap<String, String>();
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
				
				if (AppConfig.debugMode) {
					Log.e("__params__", params.toString());
				}
				
				return params;
				
			}
			
			
		};
		
		
		request.K(new b1.e_2(CouponsRequest.TIMEOUT_MS,
		                                              1,
		                                              1.0F));
		
		requestQueue.a(request);
		
		
	}
	
	private Bundle buildFacebookProfile(JSONObject jsonObject) {
		Bundle bundle = new Bundle();
		try {
			String id = jsonObject.getString("id");
			String url_pic, name = null, email = null;
			try {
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
			
			requestSocialLogin(name, email, url_pic, "");
		} catch (JSONException e) {
			Log.d("login", "Error parsing JSON--" + e);
		}
		return bundle;
	}
	
	private void handleSignInResult(r3.b_2 result) {
		if (result.b()) {
			GoogleSignInAccount acct = result.a();
			if (acct != null) {
				String personName = acct.f();
				acct.f();
				String personEmail = acct.g();
				String personPhotoUrl = String.valueOf(acct.l());
				
				if (AppConfig.debugMode) {
					Toast.makeText(this, personName + " " + personEmail, Toast.LENGTH_SHORT)
							.show();
				}
				
				if (AppConfig.debugMode) {
					Log.e("handleSignInResult", personName + " " + personEmail);
				}
				
				requestSocialLogin(personName, personEmail, personPhotoUrl, "");
			}
			
		} else {
			if (AppConfig.debugMode) {
				Toast.makeText(this, "Login Failed " + result.e(), Toast.LENGTH_LONG)
						.show();
			}
			Log.e("handleSignInResult", "Login Failed " + result.e());
		}
	}
	
	private void showMobileDialog(final String name, final String email,
	                              final String image) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_edit_mobile_layout);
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
				String mob = mobile.getText().toString();
				String ara = area.getText().toString();
				String cit = city.getText().toString();
				String cod = code.getText().toString();
				
				
				if (mob.length() < 10) {
					mobile.setError("Please provide the valid mobile no.");
				} else if (ara.length() == 0) {
					area.setError("Please provide the valid area.");
				} else {
					if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
						requestSocialSignup(name, email, image, mob, ara, cod, cit);
					} else {
						
						NetworkUtils.showNetworkUnavailable(LoginActivity.this);
					}
				}
			}
		});
		
		dialog.show();
	}
	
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
	
	private void startGoogleSignIn() {
		startActivityForResult(o3.a_2.n.c(googleApiClient), signInRequestCode);
	}
	
	
	@Override
	public void E0(com.google.android.gms.common.a_2 connectionResult) {
		Toast.makeText(this, "Connection Failed", Toast.LENGTH_LONG).show();
	}
	
	public String joinMessages(Map<String, String> messages) {
		String temp = "";
		for (String key : messages.keySet()) {
			if (!temp.equals("")) {
				temp += "<br>";
			}
			temp += "#" + messages.get(key);
		}
		return temp;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == signInRequestCode) {
			r3.b_2 result = o3.a_2.n.a(data);
			handleSignInResult(result);
		} else {
			try {
				callbackManager.X(requestCode, resultCode, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
			} else {
				super.onBackPressed();
				if (!MainActivity.isForeground()) {
					overridePendingTransition(R.anim.righttoleft_enter, R.anim.righttoleft_exit);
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
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.signup) {
			startActivity(new Intent(LoginActivity.this, SignupActivity.class));
			overridePendingTransition(R.anim.lefttoright_enter, R.anim.lefttoright_exit);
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
			
			progressDialog = new ProgressDialog(LoginActivity.this);
			progressDialog.setMessage("Loading ...");
			progressDialog.show();
			if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
				if (googleApiClient != null) {
					if (googleApiClient.l()) {
						// reset the connected account before signing in again
						googleApiClient.e().d(new l_2<Status>() {
							@Override
							public void a(Status status) {
								googleApiClient.h();
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								
							}
						});
						
						
					}
				}
				
				startGoogleSignIn();
			} else {
				NetworkUtils.showNetworkUnavailable(LoginActivity.this);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_2.y(getResources().getString(R.string.facebook_app_id));
		m_2.w(getApplicationContext());
		
		setContentView(R.layout.activity_login);
		ViewUtils.setupWindow(LoginActivity.this);
		locationTracker = new LocationHelper(this);
		
		if (SessionManager.hasActiveSession()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		
		AppController application = (AppController) getApplication();
		if (SessionManager.hasActiveSession()) {
			if (getIntent().hasExtra("direction")) {
				if (getIntent().getExtras().get("direction") != null) {
					startActivity(new Intent(this, ((Class) getIntent().getExtras().get("direction"))));
				}
			}
			finish();
		}
		requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
		
		instaIcon = (ImageView) findViewById(R.id.iv_insta);
		facebookIcon = (ImageView) findViewById(R.id.iv_fb);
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
		callbackManager = e_2.a_2.a();
		
		
		s2.m_2.e().n(callbackManager, new g_2<s2.o_2>() {
			@Override
			public void onCancel() {
			}
			
			@Override
			public void b(i_2 error) {
				Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void a(s2.o_2 loginResult) {
				Log.e("Success", "Login");
				System.out.println("onSuccess");
				Log.i("accessToken", loginResult.a().o());
				final com.facebook.p_2 request = com.facebook.p_2.K(loginResult.a(),
				                          new com.facebook.p_2.g_2() {
					                          @Override
					                          public void a(JSONObject me, s_2 response) {
						                          Log.i("LoginActivity", me.toString());
						                          Log.i("LoginActivity", response.toString());
						
						                          buildFacebookProfile(me);
					                          }
				                          }
				);
				Bundle parameters = new Bundle();
				parameters.putString("fields", "id, name, email,gender, birthday");
				request.a0(parameters);
				request.i();
			}
			
		});
		
		facebookLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
					s2.m_2.e().i(LoginActivity.this, Arrays.asList("public_profile", "user_friends", "email"));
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
		
		GoogleSignInOptions gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.q)
				                          .f(getResources().getString(R.string.server_client_id))
				                          .b()
				                          .a();
		
		googleApiClient = new f_2.a_2(this)
				                  .g(this, this)
				                  .b(o3.a_2.i, gso)
				                  .d(this)
				                  .e();
		googleApiClient.f();
		googleLayout.setOnClickListener(this);
		
		signupButton = (Button) findViewById(R.id.signup);
		signupButton.setOnClickListener(this);
		
		connectButton = (Button) findViewById(R.id.connect);
		connectButton.setOnClickListener(this);
		
		loginInput = (MaterialEditText) findViewById(R.id.login);
		passwordInput = (MaterialEditText) findViewById(R.id.password);
		forgotPasswordView = (TextView) findViewById(R.id.forgotpassword);
		forgotPasswordView.setText(Html.fromHtml("" + forgotPasswordView.getText()));
		
		AppUtils.applyFont(this, signupButton, "");
		AppUtils.applyFont(this, connectButton, "");
		AppUtils.applyFont(this, loginInput, "");
		AppUtils.applyFont(this, passwordInput, "");
		AppUtils.applyFont(this, forgotPasswordView, "");
		
		forgotPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showForgotPasswordDialog();
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Shows a custom dialog listing the given messages with a single OK button.
	 *
	 * @param messages - input messages
	 * @return - the shown dialog
	 */
	public d9.CustomDialog showMessageDialog(Map<String, String> messages) {
		
		final d9.CustomDialog dialog = new d9.CustomDialog(LoginActivity.this);
		dialog.setContentView(R.layout.fragment_dialog_costum);
		
		dialog.setCancelable(false);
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
		disallow.setVisibility(View.GONE);
		
		
		dialog.show();
		
		return dialog;
		
	}
}
