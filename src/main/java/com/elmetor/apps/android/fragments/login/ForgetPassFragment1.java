/*
 * Collects the six-digit code sent during password recovery and, once the server accepts it, moves
 * on to ForgetPassFragment2 with the same phone and userid. newInstance stores phone and userid on
 * the fragment. initView wires the submit button and the keyboard actions to build a signed POST
 * bundle and hand it to the ApiService, and every such request reports to the one otpCallback.
 * That callback shows a progress dialog for the life of the request, toasts server errors, offers
 * a network-error dialog and, on success, replaces the screen. The data-loading hooks are empty
 * because this screen fetches nothing when it opens.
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

import java.util.HashMap;

public class ForgetPassFragment1 extends MFragment {

    /**
     * Phone number sent as the username or phone parameter of the code check and passed on to the
     * next step.
     */
    private String phone;
    private String userid;

    /**
     * Assigns phone and userid straight onto the new instance; nothing else in this class sets
     * them.
     */
    public static ForgetPassFragment1 newInstance(String phone, String userid) {
        ForgetPassFragment1 fragment = new ForgetPassFragment1();
        fragment.phone = phone;
        fragment.userid = userid;
        return fragment;
    }

    /**
     * A single callback is shared by every code-check request from this screen. Each step is
     * posted with runOnUiThread, so dialogs, toasts and fragment changes run on the main thread
     * whatever thread the service reports on.
     */
    private ApiService.ServiceCallback otpCallback = new ApiService.ServiceCallback() {
        // Held between onPreExecute and onPostExecute, so the dialog shown at the start of a
        // request is the one dismissed at its end.
        ProgressDialog progressDialog;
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
        public void onSuccess(String result) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The response body is not read. Any success carries phone and userid forward
                    // to the new-password step.
                    ForgetPassFragment2 forgetPassFragment2 = ForgetPassFragment2.newInstance(phone, userid);
                    forgetPassFragment2.setTitle(getString(R.string.login_forget_password));
                    activity.replaceBackgroundFragment(forgetPassFragment2, "forget_fragment2", true);
                }
            });
        }

        @Override
        public void onError(int code, final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onNetworkError() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is handed the most recently built requestBundle and this same
                    // callback, which are the two things needed to send that request again.
                    AlertDialog dialog = DialogUtils.createNetworkErrorDialog(activity, requestBundle, otpCallback);
                    dialog.show();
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

    @Override
    protected void parseData(String data) {

    }

    @Override
    protected void requestAPI() {
        // Nothing is fetched when the screen opens, so the content is shown straight away.
        showContent();
    }

    @Override
    protected void renderData() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns caching off for this screen; the same flag is passed to every requestAPI call
        // below.
        cache = false;
        View rootView = inflater.inflate(R.layout.register_step_2, container, false);
        Button btnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        final EditText etConfirm = (EditText) rootView.findViewById(R.id.et_confirm_code);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly six characters are required: 12345 or 1234567 gets the invalid-code
                // toast, while 123456 is sent. The button posts to the forget-password path with
                // the phone under the key username.
                if (etConfirm.getText().toString().length() == 6) {
                    requestBundle = new Bundle();
                    requestBundle.putInt("request_method", ApiService.METHOD_POST);
                    requestBundle.putString("request_url", "https://api.streamco.example/user/forgetpassword");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("username", phone);
                    params.put("otpcode", etConfirm.getText().toString());
                    // The sign is computed from the map before the sign key is put into it, so it
                    // is derived from username and otpcode only.
                    params.put("sign", RequestUtils.getSign(params));
                    requestBundle.putSerializable("request_params", params);
                    // The value returned by requestAPI is kept in futures alongside the fragment's
                    // other requests.
                    futures.add(FlixApplication.getApiService().requestAPI(requestBundle, otpCallback, cache));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.otp_code_invalid), Toast.LENGTH_SHORT).show();
                }
            }
        });
        etConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION drops the option flags from actionId, so it can be
                // compared with the plain action constants.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    // The Next key posts to the verify path and sends the phone under the key
                    // phone.
                    case EditorInfo.IME_ACTION_NEXT:
                        if (etConfirm.getText().toString().length() == 6) {
                            requestBundle = new Bundle();
                            requestBundle.putInt("request_method", ApiService.METHOD_POST);
                            requestBundle.putString("request_url", "https://api.streamco.example/otpcode/verify");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("phone", phone);
                            params.put("otpcode", etConfirm.getText().toString());
                            params.put("sign", RequestUtils.getSign(params));
                            requestBundle.putSerializable("request_params", params);
                            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, otpCallback, cache));
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.otp_code_invalid), Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // The Done key also posts to the verify path, but it sends the phone under the
                    // key username.
                    case EditorInfo.IME_ACTION_DONE:
                        if (etConfirm.getText().toString().length() == 6) {
                            requestBundle = new Bundle();
                            requestBundle.putInt("request_method", ApiService.METHOD_POST);
                            requestBundle.putString("request_url", "https://api.streamco.example/otpcode/verify");
                            HashMap<String, String> params = new HashMap<>();
                            params.put("username", phone);
                            params.put("otpcode", etConfirm.getText().toString());
                            params.put("sign", RequestUtils.getSign(params));
                            requestBundle.putSerializable("request_params", params);
                            futures.add(FlixApplication.getApiService().requestAPI(requestBundle, otpCallback, cache));
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.otp_code_invalid), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        // The floating action button is hidden on this step, and focus goes to the code field so
        // typing can begin at once.
        activity.getFab().hide();
        etConfirm.requestFocus();
        loadActionBar = true;
        return rootView;
    }

    @Override
    protected void changeLayout(Configuration configuration) {

    }
}
