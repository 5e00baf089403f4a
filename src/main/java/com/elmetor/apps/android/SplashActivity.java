/*
 * Shows a splash screen, waits three seconds on a background thread, then asks the API service for
 * a remote config keyed by the installed app version and routes the user by its status. The shared
 * checkVersionCallback parses and persists the config, then on the UI thread opens MainActivity,
 * offers an optional or forced update, rejects the version, or first shows the region picker
 * dialog built by createPopup. The background thread builds the request Bundle once, and the
 * reload button reuses it; the error callbacks make that button visible. The region dialog's state
 * lives in selectedRegionId and selectedRegionName, which its listeners and getDesConfirm share.
 */
package com.elmetor.apps.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elmetor.apps.android.models.api.config.Config;
import com.elmetor.apps.android.services.ApiService;
import com.elmetor.apps.android.utilities.DialogUtils;
import com.elmetor.apps.android.utilities.Utilities;
import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class SplashActivity extends Activity {

    /**
     * Progress area shown while the config request runs; the success and error callbacks hide it.
     */
    private View checkVersion;
    /**
     * Filled by the background thread from PackageManager and sent as the version request
     * parameter.
     */
    private String versionName;
    private View btnReload;

    /**
     * Written by the background thread after its delay; the reload button resends this same
     * Bundle, so reload relies on that thread having finished.
     */
    private Bundle configBundle;
    /**
     * Region picked in the time zone dialog; createPopup seeds it from the stored region and the
     * radio group listener updates it.
     */
    int selectedRegionId;
    String selectedRegionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseCastManager.checkGooglePlayServices(this);

        setContentView(R.layout.splash_activity);

        checkVersion = findViewById(R.id.ll_check_version);
        btnReload = findViewById(R.id.tv_reload);
        // Reload shows the progress area again, hides itself and repeats the config request with
        // the same callback.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.GONE);

                FlixApplication.getApiService().requestAPI(configBundle, checkVersionCallback, false);
            }
        });
        // The sleep and the package lookup run off the main thread, so the splash layout stays on
        // screen during the three-second delay.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Let's wait some time
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }

                // If the package lookup throws, versionName keeps its prior value, null on a first
                // start, and that value goes into the version parameter.
                try {
                    PackageManager manager = getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            getPackageName(), 0);
                    versionName = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                configBundle = new Bundle();
                configBundle.putInt("request_method", ApiService.METHOD_GET);
                configBundle.putString("request_url",
                        "https://rest.streamhub.example/configpage");

                // Parameters travel as a serializable HashMap under request_params; os and
                // platform are fixed string values.
                HashMap<String, String> configParams = new HashMap<String, String>();
                configParams.put("version", versionName);
                configParams.put("os", "1");
                configParams.put("platform", "3");

                configBundle.putSerializable("request_params", configParams);
                FlixApplication.getApiService().requestAPI(configBundle,
                        checkVersionCallback, false);
            }

        });

        thread.start();

    }

    // ------------ CALL GET CONFIG
    // API-----------------------------------------------

    @SuppressWarnings("deprecation")
    private ApiService.ServiceCallback checkVersionCallback = new ApiService.ServiceCallback() {

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute() {

        }

        @Override
        public void onSuccess(String result) {
            // Check status
            final Config config;
            // Gson maps the JSON body onto Config; the config is saved before the isFinishing
            // check below, so it is stored even when the splash has already been left.
            Gson gson = new Gson();
            config = gson.fromJson(result, Config.class);
            Utilities.getPersistentData().setConfig(config);
            Utilities.savePersistentData(SplashActivity.this);

            // runOnUiThread moves the view and dialog work onto the main thread, whichever thread
            // the service calls back on.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A splash the user has left shows no dialog and opens nothing.
                    if (isFinishing()) {
                        return;
                    }

                    checkVersion.setVisibility(View.GONE);

                    // Status picks the route: 2 or 3 continue into the app, 1 offers an optional
                    // update, 0 forces an update, and any other value rejects the version.
                    switch (config.getStatus()) {
                        case 2:
                        case 3:
                            // Kiem tra xem da show popup hay chua
                            boolean popupShown = Utilities.getShowPopup(SplashActivity.this);
                            // The region popup appears only when it has not been shown before,
                            // regions is non-null and the trimmed foreignIP equals "true"; every
                            // other branch goes straight to MainActivity.
                            if (!popupShown) {
                                //Kiem tra cai API co IP nuoc ngoai hay ko
                                if (config.getRegions() != null) {
                                    if (config.getForeignIP().trim().equals("true")) {
                                        //Goi dialog cho phep chon mui gio
                                        createPopup(config.getRegions());
                                    } else {
                                        // A trimmed foreignIP of "0" (for example " 0 ") stores
                                        // time zone ID "4" before continuing; any other value that
                                        // is not "true" leaves the stored ID as it is.
                                        if (config.getForeignIP().trim().equals("0")) {
                                            Utilities.saveTimeZoneID(SplashActivity.this, String.valueOf(4));
                                        }
                                        startMainActivity();
                                    }

                                } else {
                                    if (config.getForeignIP().trim().equals("0")) {
                                        Utilities.saveTimeZoneID(SplashActivity.this, String.valueOf(4));
                                    }
                                    startMainActivity();
                                }
                            } else {
                                if (config.getForeignIP().trim().equals("0")) {
                                    Utilities.saveTimeZoneID(SplashActivity.this, String.valueOf(4));
                                }
                                startMainActivity();
                            }

                            break;
                        case 1:
                            DialogUtils.createVersionAlertDialog(
                                    SplashActivity.this,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            // Positive tries to open the update link: when an
                                            // activity takes it the splash finishes, otherwise
                                            // updateApp has already shown a toast and the user
                                            // continues into the app. Negative skips the update.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    boolean updated = updateApp(config.getLinkUpdate());
                                                    if (updated) {
                                                        finish();
                                                    } else {
                                                        startMainActivity();
                                                    }
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    startMainActivity();
                                                    break;
                                            }

                                        }
                                    }).show();
                            break;

                        case 0:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkVersion.setVisibility(View.GONE);
                                    DialogUtils
                                            .createForceUpdateDialog(
                                                    SplashActivity.this,
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog, int which) {
                                                            // Force update gives no way into the app: both
                                                            // buttons finish the activity, and the positive one
                                                            // first tries to open the update link, finishing
                                                            // whether or not that worked.
                                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                                updateApp(config.getLinkUpdate());
                                                                finish();
                                                            } else {
                                                                finish();
                                                            }
                                                        }
                                                    }).show();
                                }
                            });
                            break;
                        default:
                            // Any status other than 0 to 3, negatives included, shows the invalid
                            // version dialog, whose button just finishes the activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtils
                                            .createInvalidVersionDialog(
                                                    SplashActivity.this,
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            finish();
                                                        }
                                                    }).show();
                                }
                            });
                            break;
                    }
                }
            });

        }

        @Override
        public void onError(int code, String message) {
            // Both failure callbacks swap the progress area for the reload button so the user can
            // resend configBundle; the error code and message are not shown.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnReload.setVisibility(View.VISIBLE);
                    checkVersion.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void onNetworkError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnReload.setVisibility(View.VISIBLE);
                    checkVersion.setVisibility(View.GONE);
                }
            });

        }
    };

    /**
     * Opens MainActivity; it does not call finish() itself.
     */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Returns true when an activity accepted the ACTION_VIEW intent for the parsed URL, and false
     * after showing the update_failed toast when no activity can handle it.
     */
    public boolean updateApp(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, getString(R.string.update_failed),
                    Toast.LENGTH_LONG).show();
            return false;
        }
    }


    public void createPopup(List<Config.RegionsEntity> regions) {
        // The shown flag is saved before the dialog is built, so it is set even if the user never
        // confirms a region.
        Utilities.saveShowPopup(SplashActivity.this, true);
        // The stored region seeds the selection, so pressing Update without touching the list
        // saves the current region's ID.
        final Config.RegionsEntity currentRegion = Utilities.getObjectTimeZone();
        selectedRegionId = currentRegion.getId();
        selectedRegionName = currentRegion.getName();

        // custom dialog
        final Dialog timeZoneDialog = new Dialog(this);
        timeZoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timeZoneDialog.setContentView(R.layout.popup_timezon);
        timeZoneDialog.show();

        Button btnUpdate = (Button) timeZoneDialog.findViewById(R.id.btnUpdate);
        RadioGroup rbgButton = (RadioGroup) timeZoneDialog.findViewById(R.id.rbgButton);
        Button btnCancel = (Button) timeZoneDialog.findViewById(R.id.btnCancel);
        final TextView tvTitle = (TextView) timeZoneDialog.findViewById(R.id.tvTitle);
        // The title is HTML, rendered through Html.fromHtml, naming the current time zone string
        // and the current region in red.
        String stringTitle = "Hiện bạn đang sử dụng múi giờ : <font color='#FF0000'>" + Utilities.getStringTimeZone() + "</font><br>" +
                "Hệ thống sẽ hiển thị nội dung LIVE-TV theo vùng <font color='#FF0000'>" + currentRegion.getName() + "</font><br>" +
                "<br>Bạn có thể cập nhật vùng hiển thị theo danh sách bên dưới (hiện StreamHub chỉ đang phục vụ ở các vùng bên dưới để đảm bảo tín hiệu đường truyền của dữ liệu)";
        tvTitle.setText(Html.fromHtml(stringTitle));

        ImageView ivClose = (ImageView) timeZoneDialog.findViewById(R.id.ivClose);
        final LinearLayout llMainTimeZone = (LinearLayout) timeZoneDialog.findViewById(R.id.llMainTimeZone);

        // Close works in two stages: while the region list is visible it acts like Cancel, saving
        // the ID from Utilities.getTimeZone and showing the confirmation; once the list is hidden,
        // it dismisses the dialog and opens MainActivity.
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (llMainTimeZone.getVisibility() == View.GONE) {
                    timeZoneDialog.dismiss();
                    startMainActivity();
                } else {
                    int idtimezone = Utilities.getTimeZone();
                    Utilities.saveTimeZoneID(SplashActivity.this, String.valueOf(idtimezone));
                    llMainTimeZone.setVisibility(View.GONE);
                    tvTitle.setText(Html.fromHtml(getDesConfirm()));
                }
            }
        });

        // Update saves the picked region ID, hides the list and swaps the title for the
        // confirmation; it does not dismiss the dialog, so the user leaves through a later tap on
        // the close icon.
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utilities.saveTimeZoneID(SplashActivity.this, String.valueOf(selectedRegionId));
                llMainTimeZone.setVisibility(View.GONE);
                tvTitle.setText(Html.fromHtml(getDesConfirm()));
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel stores the ID from Utilities.getTimeZone rather than the radio pick, then
                // shows the same confirmation as Update.
                int idtimezone = Utilities.getTimeZone();
                Utilities.saveTimeZoneID(SplashActivity.this, String.valueOf(idtimezone));
                llMainTimeZone.setVisibility(View.GONE);
                tvTitle.setText(Html.fromHtml(getDesConfirm()));
            }
        });

        for (int i = 0; i < regions.size(); i++) {
            RadioButton radioButton = new RadioButton(SplashActivity.this);
            radioButton.setLayoutParams(new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setTextColor(getResources().getColor(R.color.black));
            // Each button's view id is the region id, so the checked id passed to the listener is
            // the region id itself: region 5 gives a button with id 5, and picking it sets
            // selectedRegionId to 5. Two regions sharing an id would give two buttons the same
            // view id.
            radioButton.setId(regions.get(i).getId());
            radioButton.setText(regions.get(i).getName());
            // The current region starts checked; the listener, set after the loop, fires only
            // when the user picks one.
            if (regions.get(i).getId() == currentRegion.getId()) {
                radioButton.setChecked(true);
            }
            rbgButton.addView(radioButton);
        }

        rbgButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                selectedRegionId = id;
                RadioButton rb = (RadioButton) group.findViewById(id);
                selectedRegionName = rb.getText().toString();
            }
        });

        // With back and outside-touch dismissal turned off, the close icon's second stage is the
        // way out of the dialog into MainActivity.
        timeZoneDialog.setCancelable(false);
        timeZoneDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Uses selectedRegionName at call time, meaning the last picked region name or the initial one.
     */
    private String getDesConfirm() {
        return "Cập nhật múi giờ thành công!<br>" +
                "Hệ thống sẽ hiển thị nội dung LIVE-TV theo vùng <font color='#FF0000'>" + selectedRegionName + "</font><br>" +
                "<br>Bạn có thể cập nhật múi giờ lại sau khi đăng nhập trong phần <font color='#FF0000'>Hồ Sơ Cá Nhân</font>";
    }

    /**
     * Leaving by back does not stop the background thread, so the request may still go out and its
     * config still be saved.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
