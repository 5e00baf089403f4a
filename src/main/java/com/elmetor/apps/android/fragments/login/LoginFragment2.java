/*
 * Second login step: takes the phone number and ip from the step before, asks for a password and
 * sends a signed POST login request through the shared ApiService, with this fragment as the
 * callback. On success the parsed UserProfile is stored, the activity enters the logged-in state,
 * and the user lands on the home screen or goes back to where login began. A forgot-password link
 * sends a separate signed GET with its own callback and opens ForgetPassFragment1. Callbacks may
 * run off the main thread, so UI changes are posted with runOnUiThread, and the progress dialog
 * needs onPreExecute to run before onPostExecute.
 */
package com.elmetor.apps.android.fragments.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.fragments.MainHomeFragment;
import com.elmetor.apps.android.models.api.login.ForgetPassOTPResponse;
import com.elmetor.apps.android.models.api.login.UserProfile;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.GCMUtilities;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;

public class LoginFragment2 extends MFragment {
    /**
     * Set only by newInstance and never read from arguments; sent as "username" in both the login
     * and forgot-password requests.
     */
    private String phone;
    /**
     * Sent unchanged as the "ip" parameter of both requests.
     */
    private String ip;
    /**
     * Created in onPreExecute and dismissed in onPostExecute for the login request only; the
     * forgot-password callback has empty hooks and shows no dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Fills the fields directly on the new instance, so they are set before initView builds any
     * request from them.
     */
    public static LoginFragment2 newInstance(String phone, String ip) {
        LoginFragment2 fragment = new LoginFragment2();
        fragment.phone = phone;
        fragment.ip = ip;
        return fragment;
    }

    @Override
    public void onPreExecute() {
        // The dialog is built on the UI thread because this callback may be called from the
        // request's worker thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = DialogUtils.createProgressDialog(activity);
                progressDialog.show();
            }
        });
    }

    @Override
    public void onSuccess(final String response) {
        super.onSuccess(response);

        // Parse json object
        final UserProfile userProfile = gson.fromJson(response, UserProfile.class);
        // The time zone is saved on the calling thread straight from the parsed profile, before
        // the UI post below runs.
        Utilities.saveTimeZoneID(activity, userProfile.getTimeZone());
        // SET LOGIN AND SAVE USER PROFILE TO LOCAL.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utilities.saveUserProfile(userProfile, activity);
                // The back stack is trimmed first, so the count checked below reflects the stack
                // after clearing.
                activity.clearBackStack(getTag(), 1);
                activity.login();
                // One entry left means nothing sits behind login, so the home screen is shown;
                // otherwise the user is sent back to the screen that opened the login flow.
                if (activity.getBackStackCount() == 1) {
                    MainHomeFragment mainHomeFragment = new MainHomeFragment();
                    // The last argument is false here, while the forward steps in this flow pass
                    // true when opening the next screen.
                    activity.replaceBackgroundFragment(mainHomeFragment, "main_home_fragment", false);
                } else {
                    activity.onBackPressed();
                }
            }
        });
    }

    /**
     * Left empty because the login response is parsed directly in onSuccess.
     */
    @Override
    protected void parseData(String response) {
    }

    @Override
    public void onError(final int responseCode, final String message) {
        // Shows the server's message as a toast; responseCode is not used.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNetworkError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog receives the last built requestBundle and this fragment as the
                // callback, so any request it sends reports back through these same methods.
                DialogUtils.createNetworkErrorDialog(activity, requestBundle, LoginFragment2.this).show();
            }
        });
    }

    @Override
    public void onPostExecute() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Pairs with the show in onPreExecute.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void requestAPI() {
        // Nothing needs loading when this screen opens, so the content is shown at once and
        // requests start only from user input.
        showContent();
    }

    @Override
    protected void renderData() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before any request is built, since every request below passes this flag to
        // requestAPI.
        cache = false;
        View rootView = inflater.inflate(R.layout.login_fragment_2, container, false);

        final Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        TextView tvForgetPass = (TextView) rootView.findViewById(R.id.btn_forget_pass);
        final EditText etPassword = (EditText) rootView.findViewById(R.id.et_password);

        // BUTTON SUBMIT ON CLICK
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GET PASSWORD
                String password = etPassword.getText().toString();
                // CHECK CONDITION OF PASSWORD
                if (password.length() >= 6) {
                    // HIDE SOFT KEYBOARD
                    Utilities.hideKeyboard(activity);

                    // LOG IN
                    requestBundle = new Bundle();
                    // A fresh bundle replaces the previous one, so a network-error retry always
                    // reuses the latest attempt.
                    requestBundle.putInt("request_method", ApiService.METHOD_POST);
                    requestBundle.putString("request_url", "https://api.streaming.example/user/login");
                    HashMap<String, String> requestParams = new HashMap<String, String>();
                    requestParams.put("username", phone);
                    requestParams.put("ip", ip);
                    // Only the MD5 of the password is sent, never the typed text.
                    requestParams.put("password", Utilities.md5(password));
                    requestParams.put("platformid", "3");
                    requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
                    // The device registration id is added only when one exists, so the signature
                    // below covers it only in that case.
                    if (!GCMUtilities.getRegistrationId(activity).isEmpty())
                        requestParams.put("appregisterid", GCMUtilities.getRegistrationId(activity));
                    // The sign is computed after all other parameters are in the map and then
                    // added itself, so it must stay the last put.
                    requestParams.put("sign", RequestUtils.getSign(requestParams));
                    requestBundle.putSerializable("request_params", requestParams);
                    // The returned handle is kept in the base class's futures list.
                    futures.add(FlixApplication.getApiService().requestAPI(requestBundle, LoginFragment2.this, cache));
                } else {
                    // Example: "abc12" has 5 characters, fails the length check and shows this
                    // toast with no request sent.
                    Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                }
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking strips the flag bits from actionId so only the action value is compared.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        String password = etPassword.getText().toString();
                        // CHECK CONDITION OF PASSWORD
                        if (password.length() >= 6) {
                            // A failure to hide the keyboard is ignored so the login request still
                            // goes out.
                            try {
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null)
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            } catch (Exception e) {
                            }
                            // LOG IN
                            requestBundle = new Bundle();
                            requestBundle.putInt("request_method", ApiService.METHOD_POST);
                            requestBundle.putString("request_url", "https://api.streaming.example/user/login");
                            HashMap<String, String> requestParams = new HashMap<String, String>();
                            requestParams.put("username", phone);
                            requestParams.put("ip", ip);
                            requestParams.put("password", Utilities.md5(password));
                            requestParams.put("platformid", "3");
                            requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
                            if (!GCMUtilities.getRegistrationId(activity).isEmpty())
                                requestParams.put("appregisterid", GCMUtilities.getRegistrationId(activity));
                            requestParams.put("sign", RequestUtils.getSign(requestParams));
                            requestBundle.putSerializable("request_params", requestParams);
                            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, LoginFragment2.this, cache));
                            // Returning true marks the Done action as handled once the request has
                            // been sent.
                            return true;
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.password_invalid), Toast.LENGTH_SHORT).show();
                            // Returning false leaves the Done action to the default handling when
                            // the password is too short.
                            return false;
                        }
                    default:
                        break;
                }
                return false;
            }
        });

        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HIDE SOFT KEYBOARD
                Utilities.hideKeyboard(activity);

                requestBundle = new Bundle();
                // Unlike login, this request is a GET and carries no password or device fields.
                requestBundle.putInt("request_method", ApiService.METHOD_GET);
                requestBundle.putString("request_url", "https://api.streaming.example/user/forgetpassword");
                HashMap<String, String> requestParams = new HashMap<String, String>();
                requestParams.put("username", phone);
                requestParams.put("ip", ip);
                // The sign covers only username and ip, the two parameters put before it.
                requestParams.put("sign", RequestUtils.getSign(requestParams));
                requestBundle.putSerializable("request_params", requestParams);
                // A separate anonymous callback keeps this response away from the fragment's own
                // onSuccess, which would parse it as a UserProfile.
                futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // The response is read as a ForgetPassOTPResponse, whose user id is handed
                        // to the next step along with the phone.
                        ForgetPassOTPResponse otpResponse = gson.fromJson(response, ForgetPassOTPResponse.class);
                        ForgetPassFragment1 forgetPassFragment1 = ForgetPassFragment1.newInstance(phone, otpResponse.getUserinfo().getUserID());
                        forgetPassFragment1.setTitle(getString(R.string.login_forget_password));
                        // Passes true, as the other forward steps in this flow do.
                        activity.replaceBackgroundFragment(forgetPassFragment1, "forget_fragment1", true);
                    }

                    @Override
                    public void onError(final int responseCode, final String message) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    // Left empty, so a network failure here shows nothing to the user.
                    @Override
                    public void onNetworkError() {

                    }

                    @Override
                    public void onPostExecute() {

                    }
                }, cache));
            }
        });

        // The floating button is hidden while this screen is shown.
        activity.getFab().hide();

        // Focus starts in the password field so the user can type at once.
        etPassword.requestFocus();
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {
    }
}
