/*
 * Drives the login and sign-up screens under Robolectric against the local backend that
 * BackendTestBase starts. The tests type into the screens' fields and press their buttons, then
 * check stored preferences, dialogs, toasts and the next started activity. Accounts are prepared
 * or read back with call(), which goes around the app, so each test checks both what the screen
 * did and what the backend recorded. Replies come asynchronously through Volley, so any assertion
 * that depends on one goes through waitFor or assertOpens.
 */
package com.galbenia.realmoneyaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTestBase {
    /**
     * Builds a fully resumed Login_Activity, fills its fields and clicks the button, which runs
     * validateInputs. It returns before any reply arrives.
     */
    Login_Activity login(String email, String password) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        login.loginButton.performClick();
        return login;
    }

    @Test
    public void loginStoresSessionAndOpensHome() throws Exception {
        // Registers the account directly, so only the login screen itself is under test.
        call("userRegister.php", "email", "ann@example.com", "password", "secret1", "fname", "Ann");
        Login_Activity login = login("ann@example.com", "secret1");
        assertOpens(Home_Menu.class, login);
        assertTrue(prefs.isLoggedIn());
        assertEquals("ann@example.com", prefs.getEmail());
        // Reads the name straight from the preferences file and key that setName is expected to
        // write.
        assertEquals("Ann", login.getSharedPreferences("QuizApp", 0).getString("savename", null));
        // A fresh login through call() must return the same hash the app stored, so the hash is
        // fixed per account rather than per login.
        assertEquals(call("userLogin.php", "email", "ann@example.com", "password", "secret1").getString("hash"), prefs.getHash());
    }

    @Test
    public void refusedLoginShowsServerMessageAndStoresNothing() throws Exception {
        call("userRegister.php", "email", "ann@example.com", "password", "secret1", "fname", "Ann");
        Login_Activity login = login("ann@example.com", "wrong12");
        // A refused login starts no activity, so the dismissed progress dialog is what shows the
        // reply was handled.
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals("Wrong email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(prefs.isLoggedIn());
        // With nothing saved, getHash is expected to return "no".
        assertEquals("no", prefs.getHash());
        // Refusal must not open Home_Menu.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyLoginFieldIsFlaggedAndNothingSentAndSignUpOpens() throws Exception {
        // The empty password is caught before any request: the field gets an error and the loading
        // dialog is never shown.
        Login_Activity login = login("ann@example.com", "");
        assertNotNull(login.passwordInput.getError());
        assertFalse(login.progressDialog.isShowing());
        login.findViewById(R.id.singuplinkid).performClick();
        assertOpens(Singup_Activity.class, login);
    }

    /**
     * Builds a fresh Singup_Activity per call, fills every field, sets the terms box and presses
     * register.
     */
    Singup_Activity signUp(String name, String email, String password, String confirm, boolean terms) {
        Singup_Activity singup = Robolectric.buildActivity(Singup_Activity.class).setup().get();
        // A device has an ANDROID_ID, which sign-up sends; Robolectric's has none until set.
        Settings.Secure.putString(singup.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        singup.usernameInput.setText(name);
        singup.emailInput.setText(email);
        singup.passwordInput.setText(password);
        singup.confirmPasswordInput.setText(confirm);
        singup.termsCheckBox.setChecked(terms);
        singup.registerButton.performClick();
        return singup;
    }

    @Test
    public void signUpChecksFieldsInOrderAndLoginReturns() {
        // Each line fixes the previous field, so the next one in order is flagged: name, email,
        // then password length. "12345" (5 characters) is refused while "123456" passes.
        assertNotNull(signUp("", "", "", "", false).usernameInput.getError());
        assertNotNull(signUp("Ann", "", "", "", false).emailInput.getError());
        assertNotNull(signUp("Ann", "ann@example.com", "12345", "", false).passwordInput.getError());
        // A mismatching confirmation is flagged whether or not the terms box is ticked, so it is
        // checked before the terms.
        assertNotNull(signUp("Ann", "ann@example.com", "123456", "12345", false).confirmPasswordInput.getError());
        assertNotNull(signUp("Ann", "ann@example.com", "123456", "654321", true).confirmPasswordInput.getError());
        // With every field valid but the terms unticked, only a toast appears.
        signUp("Ann", "ann@example.com", "123456", "123456", false);
        assertEquals(" Accept Terms And Condition.\u0440\u0435\u0434", ShadowToast.getTextOfLatestToast());
        // No refer dialog was opened by any of the sign-ups above.
        assertNull(ShadowDialog.getLatestDialog());
        Singup_Activity singup = signUp("", "", "", "", false);
        singup.findViewById(R.id.loginlinkid).performClick();
        // The login link finishes sign-up instead of starting a new login screen.
        assertTrue(singup.isFinishing());
    }

    @Test
    public void referSubmitAndSkipCreateAccountsAndOpenLogin() throws Exception {
        // Runs the whole flow twice with distinct emails, so the second account does not collide
        // with the first.
        for (String button : new String[] {"submit", "skip"}) {
            String email = button + "@example.com";
            Singup_Activity singup = signUp("Ann", email, "secret1", "secret1", true);
            Dialog refer = ShadowDialog.getLatestDialog();
            EditText code = refer.findViewById(R.id.referinput);
            if (button.equals("submit")) {
                // Submitting an empty refer code only flags the field; the second press with a
                // code goes through.
                refer.findViewById(R.id.submitid).performClick();
                assertNotNull(code.getError());
                code.setText("ABC1");
                refer.findViewById(R.id.submitid).performClick();
            } else {
                refer.findViewById(R.id.skipid).performClick();
            }
            // Either button must register the account and lead back to Login_Activity.
            assertOpens(Login_Activity.class, singup);
            assertEquals(" Account create Successful  ", ShadowToast.getTextOfLatestToast());
            // A direct login proves the account exists with the typed name.
            assertEquals("Ann", call("userLogin.php", "email", email, "password", "secret1").getString("name"));
        }
    }

    @Test
    public void takenEmailShowsOops() throws Exception {
        // The email is taken before the screen tries to register it.
        call("userRegister.php", "email", "ann@example.com", "password", "secret1", "fname", "Ann");
        Singup_Activity singup = signUp("Ann", "ann@example.com", "secret2", "secret2", true);
        // Skipping the refer dialog is what sends the registration.
        ShadowDialog.getLatestDialog().findViewById(R.id.skipid).performClick();
        waitFor(() -> !singup.progressDialog.isShowing());
        AlertDialog oops = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" Oops... !", shadowOf(oops).getTitle().toString());
        assertEquals("This email is already registered", shadowOf(oops).getMessage().toString());
        // A refused sign-up stays on the screen.
        assertNull(shadowOf(singup).getNextStartedActivity());
    }
}
