/*
 * Last registration step: sets the password for a phone number already verified by the one-time
 * code step. The password must be at least six characters and equal to its confirmation; it is
 * then MD5-hashed and sent with the phone, platform and device id in a signed POST. This fragment
 * is the callback, and on success the returned UserProfile is saved, the activity is logged in and
 * the home screen replaces the current one. The submit button and the Done action on the
 * confirmation field apply the same checks in the same order.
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

public class RegisterFragment2 extends MFragment {
    /**
     * Set only by newInstance and sent as the "phone" parameter of the register request.
     */
    private String phone;

    public static RegisterFragment2 newInstance(String phone) {
        RegisterFragment2 fragment = new RegisterFragment2();
        fragment.phone = phone;
        return fragment;
    }

    @Override
    public void onSuccess(final String response) {
        // The profile is parsed on the calling thread and only the UI work is posted.
        super.onSuccess(response);

        // Parse json object
        final UserProfile userProfile = gson.fromJson(response, UserProfile.class);
        // Set login
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The profile is saved before login is called, as in the login step.
                Utilities.saveUserProfile(userProfile, activity);
                activity.login();
                MainHomeFragment mainHomeFragment = new MainHomeFragment();
                // Passes false, like the login success path, unlike the forward steps that pass
                // true.
                activity.replaceBackgroundFragment(mainHomeFragment, "main_home_fragment", false);
            }
        });
    }

    /**
     * Left empty because the response is parsed directly in onSuccess.
     */
    @Override
    protected void parseData(String response) {
    }

    @Override
    protected void requestAPI() {
        // Nothing is fetched when the screen opens, so content is shown at once.
        showContent();
    }

    @Override
    protected void renderData() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared before any request is built, because the register request passes this flag.
        cache = false;
        View rootView = inflater.inflate(R.layout.register_step_3, container, false);
        final Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        final EditText etPassword = (EditText) rootView.findViewById(R.id.et_password);
        final EditText etConfirmPassword = (EditText) rootView.findViewById(R.id.et_confirm_password);

        // BUTTON ON CLICK
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CHECK CONDITION OF PASSWORD
                String password = etPassword.getText().toString();
                // The length check comes first, so a short password is reported before any
                // mismatch with the confirmation.
                if (password.length() < 6) {
                    Toast.makeText(activity, activity.getString(R.string.password_invalid), Toast.LENGTH_SHORT).show();
                } else {
                    // CHECK CONFIRM PASSWORD
                    String confirmPassword = etConfirmPassword.getText().toString();
                    // The comparison is exact and case-sensitive: "secret1" against "Secret1"
                    // fails and shows the confirm error.
                    if (confirmPassword.equals(password)) {
                        // The hash replaces the plain password only after the comparison, which
                        // must see the typed text.
                        password = Utilities.md5(password);
                        requestBundle = new Bundle();
                        requestBundle.putInt("request_method", ApiService.METHOD_POST);
                        requestBundle.putString("request_url", "https://api.streaming.example/user/register");
                        HashMap<String, String> requestParams = new HashMap<String, String>();
                        requestParams.put("phone", phone);
                        requestParams.put("password", password);
                        requestParams.put("platformid", "3");
                        requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
                        // The sign covers phone, hashed password, platform and device id, and must
                        // stay the last parameter put.
                        requestParams.put("sign", RequestUtils.getSign(requestParams));
                        requestBundle.putSerializable("request_params", requestParams);
                        // The request handle is kept in the base class's futures list, and the
                        // reply comes back to this fragment's onSuccess.
                        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, RegisterFragment2.this, cache));
                    } else {
                        // CONFIRM PASSWORD ERROR
                        Toast.makeText(activity, activity.getString(R.string.confirm_password_invalid), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        etConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking strips the flag bits from actionId so only the action value is compared.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        // CHECK CONDITION OF PASSWORD
                        String password = etPassword.getText().toString();
                        if (password.length() < 6) {
                            Toast.makeText(activity, activity.getString(R.string.password_invalid), Toast.LENGTH_SHORT).show();
                        } else {
                            // The keyboard is hidden once the length check passes, before the
                            // match is checked; a failure to hide it is ignored.
                            try {
                                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null)
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            } catch (Exception e) {
                            }
                            // CHECK CONFIRM PASSWORD
                            String confirmPassword = etConfirmPassword.getText().toString();
                            if (confirmPassword.equals(password)) {
                                password = Utilities.md5(password);
                                requestBundle = new Bundle();
                                requestBundle.putInt("request_method", ApiService.METHOD_POST);
                                requestBundle.putString("request_url", "https://api.streaming.example/user/register");
                                HashMap<String, String> requestParams = new HashMap<String, String>();
                                requestParams.put("phone", phone);
                                requestParams.put("password", password);
                                requestParams.put("platformid", "3");
                                requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
                                requestParams.put("sign", RequestUtils.getSign(requestParams));
                                requestBundle.putSerializable("request_params", requestParams);
                                futures.add(FlixApplication.getApiService().requestAPI(requestBundle, RegisterFragment2.this, cache));
                            } else {
                                // CONFIRM PASSWORD ERROR
                                Toast.makeText(activity, activity.getString(R.string.confirm_password_invalid), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false in every case lets the default handling of the action run as
                // well.
                return false;
            }
        });

        // The floating button is hidden while this screen is shown.
        activity.getFab().hide();

        // Focus starts in the confirmation field, the only field whose Done action submits.
        etConfirmPassword.requestFocus();
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {

    }
}
