/*
 * Registration step that verifies the one-time code sent to a phone number. A six-character code
 * is sent with the phone, platform and device id in a signed POST, and the reply goes to the
 * otpCallback field rather than to the fragment's own callback methods. On success the body is
 * ignored and RegisterFragment2 opens with the same phone. The phone is kept both in a field and
 * in the fragment arguments, and initView reads it back from the arguments before building any
 * request.
 */
package com.elmetor.apps.android.fragments.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetor.apps.android.FlixApplication;
import com.elmetor.apps.android.R;
import com.elmetor.apps.android.fragments.MFragment;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;

public class RegisterFragment1 extends MFragment {
    private String phone;
    /**
     * Holds its own progress dialog, shared by onPreExecute, which creates it, and onPostExecute,
     * which dismisses it, so those two must run in that order.
     */
    private ApiService.ServiceCallback otpCallback = new ApiService.ServiceCallback() {
        private ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = DialogUtils.createProgressDialog(activity);
                    progressDialog.show();
                }
            });
        }

        @Override
        public void onSuccess(String response) {
            // Success only means the code was accepted; the response text itself is not read.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The phone is passed on so the next step can send it with the new password.
                    RegisterFragment2 registerFragment2 = RegisterFragment2.newInstance(phone);
                    registerFragment2.setTitle(getString(R.string.login_register));
                    activity.replaceBackgroundFragment(registerFragment2, "register_fragment2", true);
                }
            });
        }

        @Override
        public void onError(final int responseCode, final String message) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The server's message is shown as is; responseCode is not used.
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onNetworkError() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes otpCallback itself as the callback, so any request sent from the
                    // dialog comes back through these same methods.
                    AlertDialog alertDialog = DialogUtils.createNetworkErrorDialog(activity, requestBundle, otpCallback);
                    alertDialog.show();
                }
            });
        }

        @Override
        public void onPostExecute() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    };

    /**
     * The field is set for immediate use and the arguments hold the value that initView reads.
     */
    public static RegisterFragment1 newInstance(String phone) {
        RegisterFragment1 fragment = new RegisterFragment1();
        fragment.phone = phone;
        // Kept in the arguments too, which the system restores when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseData(String response) {

    }

    @Override
    protected void requestAPI() {
        // Nothing is fetched when the screen opens; content is shown and requests start only from
        // user input.
        showContent();
    }

    @Override
    protected void renderData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared before any request is built, because every verify request passes this flag.
        cache = false;
        // Overwrites the field with the argument value, so an instance built by the system still
        // has the phone before any request uses it.
        phone = getArguments().getString("phone");
        View rootView = inflater.inflate(R.layout.register_step_2, container, false);
        final Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        final EditText etConfirm = (EditText) rootView.findViewById(R.id.et_confirm_code);

        // BUTTON ON CLICK
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CHECK CONDITION OF OTP CODE
                if (etConfirm.getText().toString().length() == 6) {
                    // A fresh bundle replaces the last one, so the network-error dialog always
                    // works from the latest attempt.
                    requestBundle = new Bundle();
                    requestBundle.putInt("request_method", ApiService.METHOD_POST);
                    requestBundle.putString("request_url", "https://api.streaming.example/otpcode/verify");
                    HashMap<String, String> requestParams = new HashMap<String, String>();
                    requestParams.put("phone", phone);
                    requestParams.put("otpcode", etConfirm.getText().toString());
                    requestParams.put("platformid", "3");
                    requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
                    // The sign is computed over every parameter put before it and then added
                    // itself, so it must stay the last put.
                    requestParams.put("sign", RequestUtils.getSign(requestParams));
                    requestBundle.putSerializable("request_params", requestParams);
                    // The request handle is kept in the base class's futures list, and the reply
                    // is routed to otpCallback.
                    futures.add(FlixApplication.getApiService().requestAPI(requestBundle, otpCallback, cache));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.otp_code_invalid), Toast.LENGTH_SHORT).show();
                }
            }
        });

        etConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking strips the flag bits from actionId so only the action value is compared.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        if (etConfirm.getText().toString().length() == 6) {
                            requestBundle = new Bundle();
                            requestBundle.putInt("request_method", ApiService.METHOD_POST);
                            requestBundle.putString("request_url", "https://api.streaming.example/otpcode/verify");
                            HashMap<String, String> requestParams = new HashMap<String, String>();
                            requestParams.put("phone", phone);
                            requestParams.put("otpcode", etConfirm.getText().toString());
                            requestParams.put("platformid", "3");
                            requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
                            requestParams.put("sign", RequestUtils.getSign(requestParams));
                            requestBundle.putSerializable("request_params", requestParams);
                            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, otpCallback, cache));
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.otp_code_invalid), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Next is handled exactly like Done, so either keyboard action submits the
                    // code.
                    case EditorInfo.IME_ACTION_NEXT:
                        if (etConfirm.getText().toString().length() == 6) {
                            requestBundle = new Bundle();
                            requestBundle.putInt("request_method", ApiService.METHOD_POST);
                            requestBundle.putString("request_url", "https://api.streaming.example/otpcode/verify");
                            HashMap<String, String> requestParams = new HashMap<String, String>();
                            requestParams.put("phone", phone);
                            requestParams.put("otpcode", etConfirm.getText().toString());
                            requestParams.put("platformid", "3");
                            requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
                            requestParams.put("sign", RequestUtils.getSign(requestParams));
                            requestBundle.putSerializable("request_params", requestParams);
                            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, otpCallback, cache));
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.otp_code_invalid), Toast.LENGTH_SHORT).show();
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

        // Focus starts in the code field so the user can type at once.
        etConfirm.requestFocus();
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {

    }
}
