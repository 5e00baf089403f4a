/*
 * Lets the user choose a new password after the code check and then signs them in with it. The
 * fragment itself is the ApiService callback for the password-change request. Its onSuccess sends
 * a login request with the same hashed password, saves the returned UserProfile, clears the back
 * stack and opens MainHomeFragment. The submit button and the Done key on the confirmation field
 * both validate the input, store the MD5 hash in the password field and post the change, so that
 * field is always set before the change request goes out. Errors from the login request are routed
 * to this fragment's own error handlers.
 */
package com.elmetor.apps.android.fragments.login;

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
import com.elmetor.apps.android.models.api.login.UserProfile;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;

public class ForgetPassFragment2 extends MFragment {

    private String phone;
    private String userid;
    /**
     * Holds the MD5 hash of the new password between the change request and the login request that
     * follows it.
     */
    private String password;

    /**
     * Assigns phone and userid directly on the new instance; userid is the key of the change
     * request and phone the username of the later login.
     */
    public static ForgetPassFragment2 newInstance(String phone, String userid) {
        ForgetPassFragment2 fragment = new ForgetPassFragment2();
        fragment.phone = phone;
        fragment.userid = userid;
        return fragment;
    }

    /**
     * Runs when the password change succeeds, because the change request passes this fragment as
     * its callback. The body of the change response is not read here.
     */
    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        // Password changed: log in with the new (hashed) password
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utilities.hideKeyboard(activity);
                requestBundle = new Bundle();
                requestBundle.putInt("request_method", ApiService.METHOD_POST);
                requestBundle.putString("request_url", "https://api.streamco.example/user/login");
                HashMap<String, String> params = new HashMap<>();
                params.put("username", phone);
                // The device's IP address from Utilities is sent with the login, and it is also
                // part of the map the sign is computed from.
                params.put("ip", Utilities.getIpAddress(activity));
                // The stored hash is sent unchanged, which is the same value the change request
                // just set.
                params.put("password", password);
                params.put("sign", RequestUtils.getSign(params));
                requestBundle.putSerializable("request_params", params);
                // The login has its own anonymous callback with empty pre and post steps, so no
                // progress dialog appears for it.
                futures.add(FlixApplication.getApiService().requestAPI(requestBundle, new ApiService.ServiceCallback() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // Parsing happens on the thread that delivers the callback; only saving
                        // and navigation are posted to the main thread.
                        final UserProfile userProfile = gson.fromJson(result, UserProfile.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utilities.saveUserProfile(userProfile, activity);
                                // The back stack is cleared relative to this fragment's tag before
                                // the login state is set and the home screen replaces the content.
                                activity.clearBackStack(ForgetPassFragment2.this.getTag(), 1);
                                activity.login();
                                MainHomeFragment mainHomeFragment = new MainHomeFragment();
                                activity.replaceBackgroundFragment(mainHomeFragment, "main_home_fragment", false);
                            }
                        });
                    }

                    // A failed login is shown as the password change's own errors are.
                    @Override
                    public void onError(int requestId, String result) {
                        ForgetPassFragment2.this.onError(requestId, result);
                    }

                    @Override
                    public void onNetworkError() {
                        ForgetPassFragment2.this.onNetworkError();
                    }

                    @Override
                    public void onPostExecute() {

                    }
                }, cache));
            }
        });
    }

    @Override
    protected void parseData(String data) {

    }

    @Override
    protected void requestAPI() {
        // Nothing is fetched when the screen opens, so the content is shown at once.
        showContent();
    }

    @Override
    protected void renderData() {

    }

    /**
     * Only defers to MFragment's handling; login failures reach here through the delegating
     * callback.
     */
    @Override
    public void onError(int requestId, String result) {
        super.onError(requestId, result);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching is off, and this flag is passed to both the change and the login requests.
        cache = false;
        View rootView = inflater.inflate(R.layout.register_step_3, container, false);
        Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        final EditText etPassword = (EditText) rootView.findViewById(R.id.et_password);
        final EditText etConfirmPassword = (EditText) rootView.findViewById(R.id.et_confirm_password);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this path the field first receives the typed text, and it is replaced by the
                // hash only once the confirmation matches.
                password = etPassword.getText().toString();
                // Fewer than six characters is refused: 12345 gets the toast, while 123456 goes on
                // to the confirmation check.
                if (password.length() < 6) {
                    Toast.makeText(activity, activity.getString(R.string.password_invalid), Toast.LENGTH_SHORT).show();
                } else {
                    String confirm = etConfirmPassword.getText().toString();
                    // The confirmation must match exactly, case included, because String.equals
                    // compares character by character.
                    if (confirm.equals(password)) {
                        password = Utilities.md5(password);
                        requestBundle = new Bundle();
                        requestBundle.putInt("request_method", ApiService.METHOD_POST);
                        requestBundle.putString("request_url", "https://api.streamco.example/user/password");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userid", userid);
                        params.put("password", password);
                        // The sign is computed before the sign key is added, so it is derived from
                        // userid and password only.
                        params.put("sign", RequestUtils.getSign(params));
                        requestBundle.putSerializable("request_params", params);
                        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, ForgetPassFragment2.this, cache));
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.confirm_password_invalid), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Only the Done action on the confirmation field is handled; any other action skips the
        // switch and returns false.
        etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        // This local shadows the field, so on this path the field is written only
                        // with the hash further down.
                        final String password = etPassword.getText().toString();
                        if (password.length() < 6) {
                            Toast.makeText(activity, activity.getString(R.string.password_invalid), Toast.LENGTH_SHORT).show();
                        } else {
                            // Any failure while hiding the keyboard is swallowed, so it cannot
                            // stop the validation and request that follow.
                            try {
                                InputMethodManager mgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (mgr != null) {
                                    mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            } catch (Exception e) {
                            }

                            String confirm = etConfirmPassword.getText().toString();
                            if (confirm.equals(password)) {
                                String hashedPassword = Utilities.md5(password);
                                // Kept for the login request sent after the change succeeds
                                ForgetPassFragment2.this.password = hashedPassword;
                                requestBundle = new Bundle();
                                requestBundle.putInt("request_method", ApiService.METHOD_POST);
                                requestBundle.putString("request_url", "https://api.streamco.example/user/password");
                                HashMap<String, String> params = new HashMap<>();
                                params.put("userid", userid);
                                params.put("password", hashedPassword);
                                params.put("sign", RequestUtils.getSign(params));
                                requestBundle.putSerializable("request_params", params);
                                futures.add(FlixApplication.getApiService().requestAPI(requestBundle, ForgetPassFragment2.this, cache));
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.confirm_password_invalid), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        // The floating action button is hidden, and focus goes to the confirmation field whose
        // Done key submits the form.
        activity.getFab().hide();
        etConfirmPassword.requestFocus();
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }
}
