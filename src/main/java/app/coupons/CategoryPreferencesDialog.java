/*
 * Lets the user pick preferred categories in a dialog and posts the choice to the server.
 * onCreateView wires the buttons and calls loadCategories, which sets the request queue, fetches
 * the categories and the user's profile, pre-checks categories whose ids are in the profile's
 * saved list and gives the list to CheckableListAdapter. Submit reads the check state from the
 * adapter's static items list, needs at least three checked entries and calls saveCategories,
 * which reuses the same queue. Both requests send a user_id read from the session.
 */
package app.coupons;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.norlador.apps.omezyoecom.R;

import ui.adapter.CheckableListAdapter;

import dialogs.CustomDialog;

import config.ApiUrls;
import config.AppConfig;

import app.model.UserProfile;
import app.model.Widget;

import requests.CouponsRequest;

import app.parser.HomeParser;
import app.parser.UserParser;

import app.session.RealmUserHelper;

import app.ui.DialogHelper;
import app.ui.Localizer;
import app.ui.SessionManager;

import network.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPreferencesDialog extends DialogFragment {

    private Button cancelButton;
    private Button submitButton;
    private RecyclerView recyclerView;
    private CheckableListAdapter adapter;
    private RequestQueue requestQueue;
    /**
     * Holds the network-error dialog that showMessageDialog returns, so its title can be set after
     * it is shown.
     */
    private CustomDialog messageDialog;
    private TextView tv_no_order_alerts;
    private LinearLayout ll_btns;
    private LinearLayout loadingLayout;
    /**
     * Created only after a successful save, to record that the categories were saved.
     */
    private SessionManager preferenceManager;



    /**
     * A new one is made on each save and is dismissed by both response listeners, so the screen is
     * freed whether the post succeeds or fails; it cannot be cancelled.
     */
    private ProgressDialog progressDialog;

    private void saveCategories(final String categoryIds) {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The user_id sent is the session owner's getFailedAttempts() value; it is captured here
        // and read later by getParams.
        int user_id = app.session.SessionManager.getSession().getOwnerValue().getFailedAttempts();
        if (RealmUserHelper.isLoggedIn()) {
            RealmUserHelper.getCurrentUser().getRank();
        }

        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.saveCategoriesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    if (AppConfig.DEBUG)
                        Log.e("response", response);

                    JSONObject jObject = new JSONObject(response);
                    UserParser parser = new UserParser(jObject);

                    // Success means a success field equal to 1: the saved flag is set and the
                    // dialog dismisses itself. Any other number logs the parser's errors and shows
                    // a general localized message whose two buttons both just close it.
                    if (Integer.parseInt(parser.getField("success")) == 1) {
                        Toast.makeText(getActivity(), "Saved Successfully!", Toast.LENGTH_SHORT).show();

                        preferenceManager = new SessionManager(getActivity());
                        preferenceManager.setCategoriesSaved(true);                        dismiss();

                    }else {

                        parser.logErrors();
                        DialogHelper.with(getActivity())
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
                                .setMessage(Localizer.localizeOrDefault("Something went wrong! Please try again." ,"Message error"))
                                .show();
                    }


                } catch (JSONException e) {

                    // For unparseable JSON, buildMessage turns the single entry into its value
                    // prefixed with #, and Localizer uses that text or its fallback.
                    e.printStackTrace();
                    Map<String, String> message = new HashMap<>();
                    message.put("JSONException:", "Try later \"Json parser\"");
                    DialogHelper.with(getActivity())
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
                            .setMessage(Localizer.localizeOrDefault(buildMessage(message), "Message error"))
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (AppConfig.DEBUG)
                    Log.e("ERROR", error.toString());

                // The progress dialog is dismissed before the error dialog appears; the title is
                // set on a dialog that showMessageDialog has already shown.
                progressDialog.dismiss();
                Map<String, String> message = new HashMap<>();
                message.put("NetworkException:", getString(R.string.check_nework));
                messageDialog = showMessageDialog(message);
                messageDialog.setTitle(R.string.network_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body; categoryIds is the
                // comma-joined selection from the submit handler, such as "3,7,12".
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id + "");
                params.put("categories", categoryIds);
                if (AppConfig.DEBUG)
                    Log.e("__params__",params.toString());

                return params;
            }
        };

        // One retry with a backoff multiplier of 1.0, so the retry waits the same
        // CouponsRequest.TIMEOUT_MS as the first try.
        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,
                1,
                1.0f));
        // requestQueue is assigned only in loadCategories, which onCreateView calls before the
        // submit button can be pressed.
        requestQueue.add(request);
    }

    private void loadCategories() {

        int user_id = app.session.SessionManager.getSession().getOwnerValue().getFailedAttempts();
        requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
        CouponsRequest request = new CouponsRequest(Request.Method.POST, ApiUrls.ApiEndpoints.CATEGORIES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (AppConfig.DEBUG)
                        Log.e("catsResponse", response);

                    JSONObject jObject = new JSONObject(response);
                    HomeParser parser = new HomeParser(jObject);

                    String success = parser.getField("success");
                    // A success value other than 1, or an empty category list, leaves the loading
                    // layout visible and the recycler unchanged; a JSONException is only printed.
                    if (Integer.parseInt(success) == 1) {
                        if (parser.parseCategories().size() > 0) {
                            List<Widget> widgetList = parser.parseCategories();

                            if (widgetList.size() > 0) {
                                // Drops the tenth category by position, when there is one.
                                if (widgetList.size() > 9)
                                    widgetList.remove(9);
                                List<UserProfile> userProfileList = parser.parseUsers();
                                if (userProfileList.size() > 0) {
                                    // the user's saved category ids, comma separated
                                    String categories = userProfileList.get(0).getEmail();
                                    // A saved value with no comma, such as a single id "5", marks
                                    // nothing. Otherwise each id is parsed with Integer.parseInt
                                    // and compared with each category's getWidthValue().
                                    if (categories != null && categories.contains(",")) {
                                        String[] split = categories.split(",");
                                        if (AppConfig.DEBUG) Log.e("split", split.toString());
                                        if (split.length > 0) {
                                            // A matching entry gets setVisibleValue(true), which
                                            // getSelectedIds later reads as selected. It is
                                            // removed and put back at the same index, so list
                                            // order and size stay the same and i stays valid.
                                            // Example: saved "2,5" with category ids 1,2,3,5 marks
                                            // the second and fourth entries.
                                            for (int i = 0; i < widgetList.size(); i++) {
                                                    for (int j = 0; j < split.length; j++) {
                                                        if (Integer.parseInt(split[j]) == widgetList.get(i).getWidthValue()) {
                                                            Widget category = widgetList.get(i);
                                                            category.setVisibleValue(true);
                                                            widgetList.remove(i);
                                                            widgetList.add(i, category);
                                                            if (AppConfig.DEBUG)
                                                                Log.e("split", widgetList.get(i).getWidthValue() + "");
                                                        }
                                                    }
                                            }
                                        }
                                    }
                                }

                                // The list is shown and the loader hidden only once a non-empty
                                // list is ready; the adapter gets the list after the pre-check
                                // pass.
                                recyclerView.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                adapter = new CheckableListAdapter(getActivity(), widgetList);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error only the loading layout is hidden; no message is shown.
                loadingLayout.setVisibility(View.GONE);
                if (AppConfig.DEBUG)
                    Log.e("ERROR", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id + "");
                if (AppConfig.DEBUG)
                    Log.e("load params",params.toString());
                return params;
            }
           };

        request.setRetryPolicy(new DefaultRetryPolicy(CouponsRequest.TIMEOUT_MS,
                1,
                1.0f));
        requestQueue.add(request);
    }

    /**
     * Reads the static CheckableListAdapter.items, so the result depends on what that shared list
     * holds when submit is pressed; entries whose isVisibleValue() is false give their
     * getWidthValue() as strings.
     */
    private List<String> getRejectedIds() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < CheckableListAdapter.items.size(); i++) {
            if (!CheckableListAdapter.items.get(i).isVisibleValue())
                items.add(String.valueOf(CheckableListAdapter.items.get(i).getWidthValue()));
        }
        return items;
    }

    /**
     * The opposite of getRejectedIds: collects getWidthValue() of the entries whose
     * isVisibleValue() is true, in list order.
     */
    private List<String> getSelectedIds() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < CheckableListAdapter.items.size(); i++) {
            if (CheckableListAdapter.items.get(i).isVisibleValue())
                items.add(String.valueOf(CheckableListAdapter.items.get(i).getWidthValue()));
        }
        return items;
    }

    /**
     * Keys are ignored; each value gets a # prefix and values are joined with <br>. Example: one
     * entry gives "#A", two give "#A<br>#B" in HashMap order, and an empty map gives an empty
     * string.
     */
    public String buildMessage(Map<String, String> map) {
        String message = "";
        for (String key : map.keySet()) {
            if (!message.equals(""))
                message += "<br>";
            message += "#" + map.get(key);
        }
        return message;
    }

    /**
     * Formats the text the same way as buildMessage and renders it with Html.fromHtml so <br>
     * becomes a line break. It hides the cancel button, shows the dialog, which cannot be
     * cancelled, and returns it so the caller can still set a title.
     */
    public CustomDialog showMessageDialog(Map<String, String> message) {
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setContentView(R.layout.fragment_dialog_costum);

        dialog.setCancelable(false);
        String msg = "";
        for (String key : message.keySet()) {
            if (!msg.equals(""))
                msg += "<br>";
            msg += "#" + message.get(key);
        }

        Button ok = (Button) dialog.findViewById(R.id.ok);
        final Button cancel = (Button) dialog.findViewById(R.id.cancel);
        TextView msgTxt = (TextView) dialog.findViewById(R.id.msgbox);

        // With an empty map the message view keeps whatever text the layout gives it.
        if (!msg.equals(""))
            msgTxt.setText(Html.fromHtml(msg));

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

        cancel.setVisibility(View.GONE);

        dialog.show();

        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmentdialog_cat_prefrences, container, false);
        // The no-title feature has to be requested before the dialog's content is set, so it is
        // done here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
        ll_btns = (LinearLayout) rootView.findViewById(R.id.ll_btns);
        tv_no_order_alerts = (TextView) rootView.findViewById(R.id.tv_no_order_alerts);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> selected_ids = getSelectedIds();
                List<String> rejected_ids = getRejectedIds();

                String user_selected_ids = "";
                String user_rejected_ids = "";
                // TextUtils.join gives "" for an empty list and "4,9,11" for three ids; an empty
                // result becomes "0" below.
                user_selected_ids += TextUtils.join(",", selected_ids);
                user_rejected_ids += TextUtils.join(",", rejected_ids);

                String selectedString = user_selected_ids.isEmpty() ? "0" : user_selected_ids;
                String rejectedString = user_rejected_ids.isEmpty() ? "0" : user_rejected_ids;

                if (AppConfig.DEBUG) {
                    Log.d("selectedString", selectedString);
                    Log.d("rejectedString", rejectedString);
                    Toast.makeText(getActivity(), "SELECTED: " + selectedString + " REJECTED: " + rejectedString, Toast.LENGTH_SHORT).show();
                }

                // Saving needs at least three checked categories; with fewer, only a toast appears
                // and the dialog stays open.
                if (selected_ids.size() >= 3) {
                    saveCategories(selectedString);

                } else {
                    Toast.makeText(getActivity(), "Please select min. 3 preferences.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Loading starts as the view is created and also sets requestQueue for saveCategories.
        loadCategories();

        return rootView;
    }

}
