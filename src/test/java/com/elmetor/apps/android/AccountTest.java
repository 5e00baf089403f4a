/*
 * Drives the login, OTP registration and password-reset flows through the app's screens, against
 * the server that AppHarness starts for each test. The helpers type into fields and press
 * btn_submit, and the server's lastOtp gives the code the app was sent, just as a user would
 * receive it. Success is judged by a stored profile, the home screen and a menu without its login
 * entry. A refusal is judged by the toast it shows, by staying on the same screen and by having no
 * profile.
 */
package com.elmetor.apps.android;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.elmetor.apps.android.fragments.MainHomeFragment;
import com.elmetor.apps.android.fragments.login.ForgetPassFragment1;
import com.elmetor.apps.android.fragments.login.ForgetPassFragment2;
import com.elmetor.apps.android.fragments.login.LoginFragment1;
import com.elmetor.apps.android.fragments.login.LoginFragment2;
import com.elmetor.apps.android.fragments.login.RegisterFragment1;
import com.elmetor.apps.android.fragments.login.RegisterFragment2;
import com.elmetor.apps.android.models.api.login.UserProfile;
import com.elmetor.apps.android.models.ui.SlideMenuItem;
import com.elmetor.apps.android.utilities.Utilities;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 9: login, register with an OTP, a forgotten password, and the inputs they refuse. */
public class AccountTest extends AppHarness {

    /**
     * Not the registered PHONE, so the phone step leads to RegisterFragment1 instead of the
     * password screen.
     */
    private static final String NEW_PHONE = "0987654321";

    private boolean menuHasLogin() {
        ListView menu = (ListView) activity.getLeftMenu().getMenu();
        for (int i = 0; i < menu.getCount(); i++) {
            // Titles are compared with the login string resource, so the check follows whatever
            // language the resources give.
            if (activity.getString(R.string.login).equals(((SlideMenuItem) menu.getItemAtPosition(i)).getTitle())) {
                return true;
            }
        }
        return false;
    }

    /** Types the phone on the first login step and sends it. */
    private void enterPhone(String phone) {
        openMenu(activity.getString(R.string.login));
        // The screen must have built its view before et_phone can be found and typed into.
        waitForScreen(LoginFragment1.class);
        type(R.id.et_phone, phone);
        tapId(R.id.btn_submit);
    }

    private void submit(int id, String text) {
        type(id, text);
        tapId(R.id.btn_submit);
    }

    private void submitPasswords(String password, String confirm) {
        type(R.id.et_password, password);
        submit(R.id.et_confirm_password, confirm);
    }

    private void waitForToast(final String text) {
        waitFor("the toast " + text, new Condition() {
            @Override
            public boolean holds() {
                // ShadowToast records every toast shown, so the wait also passes for a toast that
                // was gone before it began.
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Logged in as the user: the profile is stored, home shows, the menu has no login entry. */
    private void assertLoggedInAtHome(String phone) {
        waitFor("the login", new Condition() {
            @Override
            public boolean holds() {
                return Utilities.getUserProfile() != null;
            }
        });
        waitForScreen(MainHomeFragment.class);
        // Reloads from the preferences, so the assertion checks the saved profile and not only the
        // copy in memory.
        Utilities.loadPersistentData(activity);
        UserProfile profile = Utilities.getUserProfile();
        assertEquals("the stored profile", phone, profile.getPhone());
        assertFalse(menuHasLogin());
    }

    @Test
    public void logIn_storesTheProfileAndDropsTheMenuEntry() {
        startMain();
        assertTrue(menuHasLogin());
        logIn();
        assertLoggedInAtHome(PHONE);
        assertEquals(USER_ID, Utilities.getUserProfile().getUserID());
    }

    @Test
    public void aNewPhoneRegistersWithTheOtpAndIsLoggedIn() {
        startMain();
        enterPhone(NEW_PHONE);
        waitForScreen(RegisterFragment1.class);
        // The server's own record of the issued code, so the test types what the user received.
        submit(R.id.et_confirm_code, server.lastOtp(NEW_PHONE));
        waitForScreen(RegisterFragment2.class);
        submitPasswords("abcdef", "abcdef");
        assertLoggedInAtHome(NEW_PHONE);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheOtpAndLogsIn() {
        startMain();
        enterPhone(PHONE);
        waitForScreen(LoginFragment2.class);
        // Found by the link's visible text, and tapped through its clickable ancestor.
        tap(activity.getString(R.string.login_forget_password));
        waitForScreen(ForgetPassFragment1.class);
        submit(R.id.et_confirm_code, server.lastOtp(PHONE));
        waitForScreen(ForgetPassFragment2.class);
        submitPasswords("654321", "654321");
        assertLoggedInAtHome(PHONE);
        assertEquals(USER_ID, Utilities.getUserProfile().getUserID());
    }

    @Test
    public void anEmptyPhoneAndAWrongPasswordAreRefused() {
        startMain();
        enterPhone("");
        waitForToast("Vui lòng nhập số điện thoại");
        assertTrue(current() instanceof LoginFragment1);

        type(R.id.et_phone, PHONE);
        tapId(R.id.btn_submit);
        waitForScreen(LoginFragment2.class);
        // Not the registered PASSWORD, so the login is refused and no profile is stored.
        submit(R.id.et_password, "654321");
        waitForToast("Mật khẩu không đúng");
        assertNull(Utilities.getUserProfile());
        assertTrue(current() instanceof LoginFragment2);
        assertTrue(menuHasLogin());
    }

    @Test
    public void aWrongOtpAndAShortOrUnconfirmedPasswordAreRefused() {
        startMain();
        enterPhone(NEW_PHONE);
        waitForScreen(RegisterFragment1.class);
        String otp = server.lastOtp(NEW_PHONE);
        // Picks a six-digit code that always differs from the real one.
        submit(R.id.et_confirm_code, otp.equals("000000") ? "111111" : "000000");
        waitForToast("Mã OTP không đúng");
        // The real code without its first digit, for example "23456" for "123456"; this
        // one-digit-short code gets otp_code_invalid.
        submit(R.id.et_confirm_code, otp.substring(1));
        waitForToast(activity.getString(R.string.otp_code_invalid));
        assertTrue(current() instanceof RegisterFragment1);

        // Sent with the keyboard's done key, the code goes with the device id as from the button.
        type(R.id.et_confirm_code, otp);
        ((EditText) screen().findViewById(R.id.et_confirm_code)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForScreen(RegisterFragment2.class);
        // The server records the device id sent along with the code, and it must equal the id that
        // this installation generated.
        assertEquals(Utilities.getDeviceId(activity), server.verifiedDevice(NEW_PHONE));
        // Five matching characters are refused, while six passed in the register test. A mismatch
        // in the last letter then gets the confirm message.
        submitPasswords("abcde", "abcde");
        waitForToast(activity.getString(R.string.password_invalid));
        submitPasswords("abcdef", "abcdeg");
        waitForToast(activity.getString(R.string.confirm_password_invalid));
        // Lets any late navigation or login run, so the checks below would see it.
        idle();
        assertTrue(current() instanceof RegisterFragment2);
        assertNull(Utilities.getUserProfile());
    }
}
