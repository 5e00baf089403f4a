/*
 * Runs the phone check of the login flow. initView wires both the submit button and the keyboard's
 * done action to checkPhone, which stores the number, builds requestBundle and submits it through
 * ApiService. The callbacks arrive on ApiService's callback thread, so each one posts its UI work
 * with runOnUiThread: a progress dialog is shown before the request and dismissed after it, and
 * onSuccess replaces this step with the next fragment. The phone field is the state shared between
 * sending the request and handling its answer.
 */
package com.elmetor.apps.android.fragments.login;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.elmetor.apps.android.models.api.login.OTPResponse;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.RequestUtils;
import com.elmetor.apps.android.utilities.Utilities;

import java.util.HashMap;

/**
 * First login step: takes the phone number and asks the server whether it is registered. A
 * registered number goes on to the password (LoginFragment2); for a new one the server has sent
 * an OTP, which RegisterFragment1 checks.
 */
public class LoginFragment1 extends MFragment {
    /**
     * Written by checkPhone before the request is sent and read in onSuccess to pass to the next
     * fragment; a second submit before the first answer arrives overwrites it.
     */
    private String phone;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. ApiService posts those callbacks in
     * that order and runOnUiThread keeps it, so the dismiss never runs before the show.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        // The callback thread is not the UI thread, and views and dialogs may only be touched on
        // the UI thread.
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

        // A registered phone comes back with its UserID; a new one with an empty UserID.
        final OTPResponse otpResponse = gson.fromJson(response, OTPResponse.class);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // TextUtils.isEmpty is true for null as well as "", so an answer without a UserID
                // key also takes the registration path.
                if (!TextUtils.isEmpty(otpResponse.getUserID())) {
                    LoginFragment2 loginFragment2 = LoginFragment2.newInstance(phone, otpResponse.getIP());
                    loginFragment2.setTitle(getString(R.string.login_register));
                    activity.replaceBackgroundFragment(loginFragment2, "login_fragment2", true);
                } else {
                    RegisterFragment1 registerFragment1 = RegisterFragment1.newInstance(phone);
                    registerFragment1.setTitle(getString(R.string.login_register));
                    activity.replaceBackgroundFragment(registerFragment1, "register_fragment1", true);
                }
            }
        });
    }

    /**
     * Intentionally empty, because the answer is read in onSuccess.
     */
    @Override
    protected void parseData(String response) {
    }

    @Override
    public void onError(final int responseCode, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is the server's "message" field or the HTTP reason phrase, as chosen
                // by ApiService; it may be null.
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNetworkError() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog receives the requestBundle built by the latest checkPhone and this
                // fragment as callback.
                DialogUtils.createNetworkErrorDialog(activity, requestBundle, LoginFragment1.this).show();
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

    @Override
    protected void requestAPI() {
        // Opening this step sends no request; it only shows the form, and the one request comes
        // from checkPhone.
        showContent();
    }

    @Override
    protected void renderData() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With cache off, ApiService neither serves nor stores the checkphone answer, so every
        // submit asks the server again.
        cache = false;
        View rootView = inflater.inflate(R.layout.login_fragment_1, container, false);

        final Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        final EditText etPhone = (EditText) rootView.findViewById(R.id.et_phone);

        // BUTTON SUBMIT ON CLICK
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty.
                checkPhone(etPhone.getText().toString().trim());
            }
        });

        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the action bits of actionId are compared, ignoring flag bits. The result
                // becomes the return value: true marks the action handled, while false, for an
                // empty number or any other action, leaves the event to default handling.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    return checkPhone(etPhone.getText().toString().trim());
                }
                return false;
            }
        });

        activity.getFab().hide();

        // Nothing names this step's title, so it takes the one its following steps get.
        setTitle(getString(R.string.login_register));
        etPhone.requestFocus();
        loadActionBar = true;
        return rootView;
    }

    /**
     * Sends the phone to user/checkphone, or toasts and returns false when it is empty.
     */
    private boolean checkPhone(String phoneNumber) {
        if (phoneNumber.isEmpty()) {
            Toast.makeText(activity, "Vui lòng nhập số điện thoại", Toast.LENGTH_SHORT).show();
            return false;
        }
        phone = phoneNumber;
        // HIDE SOFT KEYBOARD
        Utilities.hideKeyboard(activity);

        // A fresh Bundle for each submit, so requestBundle always describes the latest attempt.
        requestBundle = new Bundle();
        requestBundle.putInt("request_method", ApiService.METHOD_POST);
        requestBundle.putString("request_url", "https://api.streaming.example/user/checkphone");
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("phone", phone);
        requestParams.put("ip", Utilities.getIpAddress(activity));
        requestParams.put("platformid", "3");
        requestParams.put("deviceid", Utilities.getDeviceId(getActivity()));
        // getSign receives the map while it holds only the four entries above, before sign itself
        // is added; a parameter put after this line is not part of what it is given.
        requestParams.put("sign", RequestUtils.getSign(requestParams));
        requestBundle.putSerializable("request_params", requestParams);
        // The Future is kept in futures, and cache is false as set in initView.
        futures.add(FlixApplication.getApiService().requestAPI(requestBundle, LoginFragment1.this, cache));
        return true;
    }

    @Override
    protected void changeLayout(Configuration newConfig) {
    }
}
